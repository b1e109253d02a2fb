/*
 * Acts on the sleep timer when its broadcast arrives, choosing by stored settings. With
 * play-to-end on, it only sets MediaController.isSleepTimerFired and leaves playback running.
 * Otherwise, with stop-player on, it pauses the current song. In every remaining case it stops
 * MusicPlayerService through the application context.
 */
package com.dorredor.musicplayer.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.SettingsStore;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPlayerService;

public class SleepTimerBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (SettingsStore.getInstance(context).isPlayToEnd()) {
            MediaController.isSleepTimerFired = true;
        } else {
            if (SettingsStore.getInstance(context).isStopPlayer()) {
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), context);
            } else {
                Intent service1 = new Intent(MusicPlayerApplication.appContext, MusicPlayerService.class);
                MusicPlayerApplication.appContext.stopService(service1);
            }
        }
    }
}
