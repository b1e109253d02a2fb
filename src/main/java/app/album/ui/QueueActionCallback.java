/*
 * Captures one song and its adapter position so that a deferred action can forward them later. All
 * three fields are fixed at construction, and run() only reads them.
 */
package app.album.ui;

import app.callback.PlaybackListener;
import app.model.PlaylistEntry;

/**
 * When run, it passes the captured song and position to AlbumSongsFragment2.excludeAlbum for the
 * adapter's fragment.
 */
public final class QueueActionCallback implements PlaybackListener {
    public final AlbumSongsFragment2.AlbumSongsAdapter callback;
    public final PlaylistEntry song;
    /**
     * This is the row index as it was when the callback was built. Because the field is final, it
     * keeps that value even if the rows move afterwards.
     */
    public final int position;

    public QueueActionCallback(AlbumSongsFragment2.AlbumSongsAdapter callback, PlaylistEntry song, int position) {
        this.callback = callback;
        this.song = song;
        this.position = position;
    }

    @Override
    public final void run() {
        AlbumSongsFragment2.AlbumSongsAdapter adapter = this.callback;
        PlaylistEntry song = this.song;
        int position = this.position;
        AlbumSongsFragment2.excludeAlbum(adapter.fragment, song, position);
    }
}
