/*
 * Checks the video lists on HomeActivity's tabs and the player they open. homePage selects a tab
 * and fetches a list; text reads a TextView from a laid-out row. Series open KathaFragment, whose
 * videos sort by numeric id; live and special items go straight to YoutubePlayerActivity. The
 * player tests register media with ShadowMediaPlayer and set its video size. They then check that
 * the surface fits the screen width, that taps pause and resume, and that swipes seek or set the
 * volume. The last step checks that destroy ends the player.
 */
package com.bririro;

import android.content.Intent;
import android.media.AudioManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririro.Util.Share;
import com.bririro.fragment.KathaFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestBase {

    private String text(RecyclerView list, int position, int id) {
        // findViewByPosition gives null for a row that is not laid out, so only visible rows can
        // be read.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private RecyclerView homePage(HomeActivity home, int tab, int listId) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The list is looked up on the activity only after the tab is selected and idle() has run.
        tabs.getTabAt(tab).select();
        idle();
        return home.findViewById(listId);
    }

    @Test
    public void kathaSeriesShowHighestIdFirstAndOpenTheirVideos() {
        HomeActivity home = startApp();
        RecyclerView series = homePage(home, 0, R.id.rv_katha_main);
        // Two series, with the highest id first: Mathura before Vrindavan.
        assertEquals(2, series.getAdapter().getItemCount());
        assertEquals("Katha at Mathura", text(series, 0, R.id.tv_title));
        assertEquals("Mathura", text(series, 0, R.id.tv_place));
        assertEquals("01-06-2026", text(series, 0, R.id.tv_date));
        assertEquals("Katha at Vrindavan", text(series, 1, R.id.tv_title));
        tap(series, 1);
        Intent open = next(home);
        assertEquals(KathaFragment.class.getName(), open.getComponent().getClassName());
        // The tapped row's index and title travel as "pos" and "title".
        assertEquals(1, open.getIntExtra("pos", 0));
        assertEquals("Katha at Vrindavan", open.getStringExtra("title"));
    }

    @Test
    public void seriesVideosGoByNumericIdAndPlay() {
        FirebaseDatabase.getInstance().getReference("Video/KathaList/k1/Katha/b/Link").setValue("https://youtu.be/vid2");
        HomeActivity home = startApp();
        tap(homePage(home, 0, R.id.rv_katha_main), 1);
        KathaFragment seriesScreen = (KathaFragment) launch(next(home));
        assertEquals("Katha at Vrindavan", ((TextView) seriesScreen.findViewById(R.id.tv_video_name)).getText().toString());
        RecyclerView videos = seriesScreen.findViewById(R.id.rv_old_katha);
        assertEquals("Day 2", text(videos, 0, R.id.tv_name));
        // The order is by numeric id, so Day 2 comes before Day 10, which text order would put
        // first.
        assertEquals("Day 10", text(videos, 1, R.id.tv_name));
        // The row's thumbnail must have a drawable set.
        assertNotNull(((ImageView) videos.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_img)).getDrawable());
        tap(videos, 1);
        assertEquals(YoutubePlayerActivity.class.getName(), next(seriesScreen).getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=vid10", Share.selectedVideo.getLink());
        // from is 1 when the player is opened from a series video.
        assertEquals(1, YoutubePlayerActivity.from);
        tap(videos, 0);
        assertEquals(YoutubePlayerActivity.class.getName(), next(seriesScreen).getComponent().getClassName());
        assertEquals("https://youtu.be/vid2", Share.selectedVideo.getLink());
    }

    @Test
    public void liveKathaShowsItsDatesAndPlays() {
        HomeActivity home = startApp();
        RecyclerView live = homePage(home, 1, R.id.rv_live_katha);
        assertEquals(1, live.getAdapter().getItemCount());
        assertEquals("Live from Barsana", text(live, 0, R.id.tv_title));
        assertEquals("Barsana", text(live, 0, R.id.tv_place));
        // A live item shows its start and end dates joined by " - ".
        assertEquals("10-12-2026 - 17-12-2026", text(live, 0, R.id.tv_date));
        tap(live, 0);
        assertEquals(YoutubePlayerActivity.class.getName(), next(home).getComponent().getClassName());
        // The live link is a plain media URL, yet it opens the same player activity.
        assertEquals("https://media.example/live.mp4", Share.selectedVideo.getLink());
    }

    @Test
    public void specialVideosGoInKeyOrderAndPlay() {
        HomeActivity home = startApp();
        RecyclerView special = homePage(home, 2, R.id.rv_special_video);
        assertEquals("Holi special", text(special, 0, R.id.tv_title));
        assertEquals("01-02-2026", text(special, 0, R.id.tv_date));
        // Items go in key order. The second date keeps its trailing text as stored.
        assertEquals("Janmashtami", text(special, 1, R.id.tv_title));
        assertEquals("05-03-2026 evening", text(special, 1, R.id.tv_date));
        tap(special, 1);
        assertEquals(YoutubePlayerActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals("https://media.example/janmashtami.mp4", Share.selectedVideo.getLink());
    }

    private void touch(View view, float fromX, float fromY, float toX, float toY) {
        // One touch is a down, a move only when the point changes, and an up, at event times 0, 20
        // and 40 ms. Equal points make a tap; different points make a swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        if (fromX != toX || fromY != toY) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Opens the live katha in the player, on a video of the given size. */
    private ActivityController<YoutubePlayerActivity> openPlayer(int videoWidth, int videoHeight) {
        // The media info lets ShadowMediaPlayer accept the live URL, with a 600000 ms duration and
        // a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/live.mp4"), new ShadowMediaPlayer.MediaInfo(600000, 100));
        // Every player created later gets the given video size, which the activity uses to size
        // the surface.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", videoWidth);
            ReflectionHelpers.setField(shadow, "videoHeight", videoHeight);
        });
        HomeActivity home = startApp();
        tap(homePage(home, 1, R.id.rv_live_katha), 0);
        // The activity is built from the intent the tap started and is taken through setup.
        ActivityController<YoutubePlayerActivity> controller = Robolectric.buildActivity(YoutubePlayerActivity.class, next(home)).setup();
        idle();
        return controller;
    }

    @Test
    @Config(qualifiers = "+land")
    public void playerFitsASmallWideVideoToTheLandscapeWidth() {
        // In landscape, a 320x180 video is scaled up to the full width.
        YoutubePlayerActivity player = openPlayer(320, 180).get();
        ViewGroup.LayoutParams size = player.surface_view.getLayoutParams();
        int screenWidth = player.getResources().getDisplayMetrics().widthPixels;
        assertTrue(screenWidth > player.getResources().getDisplayMetrics().heightPixels);
        assertEquals(screenWidth, size.width);
        // The height keeps the video's ratio: width × 180 / 320, so a 640-pixel width gives 360.
        assertEquals(screenWidth * 180 / 320, size.height);
    }

    @Test
    public void playerPlaysTheSelectedLinkAndTakesGestures() {
        ActivityController<YoutubePlayerActivity> controller = openPlayer(640, 360);
        YoutubePlayerActivity player = controller.get();
        // Playback has already begun once setup and idle() are done.
        assertTrue(player.mediaPlayer.isPlaying());

        ViewGroup.LayoutParams size = player.surface_view.getLayoutParams();
        int screenWidth = player.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, size.width);
        // In portrait, the width fits too and the height is width × 9 / 16.
        assertEquals(screenWidth * 360 / 640, size.height);

        View screen = player.fl_player;
        touch(screen, 100, 100, 100, 100);
        // A tap with no movement pauses playback.
        assertFalse(player.mediaPlayer.isPlaying());
        int position = player.mediaPlayer.getCurrentPosition();
        // A swipe 100 px right, drifting 5 px down, must seek exactly 1000 ms ahead.
        touch(screen, 100, 100, 200, 105);
        assertEquals(position + 1000, player.mediaPlayer.getCurrentPosition());
        touch(screen, 100, 100, 100, 100);
        assertTrue(player.mediaPlayer.isPlaying());

        AudioManager audio = player.audioManager;
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at zero so the change comes only from the swipe.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int height = player.getResources().getDisplayMetrics().heightPixels;
        // An upward swipe over half the screen height sets half the maximum volume, rounded. For
        // example, a maximum of 15 gives Math.round(7.5) = 8.
        touch(screen, 100, height - 1, 100, height / 2f - 1);
        assertEquals(Math.round(max / 2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        controller.destroy();
        // destroy must release the player, leaving its shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }
}
