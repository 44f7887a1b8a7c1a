/*
 * Streams the video the list left in Share.selectedVideo through a MediaPlayer drawing on
 * surface_view. Preparation runs asynchronously; onPrepared sizes the surface, starts playback and
 * only then lets touches reach gestureDetector. The detector maps gestures to the three
 * VideoGestureListener calls, which act on the shared mediaPlayer and the music stream volume.
 */
package com.bririro;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bririro.Util.Share;

import java.io.IOException;

/**
 * Plays Share.selectedVideo's link on a ResizeSurfaceView. A tap pauses or resumes, a vertical
 * scroll sets the volume and a horizontal scroll seeks.
 */
public class YoutubePlayerActivity extends AppCompatActivity implements VideoGestureListener {

    /**
     * Which list opened the player; VideoAdapter sets 1.
     */
    public static int from;
    /**
     * Each horizontal onScroll callback moves playback by this many milliseconds, and one drag
     * fires many callbacks.
     */
    private static final int SEEK_STEP_MS = 1000;

    FrameLayout fl_player;
    ResizeSurfaceView surface_view;
    MediaPlayer mediaPlayer;
    AudioManager audioManager;
    GestureDetector gestureDetector;
    /**
     * The music volume captured at touch down; vertical drags are measured from it, so the volume
     * follows the total drag distance rather than adding up per callback.
     */
    int volumeAtDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        fl_player = (FrameLayout) findViewById(R.id.fl_player);
        surface_view = (ResizeSurfaceView) findViewById(R.id.surface_view);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The first fit uses the size known at prepare time; onVideoSizeChanged refits if
                // the stream reports a new size.
                fitSurface(mp.getVideoWidth(), mp.getVideoHeight());
                mp.start();
                // Gestures start once there is something to pause or seek.
                fl_player.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                fitSurface(width, height);
            }
        });
        surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is handed over when its surface is created, after which frames can be
                // drawn on it.
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        try {
            mediaPlayer.setDataSource(Share.selectedVideo.getLink());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // After a failure the player is never prepared, so the touch listener is never set and
            // touches do nothing.
            Log.e("TAG", "cannot play " + Share.selectedVideo.getLink() + ": " + e.getMessage());
            Toast.makeText(this, getString(R.string.error_something_went_wrong_net), Toast.LENGTH_SHORT).show();
        }

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                volumeAtDown = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Returning true from onDown keeps the rest of the gesture's events coming to this
                // detector through the touch listener.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The confirmed variant waits out the double-tap timeout, so a double tap does not
                // toggle twice.
                onSingleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Offsets are taken from the touch-down point e1, not per callback, so the
                // direction test looks at the whole drag so far.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dy) > Math.abs(dx)) {
                    // Upward movement is positive, so it raises the volume.
                    onVerticalScroll(-dy, getResources().getDisplayMetrics().heightPixels);
                } else {
                    // A tie between |dx| and |dy| counts as horizontal.
                    onHorizontalScroll(dx > 0);
                }
                return true;
            }
        });
    }

    private void fitSurface(int videoWidth, int videoHeight) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        surface_view.adjustSize(dm.widthPixels, dm.heightPixels, videoWidth, videoHeight);
    }

    @Override
    public void onSingleTap() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Moving over the whole screen height changes the volume by its whole range.
     */
    @Override
    public void onVerticalScroll(float movement, int screenHeightPx) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a max of 15 and a 1920 px screen, dragging up 640 px gives round(640*15/1920) = 5
        // steps above volumeAtDown. The result is clamped to 0..max and set with no flags, so no
        // volume panel shows.
        int volume = volumeAtDown + Math.round(movement * max / screenHeightPx);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    @Override
    public void onHorizontalScroll(boolean moveForward) {
        // From 500 ms, a backward step gives -500, which is clamped to 0; a forward step past
        // getDuration stops at the end.
        int position = mediaPlayer.getCurrentPosition() + (moveForward ? SEEK_STEP_MS : -SEEK_STEP_MS);
        mediaPlayer.seekTo(Math.max(0, Math.min(mediaPlayer.getDuration(), position)));
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
