/*
 * Runs the same sleep-timer action as a WorkManager job, choosing by stored settings. With
 * play-to-end on, it only sets MediaController.isSleepTimerFired. Otherwise, with stop-player on,
 * it pauses the current song. In every remaining case it pauses the song and then stops
 * MusicPlayerService through the application context.
 */
package com.dorredor.musicplayer.Utilities;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.prefs.SettingsStore;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPlayerService;

public class SleepTimerWorker extends Worker {

    public SleepTimerWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.e("Adadhkjahsdjadhas", " ===== do work calledddd ");

        if (SettingsStore.getInstance(getApplicationContext()).isPlayToEnd()) {
            MediaController.isSleepTimerFired = true;
        } else {
            if (SettingsStore.getInstance(getApplicationContext()).isStopPlayer()) {
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), getApplicationContext());
            } else {
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), getApplicationContext());
                Intent service1 = new Intent(MusicPlayerApplication.appContext, MusicPlayerService.class);
                MusicPlayerApplication.appContext.stopService(service1);
            }
        }
        // Success is reported on every branch, so WorkManager does not retry the job.
        return Result.success();
    }
}
