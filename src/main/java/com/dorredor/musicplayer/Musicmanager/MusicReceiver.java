/*
 * Turns broadcasts into playback commands on the shared MediaController singleton. Media-button
 * intents carry a KeyEvent, and they are acted on only for key-down events and only when the
 * headset-control preference is enabled. The custom "musicplayer" actions and the
 * audio-becoming-noisy broadcast skip that preference check. Most branches read the current song
 * from the controller and pass it back to resume, pause or play.
 */
package com.dorredor.musicplayer.Musicmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import app.media.MediaUtils;
import app.prefs.SettingsStore;

public class MusicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            if (intent.getExtras() == null) {
                return;
            }
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }
            // Only ACTION_DOWN (0) is handled, so a single press acts once instead of firing again
            // on key-up.
            if (keyEvent.getAction() != 0) {
                return;
            }

            // The returned instance is unused. The call runs before the static preferences field
            // is read on the next line.
            SettingsStore.getInstance(context);
            // The default of false means headset buttons do nothing until the preference has been
            // stored as true.
            if (!SettingsStore.preferences.getBoolean("isHeadsetControllOn", false))
                return;

            switch (keyEvent.getKeyCode()) {
                // The headset hook falls through to play/pause, so both act as a toggle based on
                // the controller's paused state.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().resumeAudio(MediaController.getInstance().getPlayingSongDetail());

                    } else {
                        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), context);


                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), context);
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (MediaController.getInstance().isAudioPaused()) {
                        MediaController.getInstance().resumeAudio(MediaController.getInstance().getPlayingSongDetail());

                    } else {
                        // When playback is not paused, the sleep timer is scheduled before
                        // playAudio starts the current song. A resume from pause does not
                        // reschedule it.
                        MediaUtils.getInstance().scheduleSleepTimer(context);
                        MediaController.getInstance().playAudio(context, MediaController.getInstance().getPlayingSongDetail());
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    MediaController.getInstance().playNextSong(context);
                    // Next Track
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    MediaController.getInstance().playPreviousSong(context);
                    // Previous Track
                    break;
            }
        } else if (intent.getAction().equals("musicplayer.play")) {
            if (MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().resumeAudio(MediaController.getInstance().getPlayingSongDetail());

            } else {
                MediaUtils.getInstance().scheduleSleepTimer(context);
                MediaController.getInstance().playAudio(context, MediaController.getInstance().getPlayingSongDetail());

            }
        } else if (intent.getAction().equals("musicplayer.pause") || intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // Audio becoming noisy, for example when headphones are unplugged, is treated the same
            // as an explicit pause request.
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), context);
        } else if (intent.getAction().equals("musicplayer.next")) {
            MediaController.getInstance().playNextSong(context);
        } else if (intent.getAction().equals("musicplayer.close")) {
            // Close hands both flags as true to cleanupPlayer rather than pausing.
            MediaController.getInstance().cleanupPlayer(context, true, true);
        } else if (intent.getAction().equals("musicplayer.prev")) {
            MediaController.getInstance().playPreviousSong(context);
        }

    }
}
