/*
 * Started service that keeps a looping MediaPlayer on the R.raw.silent resource: the player is
 * built in onCreate, started on a new thread for each start command, and stopped and released in
 * onDestroy.
 */
package com.lorrevan.ubm.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lorrevan.ubm.R;

/**
 * 播放音乐
 */
public class PlayerMusicService extends Service {
    public MediaPlayer mediaPlayer;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Looping R.raw.silent means playback never ends by itself once started.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        mediaPlayer.setLooping(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            public void run() {
                // The check covers onDestroy having already released and cleared the player before
                // this thread runs.
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        }).start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
