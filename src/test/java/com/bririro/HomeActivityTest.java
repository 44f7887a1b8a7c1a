/*
 * Drives HomeActivity through its navigation drawer, tabs and dialogs. shown gives the fragment in
 * containerView, the one each drawer row swaps in. The tests check each row's screen and title and
 * the share row's chooser. They also check that screens drop their database listeners when left
 * and that the add icon on Upcoming Events is admin-only. The last tests cover the update prompt
 * chosen from App/Android values and the exit confirmation on back.
 */
package com.bririro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bririro.Util.SharedPrefs;
import com.bririro.fragment.AboutApplication;
import com.bririro.fragment.AboutDeveloperFragment;
import com.bririro.fragment.AudioFragment;
import com.bririro.fragment.GalleryFragment;
import com.bririro.fragment.HomeFragment;
import com.bririro.fragment.QuotesFragment;
import com.bririro.fragment.WhatsNewFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    private Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void drawerRowsShowTheirScreensAndTitles() {
        HomeActivity home = startApp();
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_home_radhe).getVisibility());
        // Both arrays are indexed by drawer row. Row 0 is never opened in the loop, so its null
        // title goes unused; the home screen shows img_home_radhe instead.
        Class<?>[] screens = {HomeFragment.class, GalleryFragment.class, AudioFragment.class, WhatsNewFragment.class,
                QuotesFragment.class, AboutApplication.class, AboutDeveloperFragment.class};
        String[] titles = {null, "Gallery", "Audio", "Upcoming Events", "Quotes", "About Application", "About Developer"};
        TextView title = home.findViewById(R.id.tv_title);
        for (int row = 1; row < screens.length; row++) {
            openDrawerRow(home, row);
            assertEquals(screens[row], shown(home).getClass());
            assertEquals(titles[row], title.getText().toString());
            // Every other screen hides the home image.
            assertEquals(View.GONE, home.findViewById(R.id.img_home_radhe).getVisibility());
        }
    }

    @Test
    public void shareRowOpensAChooserAndKeepsTheScreen() {
        HomeActivity home = startAppOn(1);
        // Row 7 comes after the seven screen rows and shares instead of switching screens.
        openDrawerRow(home, 7);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.bririro"));
        assertTrue(shown(home) instanceof GalleryFragment);

        // A fresh HomeActivity starts no further activity and still shows the gallery, so the
        // chosen screen outlives the first instance.
        HomeActivity again = (HomeActivity) launch(new Intent(home, HomeActivity.class));
        assertNull(next(again));
        assertTrue(shown(again) instanceof GalleryFragment);
    }

    private void selectTab(HomeActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
    }

    private int listenerCount() {
        // listeners is the database's list of kept value listeners. Single-value reads are never
        // added and removeEventListener deletes an entry, so the size counts live subscriptions
        // only.
        List<?> listeners = ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "listeners");
        return listeners.size();
    }

    @Test
    public void screensLetGoOfTheirDatabaseListeners() {
        HomeActivity home = startApp();
        for (int row = 0; row <= 6; row++) {
            openDrawerRow(home, row);
            // On the home and gallery rows, going to the third tab and back runs the tab pages'
            // own subscribe and release before any count.
            if (row <= 1) {
                selectTab(home, 2);
                selectTab(home, 0);
            }
            if (row == 1) {
                // Only the first two photo tabs have a view now, each with one listener, beside
                // the app-wide watch on the ad flag.
                assertEquals(3, listenerCount());
            }
        }
        // About Developer reads no data, so only the watch on the ad flag is left.
        assertEquals(1, listenerCount());
    }

    @Test
    public void addIconShowsOnUpcomingEventsForAnAdminOnly() {
        // Row 3 is Upcoming Events, opened here as a non-admin.
        HomeActivity home = startAppOn(3);
        View add = home.findViewById(R.id.iv_add_katha);
        assertEquals(View.GONE, add.getVisibility());
        SharedPrefs.save(home, SharedPrefs.IS_ADMIN, true);
        // The row is reopened after saving the flag; the icon shows from then on.
        openDrawerRow(home, 3);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Leaving for Quotes hides the icon again, even for an admin.
        openDrawerRow(home, 4);
        assertEquals(View.GONE, add.getVisibility());
    }

    private AlertDialog updateDialogFor(String version, String isCompulsory) {
        // Both values are written before startApp so the startup version check reads them.
        FirebaseDatabase.getInstance().getReference("App/Android/Version").setValue(version);
        FirebaseDatabase.getInstance().getReference("App/Android/is_com").setValue(isCompulsory);
        startApp();
        // Any ProgressDialog is skipped, so only the update prompt is returned. null means no
        // other dialog was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void higherVersionOffersAnUpdateThatCanWait() {
        AlertDialog dialog = updateDialogFor("2.0", "No");
        assertTrue(dialog.isShowing());
        assertEquals("A new version is available.", shadowOf(dialog).getMessage().toString());
        assertEquals("Remind me later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void compulsoryUpdateCannotWait() {
        // The lowercase "yes" still counts as compulsory here.
        AlertDialog dialog = updateDialogFor("2.0", "yes");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sameVersionAsksForNoUpdate() {
        // "1.5" matches the installed version, so even a compulsory flag brings no prompt.
        assertNull(updateDialogFor("1.5", "Yes"));
    }

    @Test
    public void backAsksBeforeExit() {
        HomeActivity home = startApp();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // Back alone only asks; the activity keeps running until the user confirms.
        assertFalse(home.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
        // Confirming also starts the launcher's home screen.
        assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
    }
}
