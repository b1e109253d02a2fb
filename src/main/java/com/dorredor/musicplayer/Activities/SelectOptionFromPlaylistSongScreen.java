/*
 * Shows the songs of one playlist, named by the "name" intent extra, as a list the user can
 * reorder by dragging and pick songs from, and then runs a bulk action on the picked songs: share,
 * add to the queue, remove from the playlist, mark as favourite, or add to another playlist. Row
 * data comes from a cursor returned by querySortedPlaylistSongs. Song details missing from the
 * song database are built from that cursor and stored on first bind. The static selectedSongIds
 * list is shared by the adapter's select buttons, the select-all control and every action handler.
 * Most actions clear it and reset the title and select-all button afterwards. Reordering and
 * removal write to a table whose name is the playlist name with its spaces removed.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.q.e.n;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SelectOptionClickListener;
import app.database.SongDatabase;
import app.callback.EqualizerListener;
import app.model.SongInfo;
import app.media.CursorRecyclerAdapter;
import app.media.MovedItemCallback;
import app.media.MediaUtils;
import app.prefs.SettingsStore;
import app.util.CommonUtils;

import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Passes itself to MovedItemCallback when the list is built, and supplies onItemMove and
 * onItemClear for the drag.
 */
public class SelectOptionFromPlaylistSongScreen extends f implements EqualizerListener {
    public SettingsStore settings;
    public Context context;
    public PlaylistSongAdapter adapter;
    /**
     * Replaced by a fresh query after each move and after a removal. Its row count decides whether
     * select-all shows as selected.
     */
    public Cursor cursor;
    public TextView txtTitle;
    /**
     * With spaces stripped, this is the table name used by the swap updates in onItemMove and by
     * the deletes in removeSelectedFromPlaylist.
     */
    public String mName;
    public SongDatabase db;
    public Button btnSelectAll;
    /**
     * Set only when the playlist has rows at creation, so it is null for an empty playlist.
     */
    public n touchHelper;
    /**
     * Static, so it outlives a single screen instance, which is why onCreate clears it. It holds
     * song id values, and those values are also used as playlist_musicid keys when deleting.
     */
    public static ArrayList<Integer> selectedSongIds = new ArrayList<>();

    /**
     * Row binding reads the song id from the cursor row and everything else from SongDatabase,
     * falling back to the cursor only for songs not stored yet.
     */
    public class PlaylistSongAdapter extends CursorRecyclerAdapter {
        public PlaylistSongAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        public class SongViewHolder extends RecyclerView.b0 {
            public ImageView defaultAlbumArt, defaultImage, albumArt;
            public Button btnSelect;
            public TextView txtName, txtDurationAndArtist;


            public SongViewHolder(View view) {
                super(view);

                defaultImage = (ImageView) view.findViewById(R.id.imgDefault);
                defaultAlbumArt = (ImageView) view.findViewById(R.id.imgDefaultAlbumart);
                albumArt = (ImageView) view.findViewById(R.id.imgAlbumArt);
                txtName = (TextView) view.findViewById(R.id.txtName);
                txtDurationAndArtist = (TextView) view.findViewById(R.id.txtDurationAndArtist);
                btnSelect = (Button) view.findViewById(R.id.btnSelect);
            }
        }

        @Override
        public RecyclerView.b0 i(ViewGroup viewGroup, int i) {
            // Each row is inflated from item_select_playlist_songs and wrapped in a
            // SongViewHolder, which looks up its views once.
            return new SongViewHolder(CommonUtils.inflate(viewGroup, R.layout.item_select_playlist_songs, viewGroup, false));
        }

        @Override
        public void bindView(final RecyclerView.b0 holder, final Cursor cursor, int i) {
            final SongViewHolder songViewHolder = (SongViewHolder) holder;
            final int nid = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            SongInfo songInfo = db.getSongById(nid);
            // A null title is taken as "not stored yet". The song is then built from this cursor
            // row and inserted, so later binds of the same id read it from the database.
            if(songInfo.title==null) {
                songInfo = MediaUtils.getInstance().cursorToSongDetail(cursor, SelectOptionFromPlaylistSongScreen.this.context);
                db.insertSong(songInfo);
            }


            songViewHolder.defaultImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN is consumed by returning true. Every other action returns
                    // false and is left to normal handling.
                    if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                        touchHelper.t(songViewHolder);
                        return true;
                    }
                    return false;
                }
            });

            // The lambda below needs an effectively final reference, and songInfo may have been
            // reassigned above.
            final SongInfo finalSongInfo = songInfo;
            songViewHolder.txtName.setText(songInfo.title);
            songViewHolder.txtDurationAndArtist.setText(songInfo.artist);
            // The selection list holds id values, and every check and change here uses that
            // same field.
            songViewHolder.btnSelect.setSelected(selectedSongIds.contains(songInfo.id));

            String albumart = songInfo.artPath;
            // Only a non-null path that does not start with "content" is decoded as a bitmap. Null
            // paths and content-style URIs fall back to the default album art view.
            if (albumart != null && !albumart.startsWith("content")) {
                songViewHolder.albumArt.setVisibility(View.VISIBLE);
                Bitmap bm;
                bm = MediaUtils.getInstance().loadBitmap(songInfo.artPath);
                songViewHolder.albumArt.setImageBitmap(bm);
                songViewHolder.defaultAlbumArt.setVisibility(View.GONE);
            } else {
                songViewHolder.defaultAlbumArt.setVisibility(View.VISIBLE);
                songViewHolder.albumArt.setVisibility(View.GONE);
            }

            // The listener captures this bind's song. Because it is replaced on each bind, a
            // recycled row always toggles the song it currently shows.
            songViewHolder.btnSelect.setOnClickListener(view -> toggleSongSelection(songViewHolder, finalSongInfo, cursor, view));
            songViewHolder.a_5.setOnClickListener(new SelectOptionClickListener(songViewHolder));
        }

        /**
         * Flips the button state and the id's membership in the shared list, then recomputes the
         * select-all state and the title from the list size.
         */
        public void toggleSongSelection(SongViewHolder songViewHolder, SongInfo finalSongInfo, Cursor cursor, View view) {
            if (songViewHolder.btnSelect.isSelected()){
                songViewHolder.btnSelect.setSelected(false);
                // Casting the id to Object makes remove match by value; an int argument would pick
                // the list's remove-by-index overload instead.
                if (selectedSongIds.contains(finalSongInfo.id))
                    selectedSongIds.remove((Object)finalSongInfo.id);
            }
            else{
                songViewHolder.btnSelect.setSelected(true);
                if (!selectedSongIds.contains(finalSongInfo))
                    selectedSongIds.add(finalSongInfo.id);
            }

            // Compares against the activity's current cursor, not the row's cursor. For example,
            // with 5 playlist rows and 5 ids selected, the select-all button turns selected; with
            // 4 selected it does not.
            btnSelectAll.setSelected(selectedSongIds.size() == SelectOptionFromPlaylistSongScreen.this.cursor.getCount());
            // Only sizes above 1 get the plural, so both 0 and 1 read "Song Selected".
            if(selectedSongIds.size()>1)
                txtTitle.setText(selectedSongIds.size()+" Songs Selected");
            else
                txtTitle.setText(selectedSongIds.size()+" Song Selected");
        }
    }

    @Override
    public void onItemMove(int from, int to) {
        // Setting the sort to 0 before the re-query below means the fresh cursor is read with that
        // sort value from settings, not the sort that was active before the drag.
        settings.setPlaylistSongSort(0);
        // Both ids are read before the swap; the cursor is re-read after it, so positions from and
        // to follow the order on screen through a drag of several rows.
        cursor.moveToPosition(from);
        int nid1 = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        cursor.moveToPosition(to);
        int nid2 = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

        SQLiteDatabase writableDatabase = this.db.getWritableDatabase();

        // swap the two ids through a temporary -1 placeholder
        ContentValues values = new ContentValues();
        // Each update finds rows by their current playlist_musicid, so a direct swap would turn nid1 into
        // nid2 and then both back into nid1. The -1 value must not already occur in this table, or
        // those rows get moved as well.
        values.put("playlist_musicid", -1);
        // The first step moves nid1's rows onto the -1 placeholder.
        writableDatabase.update(mName.replaceAll(" ", ""), values, "playlist_musicid= ?", new String[]{String.valueOf(nid1)});


        values.clear();
        values.put("playlist_musicid", nid1);
        // The second step gives nid2's rows the id nid1.
        writableDatabase.update(mName.replaceAll(" ", ""), values, "playlist_musicid= ?", new String[]{String.valueOf(nid2)});


        values.clear();
        values.put("playlist_musicid", nid2);
        // The third step gives the placeholder rows the id nid2, which completes the swap.
        writableDatabase.update(mName.replaceAll(" ", ""), values, "playlist_musicid= ?", new String[]{String.valueOf(-1)});
        // The old cursor is kept so its observer can be detached and it can be closed only after
        // the adapter already holds the new one.
        Cursor oldCursor = this.cursor;
        this.cursor = db.querySortedPlaylistSongs(settings.getPlaylistSongSort(), this.mName, 0);
        // The rows are moved on screen below, so the adapter takes the new cursor without a rebind.
        oldCursor.unregisterDataSetObserver(adapter.observer);
        adapter.cursor = this.cursor;
        this.cursor.registerDataSetObserver(adapter.observer);
        oldCursor.close();
        adapter.a_5.c(from,to);
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2356 is the request code used when the add-to-playlist screen is opened from llAddto.
        // The toast reads the list size before the clear below, so it reports the real count.
        if (resultCode == RESULT_OK && requestCode == 2356) {
            if (selectedSongIds.size() > 1)
                Toast.makeText(context, selectedSongIds.size() + " songs added to playlist", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, selectedSongIds.size() + " song added to playlist", Toast.LENGTH_SHORT).show();
            selectedSongIds.clear();
            btnSelectAll.setSelected(false);
            adapter.a_5.b();
            txtTitle.setText("0 Song Selected");

        }
    }

    @Override
    public void onBackPressed() {
        f_3.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the inflated views
        // pick it up.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_playlist_songslist);
        // Ids left over from an earlier instance would otherwise still count as selected.
        selectedSongIds.clear();
        this.context = this;
        settings = SettingsStore.getInstance(this);
        db = SongDatabase.getInstance(this);
        this.mName = getIntent().getStringExtra("name");
        this.cursor = db.querySortedPlaylistSongs(settings.getPlaylistSongSort(),this.mName,0);

        RecyclerView listPlaylistSongs = (RecyclerView) findViewById(R.id.listPlaylistSongs);
        LinearLayout llAllsongs = (LinearLayout) findViewById(R.id.llAllsongs);
        LinearLayout llAddto = (LinearLayout) findViewById(R.id.llAddto);
        LinearLayout llRemove = (LinearLayout) findViewById(R.id.llRemove);
        LinearLayout llEnque = (LinearLayout) findViewById(R.id.llEnque);
        LinearLayout llFav = (LinearLayout) findViewById(R.id.llFav);
        LinearLayout llShare = (LinearLayout) findViewById(R.id.llShare);
        final LinearLayout llNomusic = (LinearLayout) findViewById(R.id.llNomusic);

        ImageView imgMusic = (ImageView) findViewById(R.id.imgMusic);
        TextView txtNomusic = (TextView) findViewById(R.id.txtNomusic);
        txtTitle = (TextView) findViewById(R.id.txt_title);

        findViewById(R.id.imgBack).setOnClickListener(view -> this.finish());
        // The adapter and the drag support are created only when the playlist has rows.
        // toggleSelectAll checks for a null adapter for the empty case.
        if (this.cursor.getCount() > 0) {
            listPlaylistSongs.setVisibility(View.VISIBLE);
            llNomusic.setVisibility(View.GONE);
            listPlaylistSongs.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
            touchHelper = new n(new MovedItemCallback(this));
            touchHelper.i(listPlaylistSongs);
            adapter = new PlaylistSongAdapter(this.context, this.cursor);
            listPlaylistSongs.setAdapter(this.adapter);
        } else {
            listPlaylistSongs.setVisibility(View.GONE);
            llNomusic.setVisibility(View.VISIBLE);
            if (settings.getSelectedTheme() == 6) {
                imgMusic.setColorFilter(Color.BLACK);
                txtNomusic.setTextColor(Color.BLACK);
            }
        }

        // Each selected id is turned into a file Uri from the stored file path. The selection is
        // reset before the list of Uris is handed to shareSongs.
        llShare.setOnClickListener(view -> {
            if (selectedSongIds.size() > 0) {
                ArrayList<Uri> info = new ArrayList<>();
                for (int songId : selectedSongIds)
                    info.add(Uri.fromFile(new File(db.getSongById(songId).filePath)));
                selectedSongIds.clear();
                btnSelectAll.setSelected(false);
                adapter.a_5.b();
                txtTitle.setText("0 Song Selected");
                MediaUtils.getInstance().shareSongs(context, info, null);
            } else
                Toast.makeText(this, "Please select songs to share. ", Toast.LENGTH_SHORT).show();
        });

        llEnque.setOnClickListener(this::addSelectedToQueue);

        llRemove.setOnClickListener(view -> removeSelectedFromPlaylist(llNomusic,listPlaylistSongs,llAllsongs,view));

        llFav.setOnClickListener(this::addSelectedToFavourites);

        // The selection is kept while the other screen is open. onActivityResult clears it only
        // when the result is OK.
        llAddto.setOnClickListener(view -> {
            if (selectedSongIds.size() <= 0) {
                Toast.makeText(context, "Please select songs", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, AddsongToPlaylistScreen.class);
            intent.putExtra("type", MediaUtils.getInstance().listType);
            intent.putExtra("pos", 0);
            startActivityForResult(intent, 2356);
        });

        llAllsongs.setOnClickListener(this::toggleSelectAll);

        // The earlier handlers read btnSelectAll only when clicked, so assigning it after they are
        // created is enough. The button and the "All" label both forward to llAllsongs, so every
        // path runs toggleSelectAll.
        btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
        TextView txtAll = (TextView) findViewById(R.id.txtAll);
        btnSelectAll.setOnClickListener(view -> llAllsongs.performClick());
        btnSelectAll.setOnClickListener(view -> llAllsongs.performClick());
        txtAll.setOnClickListener(view -> llAllsongs.performClick());

    }

    /**
     * Marks each selected song in tbl_songs as queued and numbers the songs after the current
     * highest queue number, in selection order.
     */
    public void addSelectedToQueue(View view) {
        if (selectedSongIds.size() <= 0) {
            Toast.makeText(context, "Please select songs", Toast.LENGTH_SHORT).show();
            return;
        }
        int nmax = 1;
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        // Queue numbers go on after the current maximum, so the first selected song gets the
        // maximum plus one. Example: max 7 with three songs selected gives 8, 9 and 10.
        Cursor maxCursor = writableDatabase.rawQuery("SELECT max(music_queueNum) FROM tbl_songs", null);
        if (maxCursor != null) {
            maxCursor.moveToFirst();
            // When the table has no queue numbers, max gives NULL and getInt reads it as 0, so
            // numbering starts at 1.
            nmax = maxCursor.getInt(0) + 1;
            maxCursor.close();
        }
        new ContentValues();
        for (int i = 0; i < selectedSongIds.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("music_is_added_queue", 1);
            values.put("music_queueNum", nmax);
            nmax++;
            // Rows are matched on _id in tbl_songs, not in the playlist table, so the queue flag
            // is set on the song itself.
            writableDatabase.update("tbl_songs", values, "_id= ?", new String[]{String.valueOf(selectedSongIds.get(i))});
        }
        if (selectedSongIds.size() > 1)
            Toast.makeText(context, selectedSongIds.size() + " songs added to queue", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, selectedSongIds.size() + " song added to queue", Toast.LENGTH_SHORT).show();
        selectedSongIds.clear();
        adapter.a_5.b();
        txtTitle.setText("0 Song Selected");
        btnSelectAll.setSelected(false);
    }

    /**
     * Deletes every playlist-table row whose playlist_musicid equals a selected id, then
     * re-queries and switches to the empty view if nothing is left.
     */
    public void removeSelectedFromPlaylist(LinearLayout llNomusic, RecyclerView listPlaylistSongs, LinearLayout llAllsongs,View view) {
        if (selectedSongIds.size() <= 0) {
            Toast.makeText(context, "Please select songs", Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        // Up to 1000 ids go into one OR-joined WHERE clause. Larger selections are split into
        // statements of at most 999 terms each.
        if (selectedSongIds.size() > 1000) {
            // delete in batches of 999 ids per statement
            ArrayList<Integer> batch = new ArrayList<>();
            int count = 0;
            for (int i = 0; i < selectedSongIds.size(); i++) {
                count++;
                batch.add(selectedSongIds.get(i));
                // A batch is flushed when it reaches 999 ids or when the last id has been added.
                // For example, 2500 ids run as 999, 999 and 502.
                if (count == 999 || i == selectedSongIds.size() - 1) {
                    StringBuilder where = new StringBuilder();
                    for (int j = 0; j < batch.size(); j++) {
                        where.append("playlist_musicid");
                        where.append(" = ");
                        where.append(batch.get(j));
                        if (j != batch.size() - 1)
                            where.append(" OR ");
                    }
                    writableDatabase.execSQL(CommonUtils.newBuilder("Delete from ").append(mName.replaceAll(" ", ""))
                            .append(" where ").append(where).toString());
                    batch.clear();
                    // Both the batch and its counter reset, so the next batch starts from zero.
                    count = 0;
                }
            }
        } else {
            // One clause is built, such as "playlist_musicid = 4 OR playlist_musicid = 9" for two
            // selected ids.
            StringBuilder where = new StringBuilder();
            for (int i = 0; i < selectedSongIds.size(); i++) {
                where.append("playlist_musicid");
                where.append(" = ");
                where.append(selectedSongIds.get(i));
                if (i != selectedSongIds.size() - 1)
                    where.append(" OR ");
            }
            writableDatabase.execSQL(CommonUtils.newBuilder("Delete from ").append(mName.replaceAll(" ", ""))
                    .append(" where ").append(where).toString());
        }
        btnSelectAll.setSelected(false);
        // The count is read before the list is cleared further down, so the toast shows how many
        // ids were removed.
        if (selectedSongIds.size() > 1)
            Toast.makeText(context, selectedSongIds.size() + " songs removed", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, selectedSongIds.size() + " song removed", Toast.LENGTH_SHORT).show();

        // Values removed from the playlist table are also taken out of playlistSongIds, so a later select-all
        // does not bring them back.
        for(int i=0;i<selectedSongIds.size();i++)
            PlaylistSongslistScreen.playlistSongIds.remove(PlaylistSongslistScreen.playlistSongIds.indexOf(selectedSongIds.get(i)));
        selectedSongIds.clear();
        // The cursor handed back by swapCursor is closed here, and the field now holds the new
        // query.
        this.cursor = db.querySortedPlaylistSongs(settings.getPlaylistSongSort(),this.mName,-1);
        adapter.swapCursor(this.cursor).close();
        adapter.a_5.b();
        if (this.cursor.getCount() > 0) {
            llNomusic.setVisibility(View.GONE);
            listPlaylistSongs.setVisibility(View.VISIBLE);
        } else {
            listPlaylistSongs.setVisibility(View.GONE);
            llNomusic.setVisibility(View.VISIBLE);
            // With no songs left, the select-all row is hidden along with the list.
            llAllsongs.setVisibility(View.GONE);
        }
        txtTitle.setText("0 Song Selected");
    }

    /**
     * Marks the selected ids as favourites through SongDatabase, then resets the selection and its
     * controls in the same way as the queue action.
     */
    public void addSelectedToFavourites(View view) {
        if (selectedSongIds.size() <= 0) {
            Toast.makeText(context, "Please select songs", Toast.LENGTH_SHORT).show();
            return;
        }
        db.markIdsFavourite(selectedSongIds);
        if (selectedSongIds.size() > 1)
            Toast.makeText(context, selectedSongIds.size() + " songs added to favourite", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, selectedSongIds.size() + " song added to favourite", Toast.LENGTH_SHORT).show();
        selectedSongIds.clear();
        adapter.a_5.b();
        btnSelectAll.setSelected(false);
        txtTitle.setText("0 Song Selected");
    }

    public void toggleSelectAll(View view) {
        // Clearing first means the result is either empty or exactly the contents of playlistSongIds, never a
        // merge with earlier picks.
        selectedSongIds.clear();
        if (btnSelectAll.isSelected()) {
            btnSelectAll.setSelected(false);
        } else {
            btnSelectAll.setSelected(true);
            // Select-all copies from PlaylistSongslistScreen.playlistSongIds rather than from this screen's
            // cursor.
            selectedSongIds.addAll(PlaylistSongslistScreen.playlistSongIds);
        }
        // The title follows the same rule as in toggleSongSelection, so clearing the selection
        // shows "0 Song Selected".
        if(selectedSongIds.size()>1)
            txtTitle.setText(selectedSongIds.size()+" Songs Selected");
        else
            txtTitle.setText(selectedSongIds.size()+" Song Selected");
        // The adapter is null when the playlist was empty at creation, and select-all can still be
        // tapped in that case.
        if (adapter != null)
            adapter.a_5.b();
    }
}
