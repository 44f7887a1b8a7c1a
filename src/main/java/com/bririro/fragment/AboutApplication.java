/*
 * Shows the installed app version and compares it with a version number stored under App/Android
 * in the Firebase Realtime Database, revealing an update button that opens the store listing when
 * the stored number is higher. The check is a live listener added in onCreateView, only when a
 * network is available, and removed in onDestroyView, so the button's visibility follows database
 * changes while the view exists. Separately, five taps on a hidden area open a password dialog
 * whose input is compared with the Password child of the same node, and a match saves an admin
 * flag in shared preferences.
 */
package com.bririro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bririro.R;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.SharedPrefs;

public class AboutApplication extends Fragment {
    Activity activity;
    Context context;
    TextView tv_current_app_version, tv_update;
    /**
     * Holds the installed version parsed as a float. It stays 0.0 if the package lookup fails, and
     * then any positive stored version counts as newer.
     */
    float versionName = 0.0f;
    private ProgressDialog progressDialog;
    /**
     * Counts taps on the hidden password area since the last reset. The dialog opens only when the
     * count reaches exactly 5, and both dialog buttons set it back to 0.
     */
    int clickCount = 0;
    LinearLayout ll_password;
    /**
     * Kept so onDestroyView can detach the same listener instance that getVersionDetails
     * registered.
     */
    private ValueEventListener versionListener;

    public static AboutApplication newInstance() {
        Bundle args = new Bundle();
        AboutApplication fragment = new AboutApplication();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_about_application, container, false);
        initView(view);
        activity = getActivity();
        context = getContext();
        // Created before the network check because the callbacks in getVersionDetails dismiss it.
        progressDialog = new ProgressDialog(context);
        try {
            // The manifest version name, for example "1.2", becomes 1.2f for the numeric
            // comparison in getVersionDetails.
            versionName = Float.parseFloat(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            tv_current_app_version.setText("Current version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Offline, no listener is attached, so the update button keeps whatever visibility the
        // layout gives it.
        if (NetworkManager.isNetworkAvailable(context)) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            getVersionDetails();
        } else {
            Toast.makeText(context, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
        }

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                // Tries the store app's market scheme first. If no installed app handles it,
                // startActivity throws ActivityNotFoundException and the web listing opens
                // instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        ll_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                // The test uses equality rather than >=, so a sixth tap does nothing. Only the
                // dialog's buttons reset the count, and the dialog cannot be dismissed by back or
                // by an outside touch.
                if (clickCount == 5) {
                    final Dialog passwordDialog = new Dialog(context);
                    passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    passwordDialog.setContentView(R.layout.dlg_get_password);
                    passwordDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    passwordDialog.setCanceledOnTouchOutside(false);
                    passwordDialog.setCancelable(false);
                    passwordDialog.show();
                    final EditText et_password = (EditText) passwordDialog.findViewById(R.id.et_password);
                    TextView cancelButton = (TextView) passwordDialog.findViewById(R.id.tv_cancel_password);
                    TextView okButton = (TextView) passwordDialog.findViewById(R.id.tv_ok_password);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            passwordDialog.dismiss();
                            clickCount = 0;
                        }
                    });
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The count is reset first, so the tap sequence starts over whatever
                            // the outcome, even when the field is empty and the dialog stays open.
                            clickCount = 0;
                            if (et_password.getText().toString().length() > 0) {
                                // This is a one-time read of App/Android, separate from the live
                                // version listener, and it is dropped after its single callback.
                                FirebaseDatabase.getInstance().getReference().child("App").child("Android").addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            try {
                                                if (dataSnapshot.child("Password").exists()) {
                                                    // Compares the stored value's string form with the
                                                    // typed text exactly. A mismatch shows nothing and
                                                    // just closes the dialog.
                                                    if (dataSnapshot.child("Password").getValue().toString().equals(et_password.getText().toString())) {
                                                        Toast.makeText(context, "Admin mode is started", Toast.LENGTH_SHORT).show();
                                                        // Only a match sets IS_ADMIN, and nothing in this
                                                        // class clears it.
                                                        SharedPrefs.save(context, SharedPrefs.IS_ADMIN, true);
                                                    }
                                                }
                                                // The dialog is dismissed on every outcome,
                                                // including a missing Password child, so it never
                                                // stays open after the database answers.
                                                passwordDialog.dismiss();
                                            } catch (Exception e) {
                                                Log.e("TAG", "Exception is 144- " + e.getMessage());
                                                passwordDialog.dismiss();
                                            }

                                        } else {
                                            Log.e("TAG", "No, data found");
                                            passwordDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        passwordDialog.dismiss();
                                        Log.e("TAG", "onCancelled- " + databaseError.getMessage());
                                    }
                                });
                            } else {
                                Toast.makeText(context, "Please, Enter password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        return view;
    }

    private void initView(View view) {
        tv_current_app_version = (TextView) view.findViewById(R.id.tv_current_app_version);
        tv_update = (TextView) view.findViewById(R.id.tv_update);
        ll_password = (LinearLayout) view.findViewById(R.id.ll_password);
    }

    private void getVersionDetails() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = database.getReference("App").child("Android");
        Log.e("TAG", "is in get village data");
        // addValueEventListener calls onDataChange with the current value and again on each later
        // change. Each call dismisses the progress dialog and recomputes the button's visibility.
        versionListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    progressDialog.dismiss();
                    // A missing Version child makes getValue() null and toString() throw, and the
                    // catch below still dismisses the progress dialog.
                    float updatedVersion = Float.parseFloat(dataSnapshot.child("Version").getValue().toString());
                    Log.e("TAG", "update version key " + updatedVersion + " Current app version is- " + versionName);
                    // For example, installed 1.2 and stored 1.3 show the update button, while an
                    // equal or lower stored version hides it.
                    if (versionName < updatedVersion) {
                        Log.e("TAG", "update is available ");
                        tv_update.setVisibility(View.VISIBLE);

                    } else {
                        tv_update.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    Log.e("TAG", " Exception in get data is *****- " + e.toString());
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("TAG", " onCancelled 258- " + databaseError.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener, so this one goes with the view.
        if (versionListener != null) {
            // getReference("App/Android") points at the same location as
            // getReference("App").child("Android"), so this removal matches the registered
            // listener.
            FirebaseDatabase.getInstance().getReference("App/Android").removeEventListener(versionListener);
        }
    }
}
