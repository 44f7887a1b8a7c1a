/*
 * Builds a list of track titles from one audio folder held in Share.audio, chosen by the Position
 * extra (0 if absent), and streams the tapped track. At most one MediaPlayer lives in mediaPlayer
 * at a time: each tap releases the old one before preparing the next, and onDestroy releases
 * whatever is left.
 */
package com.bririro;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririro.Model.AudioModel;
import com.bririro.Util.Share;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the tracks of the audio folder Share.audio.get("Position") and plays the one tapped.
 */
public class AllTracksActivity extends AppCompatActivity {

    TextView tv_title;
    ImageView img_back;
    ListView lv_tracks;
    ArrayList<AudioModel> ary_track_list;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tracks);

        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        lv_tracks = (ListView) findViewById(R.id.lv_tracks);

        tv_title.setText(getIntent().getStringExtra("title"));
        // The tracks come from shared state, not the intent, so Share.audio must already hold a
        // folder at this index.
        ary_track_list = Share.audio.get(getIntent().getIntExtra("Position", 0)).getAry_track_list();
        // titles is built in the same order as ary_track_list, so a row's position picks its track
        // directly.
        ArrayList<String> titles = new ArrayList<>();
        for (AudioModel track : ary_track_list) {
            titles.add(track.getTitle());
        }
        lv_tracks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lv_tracks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(ary_track_list.get(position).getLink());
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stops the track that played before and starts link once it is prepared.
     */
    private void play(String link) {
        // Releasing first stops a track that is still playing, so two taps never leave two players
        // running.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(link);
            // prepareAsync buffers without blocking the list, and playback begins only in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // After a failure the new player stays unprepared and nothing plays; it is released on
            // the next tap or in onDestroy.
            Log.e("TAG", "cannot play " + link + ": " + e.getMessage());
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field makes a second release call a no-op.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
