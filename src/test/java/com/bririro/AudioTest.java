package com.bririro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririro.Util.Share;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers drawer row 2's folder list and the track player that AllTracksActivity opens. Folder rows
 * are read by title from laid-out views; tracks are tapped through the ListView's item click.
 */
public class AudioTest extends AppTestBase {

    private String folder(RecyclerView folders, int position) {
        // The row must be on screen, or findViewByPosition returns null.
        return ((TextView) folders.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_audio_title)).getText().toString();
    }

    @Test
    public void foldersAreFetchedOnceAndKeptForTheNextVisit() {
        HomeActivity home = startAppOn(2);
        RecyclerView folders = home.findViewById(R.id.rv_audio);
        assertEquals("Bhajans", folder(folders, 0));
        assertEquals("Pravachan", folder(folders, 1));

        // Going offline after the first fetch checks that a return visit reuses the loaded
        // folders. Without them it would show the network toast.
        setOnline(false);
        ShadowToast.reset();
        openDrawerRow(home, 6);
        openDrawerRow(home, 2);
        // ShadowToast.reset just before the visits means any toast here came from them.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Pravachan", folder((RecyclerView) home.findViewById(R.id.rv_audio), 1));
    }

    @Test
    public void offlineWithoutFoldersShowsTheNetworkError() {
        HomeActivity home = startApp();
        setOnline(false);
        openDrawerRow(home, 2);
        assertEquals(home.getString(R.string.error_something_went_wrong_net), ShadowToast.getTextOfLatestToast());
        // The failed visit must leave Share.audio empty, so a later online visit still fetches.
        assertTrue(Share.audio.isEmpty());
    }

    private void tapTrack(ListView tracks, int position) {
        tracks.performItemClick(tracks.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void tappedTrackPlaysAndAnotherTakesOver() {
        for (String track : new String[]{"bhajan1", "bhajan2"}) {
            // Each URL gets a 300000 ms duration and no preparation delay, so the shadow
            // MediaPlayer can play it instead of failing on an unknown source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/" + track + ".mp3"), new ShadowMediaPlayer.MediaInfo(300000, 0));
        }
        HomeActivity home = startAppOn(2);
        tap((RecyclerView) home.findViewById(R.id.rv_audio), 0);
        Intent open = next(home);
        // The tapped folder's index travels as the Position extra.
        assertEquals(0, open.getIntExtra("Position", -1));
        AllTracksActivity tracks = (AllTracksActivity) launch(open);
        assertEquals("Bhajans", ((TextView) tracks.findViewById(R.id.tv_title)).getText().toString());
        ListView list = tracks.findViewById(R.id.lv_tracks);
        assertEquals(2, list.getCount());
        assertEquals("Bhajan 2", list.getItemAtPosition(1));

        tapTrack(list, 0);
        ShadowMediaPlayer first = shadowOf(tracks.mediaPlayer);
        assertEquals(DataSource.toDataSource("https://media.example/bhajan1.mp3"), first.getDataSource());
        assertTrue(tracks.mediaPlayer.isPlaying());

        tapTrack(list, 1);
        // The first player ends up in END, so it was released rather than left running.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        // tracks.mediaPlayer now holds a new player on the second track.
        assertEquals(DataSource.toDataSource("https://media.example/bhajan2.mp3"), shadowOf(tracks.mediaPlayer).getDataSource());
        assertTrue(tracks.mediaPlayer.isPlaying());
    }
}
