/*
 * Runs a foreground service whose notification shows the MediaController's current song and play
 * state, and whose buttons go as broadcasts to MusicReceiver. Callers use show to start the
 * service, or call it with start false to rebuild the notification only while the service already
 * runs. Every start command rebuilds the notification through buildNotification. The static
 * running flag is set in onStartCommand and cleared in onDestroy, which also calls cleanupPlayer
 * on the MediaController.
 */
package com.dorredor.musicplayer.Musicmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.model.SongInfo;

import com.dorredor.musicplayer.Activities.HomeScreen;

/**
 * Keeps playback in the foreground with a notification whose buttons send the musicplayer.*
 * broadcasts to MusicReceiver. Stopping the service (sleep timer "exit") pauses playback.
 */
public class MusicPlayerService extends Service {
    /**
     * Shared across the process: true from the first onStartCommand until onDestroy, and read by
     * show to decide whether a refresh-only call has anything to update.
     */
    public static boolean running;

    /**
     * Starts the service, or only refreshes its notification while it runs.
     */
    public static void show(Context context, boolean start) {
        // A refresh request (start false) is dropped while the service is not running, so
        // refreshing the notification never starts the service by itself.
        if (!start && !running) {
            return;
        }
        Intent intent = new Intent(context, MusicPlayerService.class);
        // From API 26 a service started this way must call startForeground soon after, which
        // onStartCommand does on every start.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // Repeated start intents reuse id 1, so the rebuilt notification replaces the previous one
        // instead of adding another.
        startForeground(1, buildNotification());
        // If the system kills the service it is not recreated, so only a later show call with
        // start true brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Runs after running is cleared, so any show(context, false) reached from here returns
        // early instead of restarting the service.
        MediaController.getInstance().cleanupPlayer(this, true, false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // Creating a channel that already exists only updates its name, so repeating this on every
        // rebuild still leaves one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("musicplayer", "Music player", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "musicplayer");
        } else {
            builder = new Notification.Builder(this);
        }
        SongInfo song = MediaController.getInstance().getPlayingSongDetail();
        // The middle action and setOngoing follow this value: while playing it shows Pause and the
        // notification cannot be swiped away; when paused it shows Play and can be.
        boolean playing = MediaController.getInstance().isPlayingAudio(this);
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song == null ? null : song.title)
                .setContentText(song == null ? null : song.artist)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, HomeScreen.class), PendingIntent.FLAG_IMMUTABLE))
                .addAction(action(android.R.drawable.ic_media_previous, "Previous", "musicplayer.prev"))
                .addAction(playing ? action(android.R.drawable.ic_media_pause, "Pause", "musicplayer.pause")
                        : action(android.R.drawable.ic_media_play, "Play", "musicplayer.play"))
                .addAction(action(android.R.drawable.ic_media_next, "Next", "musicplayer.next"))
                .addAction(action(android.R.drawable.ic_menu_close_clear_cancel, "Close", "musicplayer.close"))
                .setOngoing(playing)
                .build();
    }

    private Notification.Action action(int icon, String title, String broadcast) {
        // setClass makes the broadcast explicit to MusicReceiver, and the action string tells the
        // receiver which button was pressed while keeping the four PendingIntents distinct
        // although they share request code 0.
        Intent intent = new Intent(broadcast).setClass(this, MusicReceiver.class);
        return new Notification.Action.Builder(icon, title, PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)).build();
    }
}
