/*
 * Exercises drawer row 6's contact rows and ad banner through the full app start. Each test reads
 * started intents one at a time with next(), which takes them off the started-activity queue in
 * order.
 */
package com.bririro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.bririro.Util.Share;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutDeveloperTest extends AppTestBase {

    /**
     * Taps the contact number, then presses the positive button of the newest AlertDialog. The
     * idle step lets any work that the press posts run before the test checks intents.
     */
    private void tapCallAndOk(HomeActivity home) {
        home.findViewById(R.id.tv_contact_no).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void callWithPermissionDialsTheNumber() {
        // The CALL_PHONE grant is made before the tap, so the call starts directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = startAppOn(6);
        tapCallAndOk(home);
        Intent call = next(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());
    }

    @Test
    public void callWithoutPermissionAsksAndCallsOnceGranted() {
        HomeActivity home = startAppOn(6);
        tapCallAndOk(home);
        // Without the grant, the tap must not start a call intent.
        assertNotEquals(Intent.ACTION_CALL, next(home).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission result is handed to the activity by a direct call, because no system
        // dialog answers under Robolectric. With the grant now in place, a call intent must
        // follow.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, next(home).getAction());
    }

    @Test
    public void skypeMailAndWebRowsStartTheirIntents() {
        HomeActivity home = startAppOn(6);
        home.findViewById(R.id.tv_skype).performClick();
        assertEquals("skype:sample.user", next(home).getDataString());
        home.findViewById(R.id.tv_mail_id).performClick();
        // The mail row's started intent carries the mail intent in EXTRA_INTENT, as a chooser
        // does, so the test unwraps it before checking.
        Intent mail = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@company.example", mail.getData().getSchemeSpecificPart());
        home.findViewById(R.id.tv_web_side).performClick();
        assertEquals("http://www.company.example", next(home).getDataString());
    }

    @Test
    public void bannerShowsOnlyWhenAdsAreOn() {
        HomeActivity home = startAppOn(6);
        // resetApp turned ads off, so the first visit hides the banner.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        Share.show_ad = true;
        // Reopening the row builds the screen again, so it reads the flag as now set.
        openDrawerRow(home, 6);
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }
}
