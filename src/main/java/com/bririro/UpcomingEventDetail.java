/*
 * Shows one upcoming event's details taken from the launching Intent's string extras. When
 * Share.show_ad is set, it loads an interstitial ad that is shown on leaving, and closing that ad
 * finishes the screen. For admins it offers a delete icon that removes the event under
 * "UpcomingEvent" by its "id" extra after a confirmation.
 */
package com.bririro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.Util.SharedPrefs;

public class UpcomingEventDetail extends AppCompatActivity {
    ImageView img_back,iv_delete_katha;
    /**
     * The ad is only created when Share.show_ad is true at onCreate and is otherwise null, which
     * showInterstitial checks.
     */
    InterstitialAd mInterstitialAd;
    TextView txt_location,txt_dates,txt_timings,txt_broadcast,txt_guest,txt_kalakar,txt_note,txt_person_name,txt_contact_no;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_event_detail);
        // init runs before the ad setup, so the details are filled in whether or not ads are on.
        init();
        if (Share.show_ad) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.full_ad));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(Share.device_id).build();
            mInterstitialAd.loadAd(adRequest);
            // Finishing in onAdClosed means an ad shown on back or the back image still ends the
            // screen once the user closes it.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }

    }

    private void init() {
        img_back = findViewById(R.id.img_back);
        iv_delete_katha = findViewById(R.id.iv_delete_katha);
        txt_location = findViewById(R.id.txt_location);
        txt_location.setText(getIntent().getStringExtra("location"));
        txt_dates = findViewById(R.id.txt_dates);
        // Missing extras are concatenated as "null", for example "null To null".
        txt_dates.setText(getIntent().getStringExtra("start_date")+" To "+getIntent().getStringExtra("end_date"));
        txt_timings = findViewById(R.id.txt_timings);
        // The timing extras must be present because equals is called on them. For example, "7 PM"
        // and "10 PM" give "7 PM & 10 PM". An end of "" or "-" gives just "7 PM", and an empty
        // start with "10 PM" gives " & 10 PM".
        String Timings = "";
        if (!getIntent().getStringExtra("start_timing").equals("")) {
            Timings +=getIntent().getStringExtra("start_timing");
        }
        if (!getIntent().getStringExtra("end_timing").equals("")&& !getIntent().getStringExtra("end_timing").equals("-")) {
            Timings +=" & "+getIntent().getStringExtra("end_timing");
        }
        txt_timings.setText(Timings);
        txt_broadcast = findViewById(R.id.txt_broadcast);
        txt_broadcast.setText(getIntent().getStringExtra("broadcast"));
        txt_guest = findViewById(R.id.txt_guest);
        txt_guest.setText(getIntent().getStringExtra("guest"));
        txt_kalakar = findViewById(R.id.txt_kalakar);
        txt_kalakar.setText(getIntent().getStringExtra("kalakar"));
        txt_note = findViewById(R.id.txt_note);
        txt_note.setText(getIntent().getStringExtra("note"));
        txt_person_name = findViewById(R.id.txt_person_name);
        txt_person_name.setText(getIntent().getStringExtra("contact_name"));
        txt_contact_no = findViewById(R.id.txt_contact_no);
        txt_contact_no.setText(getIntent().getStringExtra("contact_no"));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Share.show_ad) {
                    showInterstitial();
                } else
                    finish();
            }
        });
        // The icon is only made visible for admins, but its click listener is attached either way.
        if(SharedPrefs.getBoolean(UpcomingEventDetail.this, SharedPrefs.IS_ADMIN)){
            iv_delete_katha.setVisibility(View.VISIBLE);
        }
        iv_delete_katha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network is checked before the confirmation dialog opens; without it only a toast
                // is shown.
                if (NetworkManager.isNetworkAvailable(UpcomingEventDetail.this)) {
                    new AlertDialog.Builder(UpcomingEventDetail.this)
                            .setIcon(R.drawable.radhe_radhe_icon)
                            .setTitle("Exit")
                            .setMessage("Are you sure you want to delete?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request is issued and the screen closes at once,
                                    // without waiting for the removal to complete.
                                    FirebaseDatabase.getInstance().getReference().child("UpcomingEvent").child(getIntent().getStringExtra("id")).removeValue();
                                    finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                } else {
                    Toast.makeText(UpcomingEventDetail.this, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * super is not called, so the screen only closes through finish, either now or after the ad
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (Share.show_ad) {
            showInterstitial();
        } else
            finish();
    }

    /**
     * If show_ad was off at onCreate, so there is no ad, or the ad has not loaded yet, the screen
     * closes instead of waiting.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // In this case finish happens later, in onAdClosed.
            mInterstitialAd.show();
        } else {
            finish();
        }
    }
}
