/*
 * Lets one list row act as a PlaybackListener: the adapter, row entry and position are fixed at
 * construction, and run() hands the adapter's fragment, that entry and that position to
 * AlbumSongsFragment2.excludeAlbum.
 */
package app.album.ui;

import app.callback.PlaybackListener;
import app.model.PlaylistEntry;

// 콜백 발생 시 해당 항목과 위치를 프래그먼트로 전달
public final class ItemCallbackAdapter implements PlaybackListener {
    public final AlbumSongsFragment2.AlbumSongsAdapter outer;
    public final PlaylistEntry item;
    public final int position;

    public ItemCallbackAdapter(AlbumSongsFragment2.AlbumSongsAdapter outer, PlaylistEntry item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        AlbumSongsFragment2.excludeAlbum(outer.fragment, item, position);
    }
}
