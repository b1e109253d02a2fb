/*
 * A Runnable whose run does nothing; its constructor takes a song list adapter and keeps no
 * reference to it.
 */
package app.listeners;

import com.dorredor.musicplayer.Activities.SongsListScreen;

public class NoOpRunnable implements Runnable {


    public NoOpRunnable(SongsListScreen.SongListAdapter songListAdapter) {
    }

    @Override
    public void run() {

    }
}
