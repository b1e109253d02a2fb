/*
 * Lists the device's albums in a RecyclerView, either as a one-column list or as a two-column grid
 * chosen by the stored album type, with per-row actions to play, queue, share, add to a playlist,
 * change artwork or hide the album. onCreateView builds the adapter over the shared albumsCursor
 * held by MusicPlayerApplication. M() requeries and swaps that cursor when the album count
 * changes. Hiding goes through reloadExcluding, which stores the excluded id, requeries on the
 * calling thread and posts swapCursorAndNotify to the main handler. These static paths reach the
 * instance through the static adapter and context fields, so onCreateView must have run before
 * either is called.
 */
package app.album.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;

import app.model.PlaylistEntry;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.AlbumSongsListScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AlbumSongsFragment extends SongEditorFragment {


    /**
     * Loaded from the static appContext in onCreateView and again in M(); the adapter reads the
     * album type and track sort order through it.
     */
    public SettingsStore settings;
    /**
     * Static so the static reload path can query through it; it must be set before onCreateView,
     * which passes it to SettingsStore and to the adapter.
     */
    public static Context appContext;
    public RecyclerView recycler;
    public static AlbumAdapter adapter;
    /**
     * Maps album id to its stored artwork path. M() and the artwork-change callbacks replace it
     * from settings, and bindView shows the default icon for ids with no entry.
     */
    public HashMap<Integer,String> albumArtPaths=new HashMap<>();
    /**
     * The list-mode row panel currently open, or null; onMoreClicked collapses it before opening
     * another row's panel.
     */
    public ExpandableLayout expandedLayout;

    /**
     * Hides an album by appending its id to the stored deleted-id list and ANDing an "_id != id"
     * clause onto the stored selection, so later queries from M() leave it out too. Example: an
     * empty selection and album 7 give "_id != 7"; hiding 9 next gives "_id != 7 and _id != 9".
     * The query runs on the calling thread, and only the cursor swap is posted to the main thread.
     */
    public static void reloadExcluding(AlbumSongsFragment obj,final int albumId, final int pos)
    {
        List<Integer> temp = SettingsStore.getInstance(obj.W()).getDeletedAlbumIds();
        temp.add(albumId);
        SettingsStore.getInstance(obj.W()).setDeletedAlbumIds(temp);
        String selection=SettingsStore.getInstance(obj.W()).getAlbumSelectionArg();
        // The stored selection must be non-null, since equalsIgnoreCase called on null throws.
        if(selection.equalsIgnoreCase("")|| selection.isEmpty())
            selection= "_id != " + albumId;
        else
            selection=selection + " and _id != " + albumId;
        SettingsStore.getInstance(obj.W()).setAlbumSelectionArg(selection);

        // Requery the albums and swap the cursor on the main thread.
        final Cursor cursor = MediaUtils.getInstance().queryAlbums(obj.appContext,selection, SettingsStore.getInstance(obj.W()).getAlbumSortArg());
        // pos is the adapter position the row's click lambdas captured when it was bound.
        MusicPlayerApplication.mainHandler.post(() -> swapCursorAndNotify(pos, cursor));
    }

    /**
     * Runs on the main thread. The removal is announced before the swap, and the old cursor is
     * closed only after the adapter holds the new one, so the adapter never reads a closed cursor.
     * The shared albumsCursor is updated too, so M() compares its next query against this count.
     */
    public static void swapCursorAndNotify(final int pos, Cursor cursor)
    {

        adapter.notifyItemRemoved(pos);
        Cursor oldCursor=adapter.swapCursor(cursor);
        MusicPlayerApplication.albumsCursor=cursor;
        if(oldCursor!=null) oldCursor.close();
        // Rows after the removed one shift up while their click lambdas still hold their old
        // positions, so they are rebound. Example: 10 albums with pos 3 removed leave 9, and rows
        // 3 to 8 (count 6) are rebound.
        adapter.notifyItemRangeChanged(pos,adapter.getItemCount()-pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup appContainer, Bundle savedInstanceState) {


        // Inflated with no parent, so the layout params on the XML root are not applied here.
        View root = inflater.inflate(R.layout.fragment_album_song_list, null);
        settings=SettingsStore.getInstance(appContext);
        recycler = root.findViewById(R.id.recyclerview_grid);

        LinearLayout layout = root.findViewById(R.id.llroot);
        // These one-element arrays are mutable cells shared by the listeners below. Each layout
        // listener receives one of them, and FabScrollListener is given both.
        final int[] viewHeightArray = new int[1];
        final int[] lastScrollPositon = new int[1];

        recycler.getViewTreeObserver().addOnGlobalLayoutListener( new ViewHeightCapture(this,lastScrollPositon));
        layout.getViewTreeObserver().addOnGlobalLayoutListener( new LayoutHeightListener(this,layout,viewHeightArray));

        // Type 0 gives a vertical list and any other value a two-column grid. onCreateViewHolder
        // makes the same test to pick the row layout, so both must see the same setting.
        if(settings.getAlbumType()==0)
        {
            LinearLayoutManager llm = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(llm);
        }
        else {
            RecyclerView.LayoutManager rvLayoutManager = new GridLayoutManager(V(), 2);
            recycler.setLayoutManager(rvLayoutManager);

        }
        recycler.h(new FabScrollListener(this,lastScrollPositon,viewHeightArray));
        // The adapter is static because reloadExcluding and swapCursorAndNotify are static and
        // reach it through this field. It always points to the adapter from the most recent
        // onCreateView.
        adapter = new AlbumAdapter(appContext,MusicPlayerApplication.albumsCursor);
        recycler.setAdapter(adapter);
        TextView noSong=root.findViewById(R.id.txtNoSong);
        noSong.setText("No Album Found!");
        // The empty-state text versus list choice is made only here; M() swaps the cursor
        // but does not change these visibilities.
        if(MusicPlayerApplication.albumsCursor.getCount()>0)
        {
            noSong.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }
        else {
            noSong.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Requeries albums with the stored selection and sort. It swaps the cursor only when there is
     * no shared cursor yet or the album count differs. A new cursor with the same count is closed,
     * so a change of sort order alone does not reach the list. adapter must already exist, so this
     * works only after onCreateView.
     */
    @Override
    public void M() {
        E=true;
        settings=SettingsStore.getInstance(appContext);
        // Refreshed first so the rows rebound by notifyDataSetChanged below see the current
        // artwork paths.
        albumArtPaths=settings.getAlbumArt();
        Cursor oldCursor = MusicPlayerApplication.albumsCursor;
        final Cursor cursor = MediaUtils.getInstance().queryAlbums(appContext,settings.getAlbumSelectionArg(), settings.getAlbumSortArg());

        if (oldCursor == null || cursor.getCount() != oldCursor.getCount()) {

            MusicPlayerApplication.albumsCursor=cursor;
            adapter.swapCursor(cursor);
            //call the adapter only when there is a genuine change regarding cursor change
            adapter.notifyDataSetChanged();
        } else {
            cursor.close();
        }
    }

    /**
     * Inner, non-static adapter that reads the fragment's settings, albumArtPaths and
     * expandedLayout directly. Each bind queries that album's songs and wires the row's action
     * buttons to them.
     */
    public class AlbumAdapter extends CursorRecyclerAdapter {


        public AlbumAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
            View v;

            // Must agree with the layout-manager choice in onCreateView: type 0 pairs the list row
            // with the linear manager, and any other value pairs the grid cell with the grid
            // manager.
            if (settings.getAlbumType() == 0)
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.inflate_list_item, parent, false);
            else
                v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.inflate_grid_item, parent, false);

            return new AlbumViewHolder(v);
        }

        /**
         * Builds a PlaylistEntry from the cursor row. Here entry.position holds the album's song
         * count, not its adapter position; the adapter position arrives as position and is
         * captured by the click lambdas.
         */
        @Override
        public void bindView(final RecyclerView.b0 holder,
                                   final Cursor cursor, final int position) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;

            final PlaylistEntry entry=new PlaylistEntry();
            entry.id=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
            entry.name =cursor
                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
            String artistName=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));

            int year=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.FIRST_YEAR));

            /*
             * Count the songs in this album by its name. The row's cursor from its earlier bind is
             * closed, unless it became the player's list.
             */
            MediaUtils.closeUnlessPlaying(viewHolder.songsCursor);
            // Queried by album name rather than id, on the binding thread, on every bind; the
            // holder keeps it so the action buttons act on this album's songs.
            Cursor songCursor = MediaUtils.getInstance().queryAlbumSongs(appContext, entry.name,
                    settings.getTrackSortArg());
            viewHolder.songsCursor = songCursor;

            // A null cursor counts as zero songs instead of throwing.
            if (songCursor != null) {
                entry.position = songCursor.getCount();
            } else {
                entry.position = 0;
            }

            /*
             * Set the title and the song count for this item.
             */
            viewHolder.title.setText(entry.name);
            // Only counts above one are plural: 1 gives "1 song", 0 gives "0 song" and 3 gives "3
            // songs".
            if (entry.position > 1)
                viewHolder.subtitle.setText(entry.position + " songs");
            else
                viewHolder.subtitle.setText(entry.position + " song");


            // The bitmap is loaded synchronously during bind from the path stored for this album
            // id. A missing entry and a null load both fall back to the default icon.
            Bitmap artImage=null;
            if(albumArtPaths.containsKey(entry.id))
            {
                artImage= MediaUtils.getInstance().loadBitmap(albumArtPaths.get(entry.id));

            }
            if(artImage!=null)
            {
                viewHolder.albumArt.setVisibility(View.VISIBLE);
                viewHolder.defaultIcon.setVisibility(View.GONE);
                viewHolder.albumArt.setImageBitmap(artImage);
            }
            else
            {
                viewHolder.albumArt.setVisibility(View.GONE);
                viewHolder.defaultIcon.setVisibility(View.VISIBLE);
                viewHolder.defaultIcon.setImageDrawable(v().getDrawable(R.drawable.ic_album_default));
            }



            // A recycled holder may arrive with its panel open from another album, so each bind
            // resets it. If the fragment still tracks this panel as open, that link is dropped so
            // a later more-click does not treat a different album's row as the open one.
            viewHolder.expandLayout.setExpanded(false);
            if (expandedLayout == viewHolder.expandLayout) {
                expandedLayout = null;
            }
            viewHolder.itemView.setOnClickListener(v -> onAlbumClicked(entry,v));

            viewHolder.playButton.setText("Play");

            // Each action below runs its task, then closes this row's panel and clears
            // expandedLayout so the next more-click has nothing to collapse.
            viewHolder.nextButton.setOnClickListener((v) -> {

                MediaUtils.getInstance().playAll(songCursor,V());
                viewHolder.expandLayout.a();
                viewHolder.expandLayout.setDuration(300);
                expandedLayout=null;

            });

            viewHolder.enqueueButton.setOnClickListener((v) -> {

                MediaUtils.getInstance().enqueueSongs(appContext,songCursor);
                viewHolder.expandLayout.a();
                viewHolder.expandLayout.setDuration(300);
                expandedLayout=null;
            });

            // position comes from this bind and stays stale after rows above shift, until the row
            // is rebound.
            viewHolder.playlistButton.setOnClickListener((v) -> onAddToPlaylistClicked(position,entry,viewHolder,v));

            viewHolder.artworkButton.setOnClickListener((v) -> {
                // The callback reloads albumArtPaths before rebinding the row, so bindView finds
                // the new path. The rebind is sent to the UI thread whatever thread the callback
                // runs on.
                showChangeArtDialog(entry,() -> {
                    albumArtPaths=settings.getAlbumArt();
                    MediaUtils.runOnUiThread(() -> refreshItem(position));
                });
                viewHolder.expandLayout.a();
                viewHolder.expandLayout.setDuration(300);
                expandedLayout=null;
            });

            viewHolder.shareButton.setOnClickListener((v) -> {

                MediaUtils.getInstance().shareSongs (V(),MediaUtils.getInstance().getSongUris(songCursor),null);
                viewHolder.expandLayout.a();
                viewHolder.expandLayout.setDuration(300);
                expandedLayout=null;
            });

            viewHolder.deleteButton.setOnClickListener((v) -> {

                // Confirming hides the whole album through reloadExcluding, not single songs.
                showDeleteDialog(2,entry,() -> removeSongFromAlbum(entry,position));
                viewHolder.expandLayout.a();
                viewHolder.expandLayout.setDuration(300);
                expandedLayout=null;
            });

            viewHolder.moreButton.setOnClickListener((v) -> onMoreClicked(viewHolder,songCursor,position,entry,v));


        }


        /**
         * Caches the row's views; songsCursor belongs to the holder and is replaced on every bind.
         */
        public class AlbumViewHolder extends RecyclerView.ViewHolder {
            public TextView title, subtitle,playButton;
            public ImageView defaultIcon,albumArt, moreButton;
            public ExpandableLayout expandLayout;
            public RelativeLayout nextButton, enqueueButton,playlistButton,artworkButton,shareButton,deleteButton;
            public Cursor songsCursor;

            public AlbumViewHolder(View mainView) {
                super(mainView);
                title = mainView.findViewById(R.id.line1);
                subtitle = mainView.findViewById(R.id.line2);
                defaultIcon = mainView.findViewById(R.id.iconDefault);
                albumArt = mainView.findViewById(R.id.imgAlbumArt);
                moreButton = mainView.findViewById(R.id.imgMore);
                expandLayout= mainView.findViewById(R.id.llMoreExpand);
                nextButton= mainView.findViewById(R.id.llNext);
                enqueueButton= mainView.findViewById(R.id.llEnqueue);
                playlistButton= mainView.findViewById(R.id.llPlaylist);
                artworkButton= mainView.findViewById(R.id.llArtwork);
                shareButton= mainView.findViewById(R.id.llShare);
                deleteButton= mainView.findViewById(R.id.llDelete);
                playButton= mainView.findViewById(R.id.txtNext);
            }
        }

        /**
         * Opens the album's track list, passing its id, its name and type 1.
         */
        public void onAlbumClicked(PlaylistEntry entry,View view)
        {
            Intent intent = new Intent(appContext,AlbumSongsListScreen.class);
            intent.putExtra("id",entry.id);
            intent.putExtra("name",entry.name);
            intent.putExtra("type",1);
            g0(intent);
        }

        /**
         * In list mode it toggles an inline panel; in grid mode it shows a popup menu with the
         * same actions.
         */
        public void onMoreClicked(AlbumViewHolder viewHolder, Cursor songCursor, int position, PlaylistEntry entry, View view)
        {
            if(settings.getAlbumType()==0)
            {
                // Any open panel, including this row's own, is collapsed first.
                if(expandedLayout!=null) {
                    // This is the duration of the collapse animation
                    expandedLayout.setDuration(300);
                    expandedLayout.d(false,true);
                }
                // Tapping the open row's more button again only closes it. Tapping another row
                // waits 300 ms, the collapse length set above, before opening this row's panel and
                // recording it as open.
                if(expandedLayout==viewHolder.expandLayout)
                {
                    expandedLayout=null;
                }
                else {
                    new Handler().postDelayed(() -> {
                            viewHolder.expandLayout.c();
                            expandedLayout= viewHolder.expandLayout;

                    },300);
                }
            }

            else {

                LayoutInflater inflater = (LayoutInflater) appContext.getApplicationContext()
                        .getSystemService(appContext.LAYOUT_INFLATER_SERVICE);

                // Measured without constraints so the popup knows its wrapped size before it is
                // shown.
                View customView = inflater.inflate(R.layout.item_more_tracks,null);
                customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

                popupWindow.setElevation(20);

                //getting location coordinates of more button
                Rect rect = MediaUtils.getInstance().getViewRect(viewHolder.moreButton);
                popupWindow.showAtLocation(viewHolder.moreButton, Gravity.TOP |Gravity.LEFT, rect.left,rect.bottom);
                popupWindow.showAsDropDown(viewHolder.moreButton, 0, 5);
                TextView txtPlay= customView.findViewById(R.id.txtPlayNext);
                TextView txtEnqueue= customView.findViewById(R.id.txtEnqueue);
                TextView txtAddToPlaylsit= customView.findViewById(R.id.txtAddToPlaylist);
                // The trim, ringtone and edit entries are hidden in this album menu.
                View txtTrim= customView.findViewById(R.id.txtTrim);
                txtTrim.setVisibility(View.GONE);
                View txtSetRingTone= customView.findViewById(R.id.txtSetAsRingtone);
                txtSetRingTone.setVisibility(View.GONE);
                TextView txtArtwork= customView.findViewById(R.id.txtArtwork);
                View txtEdit= customView.findViewById(R.id.txtEditTrack);
                txtEdit.setVisibility(View.GONE);
                TextView txtShare= customView.findViewById(R.id.txtShare);
                TextView txtdelete= customView.findViewById(R.id.txtDelete);
                txtPlay.setText("Play");

                txtPlay.setOnClickListener((View v) -> {
                    popupWindow.dismiss();
                    MediaUtils.getInstance().playAll(songCursor,appContext);

                });

                txtEnqueue.setOnClickListener((View v) -> {
                    popupWindow.dismiss();
                    MediaUtils.getInstance().enqueueSongs(appContext,songCursor);

                });

                txtAddToPlaylsit.setOnClickListener((View v) -> addToPlaylistFromMenu(position,entry,popupWindow,v));

                txtArtwork.setOnClickListener((View v) -> {
                    popupWindow.dismiss();
                    // Same artwork flow as the panel's button: the art map is reloaded before the
                    // row at position is updated on the UI thread.
                    showChangeArtDialog(entry,() -> {
                        //recreate albumArt list
                        albumArtPaths=settings.getAlbumArt();
                        MediaUtils.runOnUiThread(() -> d(position));
                    });
                });

                txtShare.setOnClickListener((View v) -> {
                    popupWindow.dismiss();
                    MediaUtils.getInstance().shareSongs (V(),MediaUtils.getInstance().getSongUris(songCursor),null);

                });

                txtdelete.setOnClickListener((View v) -> {
                    popupWindow.dismiss();
                    showDeleteDialog(2,entry,() -> { removeSong(entry,position);});
                });

            }

        }

        /**
         * Sends the album's id, its name and its bound position to the playlist screen, then
         * closes the panel and clears expandedLayout.
         */
        public void onAddToPlaylistClicked(int position, PlaylistEntry entry, AlbumViewHolder viewHolder, View view)
        {
            Intent intent = new Intent(appContext,AddsongToPlaylistScreen.class);
            intent.putExtra("type",MediaUtils.getInstance().presetTwo);
            intent.putExtra("pos",position);
            intent.putExtra("id",entry.id);
            intent.putExtra("name",entry.name);
            g0(intent);
            viewHolder.expandLayout.a();
            viewHolder.expandLayout.setDuration(300);
            expandedLayout=null;

        }

        /**
         * Sends the same intent as onAddToPlaylistClicked, but for the grid popup, which is
         * dismissed instead of a panel.
         */
        public void addToPlaylistFromMenu(int position, PlaylistEntry entry, PopupWindow popUpWindow, View view)
        {
            Intent intent = new Intent(appContext,AddsongToPlaylistScreen.class);
            intent.putExtra("type",MediaUtils.getInstance().presetTwo);
            intent.putExtra("pos",position);
            intent.putExtra("id",entry.id);
            intent.putExtra("name",entry.name);
            g0(intent);
            popUpWindow.dismiss();

        }

        /**
         * Hides the whole album, whatever the name says. position must be the current adapter
         * position for the removal animation to target the right row.
         */
        public void removeSong(PlaylistEntry entry, int position)
        {
            reloadExcluding(AlbumSongsFragment.this,entry.id, position);
        }

        /**
         * Rebinding the row makes bindView reload the album's artwork and song count.
         */
        public void refreshItem(int position)
        {
            notifyItemChanged(position);
        }

        /**
         * Same as removeSong; the list-mode delete button calls this one.
         */
        public void removeSongFromAlbum(PlaylistEntry entry, int position)
        {
            reloadExcluding(AlbumSongsFragment.this,entry.id, position);
        }

    }


}
