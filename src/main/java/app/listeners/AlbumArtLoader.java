/*
 * Chooses between the song's stored album art and the default image on the player screen, leaving
 * exactly one of the two image views visible. It touches views directly, so it has to run on the
 * UI thread.
 */
package app.listeners;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.view.View;

import app.media.MediaUtils;
import app.model.SongInfo;

import com.dorredor.musicplayer.Activities.MusicPlayerScreen;

public class AlbumArtLoader implements Runnable {
    public final MusicPlayerScreen playerScreen;
    public final SongInfo song;

    public AlbumArtLoader(MusicPlayerScreen playerScreen, SongInfo song) {
        this.playerScreen = playerScreen;
        this.song = song;
    }

    @Override
    public void run() {
        if (song.artPath == null || song.artPath.startsWith(ContentResolver.SCHEME_CONTENT))
        {

            // no stored art file, show the default image
            playerScreen.imgAlbumArt.setVisibility(View.GONE);
            playerScreen.imgDefault.setVisibility(View.VISIBLE);

        }else{
            // The bitmap is read from the same song that the check above used.
            Bitmap bitmap = MediaUtils.getInstance().loadBitmap(song.artPath);
            playerScreen.imgAlbumArt.setImageBitmap(bitmap);
            playerScreen.imgAlbumArt.setVisibility(View.VISIBLE);
            playerScreen.imgDefault.setVisibility(View.GONE);
        }
    }
}
