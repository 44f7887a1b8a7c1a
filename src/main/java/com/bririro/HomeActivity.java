/*
 * Runs the app's main screen: a navigation drawer whose eight rows swap fragments into one
 * container, plus a single version check against the Firebase Realtime Database. onCreate binds
 * the views, wires the toolbar and drawer toggle, then fills the drawer and opens the row stored
 * in the static Share.HOME_TAB_SELECTED, so that field decides which screen each new instance
 * starts on. The installed version name, parsed as a float, is compared with the remote
 * App/Android/Version value, and a dialog offers the store page when the remote one is larger.
 * Back always asks before sending the user to the launcher.
 */
package com.bririro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bririro.Model.DrawerItem;
import com.bririro.Util.NetworkManager;
import com.bririro.Util.Share;
import com.bririro.Util.SharedPrefs;
import com.bririro.adapter.CustomDrawerAdapter;
import com.bririro.fragment.AboutApplication;
import com.bririro.fragment.AboutDeveloperFragment;
import com.bririro.fragment.AudioFragment;
import com.bririro.fragment.GalleryFragment;
import com.bririro.fragment.HomeFragment;
import com.bririro.fragment.QuotesFragment;
import com.bririro.fragment.WhatsNewFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    public Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout ll_Main;
    private ListView mDrawerList;
    ImageView img_home_radhe,iv_add_katha;
    public TextView tv_title;
    /**
     * Instance ID token read once in initView; getToken can return null before a token has been
     * generated, and nothing here reads it again.
     */
    public String token_id;
    Context context;
    /**
     * Installed version name as a float, so "1.5" becomes 1.5f for the comparison with the remote
     * Version; it stays 0 when the package lookup fails, and then no check is made.
     */
    float versionName = 0;

    List<DrawerItem> dataList;
    CustomDrawerAdapter adapter;
    /**
     * Drawer labels whose indexes are the positions setFragmentView switches on, so this order,
     * mIcons and the switch cases must stay aligned; index 7 is the share action, not a screen,
     * and labels 1 to 6 double as the toolbar title.
     */
    String[] mTitle = new String[]{"Home", "Gallery", "Audio", "Upcoming Events", "Quotes", "About Application", "About Developer", "Share"};
    /**
     * One icon per label in the same order; both arrays need at least eight entries because
     * initViewAction reads indexes 0 to 7 directly.
     */
    int[] mIcons = new int[]{R.mipmap.ic_home_white, R.mipmap.ic_photo_white, R.mipmap.ic_volume_up_white,R.mipmap.ic_event_white, R.mipmap.ic_format_quote_white, R.mipmap.ic_about_app, R.mipmap.ic_side_menu_about_us_normal,R.mipmap.ic_share_white};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Kept so the anonymous click listeners and the Firebase callback below can build dialogs
        // and intents from this activity.
        context = this;
        // Order matters: SetToolBar uses the toolbar and drawerLayout found by initView, and
        // initViewAction ends in setFragmentView, which writes to tv_title, img_home_radhe and
        // iv_add_katha.
        initView();
        SetToolBar();
        initViewAction();
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version name must be a plain decimal such as "2.1" for this parse; the result is
            // kept for the remote comparison in getVersionDetails.
            versionName = Float.parseFloat(pInfo.versionName);
            // Without a network the remote check is skipped for this instance and only a toast is
            // shown, so no update prompt appears until the next onCreate.
            if (NetworkManager.isNetworkAvailable(context)) {
                getVersionDetails();
            } else {
                Toast.makeText(context, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Opens AddKathaActivity; setFragmentView decides when this button is visible (case 3,
        // admins only).
        iv_add_katha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(context,AddKathaActivity.class));
            }
        });
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ll_Main = (LinearLayout) findViewById(R.id.ll_Main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        img_home_radhe = (ImageView) findViewById(R.id.img_home_radhe);
        iv_add_katha = (ImageView) findViewById(R.id.iv_add_katha);

        token_id = FirebaseInstanceId.getInstance().getToken();
    }

    private void initViewAction() {
        try {
            dataList = new ArrayList<>();
            dataList.add(new DrawerItem(mTitle[0], mIcons[0]));
            dataList.add(new DrawerItem(mTitle[1], mIcons[1]));
            dataList.add(new DrawerItem(mTitle[2], mIcons[2]));
            dataList.add(new DrawerItem(mTitle[3], mIcons[3]));
            dataList.add(new DrawerItem(mTitle[4], mIcons[4]));
            dataList.add(new DrawerItem(mTitle[5], mIcons[5]));
            dataList.add(new DrawerItem(mTitle[6], mIcons[6]));
            dataList.add(new DrawerItem(mTitle[7], mIcons[7]));

            adapter = new CustomDrawerAdapter(this, R.layout.drawer_menu_layout, dataList);
            mDrawerList.setAdapter(adapter);
            // Clicks pass the row position unchanged to setFragmentView, which works because rows
            // are added in mTitle order.
            mDrawerList.setOnItemClickListener(
                    new DrawerItemClickListener());

            // Reopens the row saved in Share.HOME_TAB_SELECTED; being static it lives as long as
            // the process, so a recreated activity returns to the last screen rather than to Home.
            setFragmentView(Share.HOME_TAB_SELECTED);
        } catch (Exception e) {
            // Any exception while building the drawer is only printed; onCreate goes on to the
            // version check.
            e.printStackTrace();
        }
    }

    private void SetToolBar() {
        toolbar.inflateMenu(R.menu.main);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Passing the toolbar lets the toggle put the drawer icon on it and open or close the
        // drawer on tap; app_name serves as both accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slide the main content along with the drawer
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // slideOffset runs from 0 when closed to 1 when open, so a 300 px wide drawer
                    // half open moves the content 150 px right; setTranslationX exists only from
                    // Honeycomb on, hence the check.
                    ll_Main.setTranslationX(drawerView.getWidth() * slideOffset);
                }
            }
        };

        // syncState sets the toggle icon to match the drawer's current open or closed state, after
        // the listener is attached.
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            setFragmentView(i);
        }
    }

    /**
     * Stores i as the selected tab, updates the toolbar header, shows the matching fragment and
     * closes the drawer. i must be 0 to 7. Share (7) shows no screen, so it is not stored.
     */
    public void setFragmentView(int i) {
        if (i != 7) {
            Share.HOME_TAB_SELECTED = i;
        }
        // Stays null for case 7, so the transaction below is skipped and the current fragment
        // stays on screen under the share chooser.
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = HomeFragment.newInstance();
                // Home shows the img_home_radhe header in place of the text title; every other
                // screen case does the reverse.
                tv_title.setVisibility(View.GONE);
                img_home_radhe.setVisibility(View.VISIBLE);
                iv_add_katha.setVisibility(View.GONE);
                break;

            case 1:
                fragment = GalleryFragment.newInstance();
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mTitle[1]);
                img_home_radhe.setVisibility(View.GONE);
                iv_add_katha.setVisibility(View.GONE);
                break;

            case 2:
                fragment = AudioFragment.newInstance();
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mTitle[2]);
                img_home_radhe.setVisibility(View.GONE);
                iv_add_katha.setVisibility(View.GONE);
                break;

            case 3:
                fragment = WhatsNewFragment.newInstance();
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mTitle[3]);
                img_home_radhe.setVisibility(View.GONE);
                // For non-admins the button keeps its earlier visibility; every other screen case
                // sets it to GONE.
                if(SharedPrefs.getBoolean(context,SharedPrefs.IS_ADMIN))
                {    iv_add_katha.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                fragment = QuotesFragment.newInstance();
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mTitle[4]);
                img_home_radhe.setVisibility(View.GONE);
                iv_add_katha.setVisibility(View.GONE);
                break;

            case 5:
                fragment = AboutApplication.newInstance();
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mTitle[5]);
                img_home_radhe.setVisibility(View.GONE);
                iv_add_katha.setVisibility(View.GONE);
                break;

            case 6:
                fragment = AboutDeveloperFragment.newInstance();
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mTitle[6]);
                img_home_radhe.setVisibility(View.GONE);
                iv_add_katha.setVisibility(View.GONE);
                break;

            case 7:
                // Builds a plain-text ACTION_SEND whose store link ends in the running package
                // name, so the link follows the application id.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Radhe Radhe: Sample Guru by Example Studio. Its awesome, Check out this app! and download from Link : http://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with Friends"));
                break;

        }

        if (fragment != null) {
            // replace swaps whatever fragment is in containerView; no back stack entry is added,
            // and onBackPressed below never pops one anyway.
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).commit();
        }

        // Runs for every i, case 7 included; closing the drawer after the call from initViewAction
        // has no effect when it is already closed.
        mDrawerList.setItemChecked(i, true);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it neither pops fragments nor finishes directly; it always
        // asks, and No only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.radhe_radhe_icon)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes brings up the home screen through a CATEGORY_HOME intent and then
                        // finishes this activity.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void getVersionDetails() {
        // Reads App/Android once; a single-value listener is removed after its first result, so
        // later remote edits have no effect until the next onCreate.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("App").child("Android");
        Log.e("TAG", "is in get village data");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Version must exist and parse as a float; a missing child makes getValue
                    // return null, and the resulting exception ends in the catch below, which only
                    // logs. The same holds for is_com, read in the log line below.
                    float version = Float.parseFloat(dataSnapshot.child("Version").getValue().toString());

                    Log.e("TAG", "update version key " + version + " Current app version is- " + versionName);
                    // For example, installed 1.2 and remote 1.3 bring up a dialog; an equal or
                    // lower remote value only logs.
                    if (versionName < version) {
                        Log.e("TAG", "update is available- " + dataSnapshot.child("is_com").getValue().toString());
                        String message = "";
                        if (dataSnapshot.child("Message").exists()) {
                            message = dataSnapshot.child("Message").getValue().toString();
                        }
                        // is_com equal to yes in any letter case gives a dialog that cannot be
                        // cancelled and has only Update now as a way to close it; any other value
                        // adds Remind me later.
                        if (dataSnapshot.child("is_com").getValue().toString().equalsIgnoreCase("Yes")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String appPackageName = context.getPackageName();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        final String appPackageName = context.getPackageName();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }
                                })
                                .setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        Log.e("TAG", "update is not available ");
                    }
                } catch (Exception ex) {
                    Log.e("TAG", " Exception in get data is *****- " + ex.toString());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read, such as one refused by database rules, is only logged and no
                // prompt is shown.
                Log.e("TAG", " onCancelled 258- " + error.getMessage());
            }
        });
    }
}
