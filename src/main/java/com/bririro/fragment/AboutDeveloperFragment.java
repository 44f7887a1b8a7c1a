/*
 * Shows contact details with an optional banner ad and turns a tap on each detail into an Android
 * intent: a phone call, a chat-app link, an email chooser or a browser page. The fragment is its
 * own click listener and tells the four text views apart by identity. Calling needs the CALL_PHONE
 * runtime permission. After the confirmation dialog, the call starts at once if the permission is
 * granted; otherwise it is requested, and onRequestPermissionsResult places the call once the user
 * grants it.
 */
package com.bririro.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bririro.R;
import com.bririro.Util.Share;

import java.util.ArrayList;
import java.util.List;

public class AboutDeveloperFragment extends Fragment implements View.OnClickListener {


    AdView adView;
    TextView tv_contact_no, tv_skype, tv_mail_id, tv_web_side;
    /**
     * checkAndRequestPermissions fills this list with the permissions still missing, and it is
     * then passed to requestPermissions. It is cleared on each check, so entries never pile up.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * This request code links the permission request to its result in onRequestPermissionsResult.
     */
    private int CALL_PERMISSION_CODE = 23;

    public static AboutDeveloperFragment newInstance() {
        Bundle args = new Bundle();
        AboutDeveloperFragment fragment = new AboutDeveloperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_developer_fragment, container, false);

        initView(view);

        if (Share.show_ad) {
            adView.setVisibility(View.VISIBLE);
            // Share.device_id is registered as a test device, so that device receives test ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(Share.device_id).build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
        initListener();
        return view;
    }

    private void initListener() {
        tv_contact_no.setOnClickListener(this);
        tv_skype.setOnClickListener(this);
        tv_mail_id.setOnClickListener(this);
        tv_web_side.setOnClickListener(this);
    }

    private void initView(View view) {
        adView = (AdView) view.findViewById(R.id.adView);
        tv_contact_no = (TextView) view.findViewById(R.id.tv_contact_no);
        tv_skype = (TextView) view.findViewById(R.id.tv_skype);
        tv_mail_id = (TextView) view.findViewById(R.id.tv_mail_id);
        tv_web_side = (TextView) view.findViewById(R.id.tv_web_side);
    }

    @Override
    public void onClick(View v) {

        // Views are compared by reference, so only the four fields set in initView match.
        if (v == tv_contact_no) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
            alert.setTitle("Call").setMessage("Are you sure you want to call.").setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (checkAndRequestPermissions()) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // The number dialled is whatever text the view currently shows,
                                // prefixed with the tel: scheme.
                                callIntent.setData(Uri.parse("tel:" + tv_contact_no.getText()));
                                startActivity(callIntent);
                            } else {
                                // Fragment.requestPermissions delivers the answer to this
                                // fragment's onRequestPermissionsResult rather than to the
                                // activity's.
                                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), CALL_PERMISSION_CODE);
                            }
                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            // The positive button exists only after show(), so its colour is set afterwards.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(10, 174, 239));

        } else if (v == tv_skype) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("skype:sample.user"));
            startActivity(intent);

        } else if (v == tv_mail_id) {

            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "info@company.example", null));
            startActivity(Intent.createChooser(sendIntent, "Choose an Email client :"));
        } else if (v == tv_web_side) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // CATEGORY_BROWSABLE restricts the match to activities that accept links opened from a
            // browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("http://www.company.example"));
            startActivity(intent);
        }
    }

    //check this all permission are accept or ask for permission
    private boolean checkAndRequestPermissions() {
        // Only CALL_PHONE is checked. The method returns true when nothing is missing and leaves
        // the actual request to its caller.
        listPermissionsNeeded.clear();
        int callPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (callPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == CALL_PERMISSION_CODE) {
            // grantResults is empty when the request is interrupted, and that case, like a denial,
            // ends in the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + tv_contact_no.getText()));
                startActivity(callIntent);
            } else {
                Toast.makeText(getContext(), "Go to Setting and give permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
