/*
 * Splash screen that waits briefly, checks the network and signs in to Firebase anonymously. On
 * success it subscribes to the "Android_ad" database value, which drives Share.show_ad, and then
 * hands over to HomeActivity. Each launch also resets the admin flag in shared preferences and
 * sets the shared device id. An MD5 hex helper is part of the class as well.
 */
package com.bririro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.Util.SharedPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /**
     * Delay in milliseconds before the network check runs.
     */
    private static int SPLASH_TIME_OUT = 250;
    private FirebaseAuth mAuth;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // UpcomingEventDetail passes Share.device_id to addTestDevice when it builds ad requests.
        Share.device_id = "xyz";
        mAuth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);
        // Clearing the flag on every launch keeps admin-only controls, such as the delete icon in
        // UpcomingEventDetail, hidden unless something sets the flag again.
        SharedPrefs.save(this,SharedPrefs.IS_ADMIN,false);
        // The Handler posts to the main thread, so the dialog and toast can be shown from the
        // runnable. With no network only a toast appears and the splash stays open, with no retry.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkManager.isNetworkAvailable(SplashActivity.this)) {
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    loginWithDefault();
                }else {
                    Toast.makeText(SplashActivity.this, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    private void loginWithDefault() {
        // This listener overload is tied to the activity, so Play services drops the callback once
        // the activity stops.
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            progressDialog.dismiss();
                            Log.e("TAG", "signInAnonymously:success");
                            mAuth.getCurrentUser();
                            // The value listener fires once with the current data and again on
                            // every change. It is not removed here, so later changes keep updating
                            // Share.show_ad after this activity finishes.
                            FirebaseDatabase
                                    .getInstance()
                                    .getReference("Android_ad")
                                    .addValueEventListener(new ValueEventListener() {
                                        /**
                                         * This method will be called with a snapshot of the data at this location. It will also be called
                                         * each time that data changes.
                                         *
                                         * @param dataSnapshot The current data at the location
                                         */
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            try {
                                                Log.e("TAG", "get show_ad " + dataSnapshot.getKey());
                                                // The stored value is stringified and lowercased
                                                // before parsing, so "TRUE" gives true and anything
                                                // else gives false. A missing value throws a
                                                // NullPointerException, which is caught below and
                                                // leaves show_ad unchanged.
                                                Share.show_ad = Boolean.parseBoolean(dataSnapshot.getValue().toString().toLowerCase());
                                            } catch (Exception e) {
                                                Log.e("TAG", " Exception in get data is-*-*-*-*-*- " + e.toString());
                                            }
                                        }

                                        /**
                                         * This method will be triggered in the event that this listener either failed at the server, or
                                         * is removed as a result of the security and Firebase rules.
                                         *
                                         * @param databaseError A description of the error that occurred
                                         */
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                            // Navigation does not wait for the first snapshot, so screens opened
                            // right away may still read the previous show_ad value.
                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // If sign in fails, display a message to the user.
                            progressDialog.dismiss();
                            Log.e("TAG", "signInAnonymously:failure", task.getException());
                            Toast.makeText(SplashActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters. It returns an empty string if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into "ff" rather than a
                // sign-extended "ffffffff". The padding loop turns 0x0a into "0a", so every byte
                // adds exactly two digits.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
