/*
 * Base for the app's Robolectric tests: each test starts from a reset FirebaseDatabase instance
 * and cleared static Share state. It drives the app through SplashActivity, the drawer, touches
 * and intents, as a user would. Started activities are not launched automatically; a test reads
 * them with next() and builds them with launch(). idle() follows each step, so posted work and
 * database callbacks have run before assertions.
 */
package com.bririro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bririro.Util.Share;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, from SplashActivity, on the database stand-in loaded afresh
 * from stubs/database.json, and taps through its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() {
        // Clearing the cached instance makes the next getInstance call build a new one, so writes
        // from an earlier test are gone.
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
        Share.show_ad = false;
        Share.HOME_TAB_SELECTED = 0;
        Share.selectedVideo = null;
        // These static lists outlive a single test, so any left filled would make a screen skip
        // its fetch or show old rows.
        for (List<?> list : new List<?>[]{Share.array_katha_main, Share.live_array_katha_main, Share.liveKathaVideo,
                Share.specialVideo, Share.kathaVideo, Share.kathaPhoto, Share.dataPhoto, Share.specialPhoto,
                Share.aryImageQuotes, Share.audio}) {
            list.clear();
        }
    }

    /** The launcher's way in: SplashActivity signs in and opens HomeActivity. */
    protected HomeActivity startApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle();
        // The intent SplashActivity started is built here, because Robolectric records started
        // activities without creating them.
        return (HomeActivity) launch(next(splash));
    }

    protected HomeActivity startAppOn(int drawerRow) {
        HomeActivity home = startApp();
        openDrawerRow(home, drawerRow);
        return home;
    }

    protected void openDrawerRow(HomeActivity home, int row) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The row's own child view is passed, so the drawer's item click listener sees the same
        // arguments a real tap gives. The row must be on screen, or getChildAt returns null.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        idle();
    }

    /** Builds and shows the activity that intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected Activity launch(Intent intent) {
        try {
            // The component's class name picks the activity type, so intents must be explicit. An
            // unknown class turns into an AssertionError, failing the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Intent next(Activity activity) {
        // Each call removes the intent it returns, so calling twice gives the next started
        // activity, or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger's tap on the row at position, through the list's touch handling. */
    protected void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands at the row's centre. For a row at x 0 with width 400, x is 200.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Down at time 0 and up at 10 ms form a short tap, so click listeners on the row fire
        // through RecyclerView's touch handling. The row must already be laid out, or
        // findViewByPosition returns null.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The database stand-in's node at path, as a screen would read it. */
    protected DataSnapshot read(String path) {
        // A one-element array carries the result out of the anonymous listener, whose captured
        // locals must be effectively final.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // If the read is cancelled or not delivered within one idle, this returns null.
        return snapshot[0];
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first known network becomes the active one when online; a null active network means
        // no connection.
        shadowOf(manager).setActiveNetworkInfo(online ? manager.getAllNetworkInfo()[0] : null);
    }

    protected void idle() {
        // Runs main-looper tasks due within the next second of simulated time, so short delays
        // also elapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
