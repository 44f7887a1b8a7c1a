/*
 * Checks SplashActivity: a normal start reads the ad flag and opens HomeActivity on the Home tab,
 * while an offline start shows the network error toast and opens nothing. A last test covers the
 * md5 helper.
 */
package com.bririro;

import android.widget.TextView;

import com.bririro.Util.Share;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void startSignsInAndOpensHomeOnTheHomeTab() {
        // The upper-case text "TRUE" must still turn Share.show_ad on.
        FirebaseDatabase.getInstance().getReference("Android_ad").setValue("TRUE");
        HomeActivity home = startApp();
        assertTrue(Share.show_ad);
        assertEquals(0, Share.HOME_TAB_SELECTED);
        TextView title = home.findViewById(R.id.tv_title);
        assertEquals(android.view.View.GONE, title.getVisibility());
    }

    @Test
    public void offlineStartShowsTheNetworkErrorAndStays() {
        // The network is off before the splash is built, so the first check already fails.
        setOnline(false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle();
        // null means the splash started no activity.
        assertNull(next(splash));
        assertEquals(splash.getString(R.string.error_something_went_wrong_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5GivesThirtyTwoHexDigits() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The result is 32 lowercase hex digits. Empty input still gives a full digest, not an
        // empty string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", splash.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", splash.md5(""));
    }
}
