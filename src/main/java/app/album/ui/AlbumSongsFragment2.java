/*
 * Shows albums from a shared static cursor, either as a vertical list or as a two-column grid,
 * chosen by the album type setting. Each row shows the album name, a song count from tbl_songs and
 * the stored art, and offers play, enqueue, add to playlist, change art, share and delete. In list
 * mode these actions sit in an expandable panel; in grid mode they sit in a popup. excludeAlbum
 * hides an album by adding it to a stored selection string and re-queries the albums. If none
 * remain, it hides the artist as well, then posts the list refresh to the main handler. The static
 * cursor must be non-null before onCreateView runs, and prefs and database are only set there.
 */
package app.album.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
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

public class AlbumSongsFragment2 extends SongEditorFragment {

    /**
     * excludeAlbum adds this id to the deleted artist ids and to the artist selection once the
     * last album is hidden.
     */
    public static int albumId;
    /**
     * Passed to getAlbumsByArtist for the re-query and to renameArtistToUnknown when no albums
     * remain.
     */
    public static String tableName;
    public TextView emptyText;
    /**
     * Static so that the static excludeAlbum, through updateAlbumList, and other fragments can
     * reach the current adapter.
     */
    public static AlbumSongsAdapter adapter;
    /**
     * Maps album id to an image path; it is replaced from settings in onCreateView, and bindView
     * only tries a bitmap for ids that have an entry.
     */
    public HashMap<Integer, String> artPaths = new HashMap<>();
    public RecyclerView recyclerView;
    public static Context appContext;
    /**
     * Album rows read by bindView through the album_id and album columns; onCreateView calls
     * getCount on it, so it must already be set.
     */
    public static Cursor cursor;
    public SongDatabase database;
    public SettingsStore prefs;
    /**
     * The one panel recorded as open in list mode, or null; toggleMoreOptions and every panel
     * action keep it in step.
     */
    public ExpandableLayout expandedLayout;

    // Hides the album from the list; once no albums remain, the artist is hidden as well.
    public static void excludeAlbum(AlbumSongsFragment2 fragment, PlaylistEntry entry, int position) {
        // The stored id list is read, appended to and written back; the same read-modify-write is
        // used for artist ids below.
        List<Integer> deletedIds = SettingsStore.getInstance(fragment.W()).getDeletedAlbumIds();
        deletedIds.add(entry.id);
        SettingsStore.getInstance(fragment.W()).setDeletedAlbumIds(deletedIds);
        // The selection grows one clause per hidden album: empty becomes "_id != 12", and a second
        // call with 30 gives "_id != 12 and _id != 30".
        String selection = SettingsStore.getInstance(fragment.W()).getAlbumSelectionArg();
        if (selection.equalsIgnoreCase("") || selection.isEmpty()) {
            selection += "_id != " + entry.id;
        } else {
            selection += " and _id != " + entry.id;
        }
        SettingsStore.getInstance(fragment.W()).setAlbumSelectionArg(selection);
        // The re-query uses the just-saved selection and the current sort; its result drives both
        // the empty check and the cursor later swapped into the list.
        Cursor albumCursor = SongDatabase.getInstance(fragment.W()).getAlbumsByArtist(tableName, SettingsStore.getInstance(fragment.W()).getAlbumSortArg(), SettingsStore.getInstance(fragment.W()).getAlbumSelectionArg());
        // A null or empty result means the artist has no visible album left, so albumId is
        // excluded from the artist selection in the same way.
        if (albumCursor == null || albumCursor.getCount() <= 0) {
            deletedIds = SettingsStore.getInstance(fragment.W()).getDeletedArtistIds();
            deletedIds.add(albumId);
            SettingsStore.getInstance(fragment.W()).setDeletedArtistIds(deletedIds);
            selection = SettingsStore.getInstance(fragment.W()).getArtistSelectionArg();
            if (selection.equalsIgnoreCase("") || selection.isEmpty()) {
                selection += "_id != " + albumId;
            } else {
                selection += " and _id != " + albumId;
            }
            SettingsStore.getInstance(fragment.W()).setArtistSelectionArg(selection);
            fragment.database.renameArtistToUnknown(tableName);
        }
        // Reads fragment.prefs, which is only assigned in onCreateView, so the fragment's view
        // must have been created first.
        MusicPlayerApplication.artistsCursor = MediaUtils.getInstance().queryArtists(appContext, fragment.prefs.getArtistSelectionArg(), fragment.prefs.getArtistSortArg());
        // The captured albumCursor and position are handed to the main handler, so the adapter and
        // view changes run on that handler's thread.
        Runnable runnable = () -> fragment.updateAlbumList(position, albumCursor);
        MusicPlayerApplication.mainHandler.post(runnable);
    }

    /**
     * Swaps in the re-queried album cursor, then shows either the empty text or the list; the
     * artist list adapter is only touched when it exists.
     */
    public void updateAlbumList(int position, Cursor cursor) {
        adapter.a_5.f(position, 1);
        adapter.swapCursor(cursor);
        if (cursor == null || cursor.getCount() <= 0) {
            if (ArtistListFragment.adapter != null) {
                // With 5 artists in the refreshed cursor the index passed is 4, which is the last
                // artist row.
                ArtistListFragment.adapter.d(MusicPlayerApplication.artistsCursor.getCount() - 1);
                ArtistListFragment.adapter.a_5.b();
            }
            emptyText.setText("No Album Found!");
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (ArtistListFragment.adapter != null) {
            // Index 0 is only passed when at least one artist remains, so an empty artist cursor
            // never gets a row index.
            if (MusicPlayerApplication.artistsCursor.getCount() > 0) {
                ArtistListFragment.adapter.d(0);
            }
            ArtistListFragment.adapter.a_5.b();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle bundle) {
        // Inflated without a parent, so layout params from the XML root are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_album_song_list, null);
        // prefs, database and appContext are assigned here and read by excludeAlbum and the
        // adapter, so neither works before this runs.
        prefs = SettingsStore.getInstance(W());
        database = SongDatabase.getInstance(W());
        appContext = W();
        artPaths = prefs.getAlbumArt();
        recyclerView = view.findViewById(R.id.recyclerview_grid);
        emptyText = view.findViewById(R.id.txtNoSong);
        emptyText.setText("No Album Found!");
        adapter = new AlbumSongsAdapter(appContext, cursor);
        // Album type 0 gives a vertical list and any other value a two-column grid;
        // onCreateViewHolder, bindView and toggleMoreOptions check the same value.
        if (prefs.getAlbumType() == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(V(), 2));
        }
        recyclerView.setAdapter(adapter);
        // The empty text and the list are shown one at a time, based on the static cursor's row
        // count at creation.
        if (cursor.getCount() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

    public class AlbumSongsAdapter extends CursorRecyclerAdapter {
        public final AlbumSongsFragment2 fragment = AlbumSongsFragment2.this;

        public AlbumSongsAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout follows the album type, so the holder must find the same view ids in
            // both the list and the grid item.
            return new AlbumSongsAdapter.AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(prefs.getAlbumType() == 0? R.layout.inflate_list_item :R.layout.inflate_grid_item, parent, false));
        }

        @Override
        public void bindView(RecyclerView.b0 viewHolder, Cursor cursor, int position) {
            AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
            PlaylistEntry entry = new PlaylistEntry();
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks album_id
            // or album.
            entry.id = cursor.getInt(cursor.getColumnIndexOrThrow("album_id"));
            entry.name = cursor.getString(cursor.getColumnIndexOrThrow("album"));
            // The album name has its quotes escaped and is embedded in the SQL text. The count is
            // kept in entry.position, so that field holds a song count, not a list index.
            String query = " SELECT * FROM tbl_songs WHERE album = '" + MediaUtils.escapeQuotes(entry.name) + "'";
            Cursor songs = database.getWritableDatabase().rawQuery(query, null);
            entry.position = songs != null ? songs.getCount() : 0;
            if (songs != null) {
                songs.close();
            }
            holder.titleText.setText(entry.name);
            // Plural only above one: 0 gives "0 song", 1 gives "1 song", 3 gives "3 songs".
            if (entry.position > 1) {
                holder.subtitleText.setText(entry.position + " songs");
            } else {
                holder.subtitleText.setText(entry.position + " song");
            }

            // A mapped path whose bitmap loads shows the art; no mapping, or a null load, falls
            // back to the default icon.
            Bitmap bitmap = null;
            if (artPaths.containsKey(entry.id))
                bitmap = MediaUtils.getInstance().loadBitmap(artPaths.get(entry.id));
            if (bitmap != null) {
                holder.albumArt.setVisibility(View.VISIBLE);
                holder.defaultIcon.setVisibility(View.GONE);
                holder.albumArt.setImageBitmap(bitmap);
            } else {
                holder.albumArt.setVisibility(View.GONE);
                holder.defaultIcon.setVisibility(View.VISIBLE);
                holder.albumArt.setImageDrawable(AlbumSongsFragment2.this.v().getDrawable(R.drawable.ic_album_default));
            }

            holder.nextText.setText("Next");

            // Recycled holders keep their old panel state, so in list mode the panel is collapsed
            // on every bind. The record is also cleared if it points at this holder, so
            // toggleMoreOptions does not treat a reused panel as open.
            if (prefs.getAlbumType() == 0) {
                holder.moreExpandLayout.setExpanded(false);
                if (expandedLayout == holder.moreExpandLayout) {
                    expandedLayout = null;
                }
            }

            // The album's tracks are queried once per bind, and every action below shares that
            // cursor. The row's cursor from its earlier bind is closed, unless it became the player's list.
            MediaUtils.closeUnlessPlaying(holder.songsCursor);
            Cursor tracks = MediaUtils.getInstance().queryAlbumSongs(appContext, entry.name, prefs.getTrackSortArg());
            holder.songsCursor = tracks;

            // Tapping the row opens the album's songs screen; the action buttons below each have
            // their own listeners.
            holder.itemView.setOnClickListener(v -> openAlbumSongs(entry, v));

            // Each panel action ends by clearing expandedLayout, so the next toggle finds no panel
            // recorded as open.
            holder.nextLayout.setOnClickListener(view -> {
                MediaUtils.getInstance().playAll(tracks, AlbumSongsFragment2.this.W());
                holder.moreExpandLayout.a();
                holder.moreExpandLayout.setDuration(300);
                expandedLayout = null;
            });
            holder.enqueueLayout.setOnClickListener(view -> {
                MediaUtils.getInstance().enqueueSongs(AlbumSongsFragment2.this.W(), tracks);
                holder.moreExpandLayout.a();
                holder.moreExpandLayout.setDuration(300);
                expandedLayout = null;
            });
            holder.playlistLayout.setOnClickListener(view -> openAddToPlaylist(holder, position, entry, view));

            holder.artworkLayout.setOnClickListener(view -> {
                // The art dialog's callback is routed through MediaUtils.runOnUiThread before the
                // adapter acts on this position.
                showChangeArtDialog(entry, () -> MediaUtils.runOnUiThread(() -> d(position)));
                holder.moreExpandLayout.a();
                holder.moreExpandLayout.setDuration(300);
                expandedLayout = null;
            });

            holder.shareLayout.setOnClickListener(view -> {
                holder.moreExpandLayout.a();
                holder.moreExpandLayout.setDuration(300);
                expandedLayout = null;
                MediaUtils.getInstance().shareSongs(AlbumSongsFragment2.this.V(), MediaUtils.getInstance().getSongUris(tracks), null);
            });

            holder.deleteLayout.setOnClickListener(view -> {
                holder.moreExpandLayout.a();
                holder.moreExpandLayout.setDuration(300);
                expandedLayout = null;
                // Album deletes pass type 2, with a QueueActionCallback holding this adapter, the
                // entry and the position.
                showDeleteDialog(2, entry, new QueueActionCallback(this, entry, position));
            });

            // Receives the same tracks cursor as the panel actions, so the grid popup acts on this
            // bind's query.
            holder.moreButton.setOnClickListener(view -> toggleMoreOptions(holder, tracks, position, entry, view));
        }

        /**
         * Starts the album songs screen with the album id, name and type 1 as extras.
         */
        public void openAlbumSongs(PlaylistEntry entry, View view) {
            Intent intent = new Intent(appContext, AlbumSongsListScreen.class);
            intent.putExtra("id", entry.id);
            intent.putExtra("name", entry.name);
            intent.putExtra("type", 1);
            AlbumSongsFragment2.this.g0(intent);
        }

        /**
         * The panel variant of adding to a playlist: it updates the panel and clears the record
         * first, then sends presetTwo, the position, the id and the name.
         */
        public void openAddToPlaylist(AlbumSongsFragment2.AlbumSongsAdapter.AlbumViewHolder holder, int position, PlaylistEntry entry, View view) {
            holder.moreExpandLayout.a();
            holder.moreExpandLayout.setDuration(300);
            expandedLayout = null;
            Intent intent = new Intent(appContext, AddsongToPlaylistScreen.class);
            intent.putExtra("type", MediaUtils.getInstance().presetTwo);
            intent.putExtra("pos", position);
            intent.putExtra("id", entry.id);
            intent.putExtra("name", entry.name);
            AlbumSongsFragment2.this.g0(intent);
        }

        /**
         * Sends the same extras as openAddToPlaylist, but dismisses the popup after starting the
         * screen instead of updating a panel.
         */
        public void addToPlaylistFromPopup(int position, PlaylistEntry entry, PopupWindow popup, View v) {
            Intent intent = new Intent(appContext, AddsongToPlaylistScreen.class);
            intent.putExtra("type", MediaUtils.getInstance().presetTwo);
            intent.putExtra("pos", position);
            intent.putExtra("id", entry.id);
            intent.putExtra("name", entry.name);
            AlbumSongsFragment2.this.g0(intent);
            popup.dismiss();
        }

        /**
         * In list mode at most one panel is recorded as open. Suppose A is recorded and B's button
         * is tapped: A gets d(false, true) with 300 ms, then after a 300 ms delay B gets c() and
         * becomes the record. Tapping A's own button while it is recorded clears the record and
         * returns.
         */
        public void toggleMoreOptions(AlbumViewHolder holder, Cursor cursor, int position, PlaylistEntry entry, View view) {
            if (prefs.getAlbumType() == 0) {
                if (expandedLayout != null) {
                    expandedLayout.setDuration(300);
                    expandedLayout.d(false, true);
                }
                if (expandedLayout == holder.moreExpandLayout) {
                    expandedLayout = null;
                    return;
                }
                // The delay matches the 300 ms given to the previous panel; the record is only set
                // inside the delayed task.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    holder.moreExpandLayout.c();
                    expandedLayout = holder.moreExpandLayout;
                }, 300);
            } else {
                // Grid mode builds a new popup on every tap instead of using a panel.
                LayoutInflater layoutInflater = (LayoutInflater) appContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.item_more_tracks, null);
                // A 0 spec is MeasureSpec.UNSPECIFIED, so the popup view is measured at its
                // natural size before it is shown.
                popupView.measure(0, 0);
                int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // A focusable PopupWindow takes focus, so outside taps and back dismiss it.
                boolean focusable = true; // lets taps outside the popup also dismiss it
                final PopupWindow popUpWindow = new PopupWindow(popupView, popupWidth, popupHeight, focusable);
                popUpWindow.setElevation(20);
                Rect location = MediaUtils.getInstance().getViewBounds(holder.moreButton);
                popUpWindow.showAtLocation(holder.moreButton, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
                popUpWindow.showAsDropDown(holder.moreButton, 0, 5);

                TextView txtNext = popupView.findViewById(R.id.txtPlayNext);
                TextView txtEnqueue = popupView.findViewById(R.id.txtEnqueue);
                TextView txtPlaylist = popupView.findViewById(R.id.txtAddToPlaylist);
                View txtTrim = popupView.findViewById(R.id.txtTrim);
                View txtRingtone = popupView.findViewById(R.id.txtSetAsRingtone);
                TextView txtArtwork = popupView.findViewById(R.id.txtArtwork);
                View txtEdit = popupView.findViewById(R.id.txtEditTrack);
                TextView txtShare = popupView.findViewById(R.id.txtShare);
                TextView txtDelete = popupView.findViewById(R.id.txtDelete);

                // Trim, ringtone and edit are hidden, so only the album-wide actions remain in the
                // popup.
                txtTrim.setVisibility(View.GONE);
                txtRingtone.setVisibility(View.GONE);
                txtEdit.setVisibility(View.GONE);

                // The first entry is relabeled "Play" and plays every track in the album's cursor.
                txtNext.setText("Play");
                txtNext.setOnClickListener(v -> {
                    MediaUtils.getInstance().playAll(cursor, appContext);
                    popUpWindow.dismiss();
                });

                txtEnqueue.setOnClickListener(v -> {
                    MediaUtils.getInstance().enqueueSongs(appContext, cursor);
                    popUpWindow.dismiss();
                });

                txtPlaylist.setOnClickListener(v -> addToPlaylistFromPopup(position, entry, popUpWindow, v));

                txtArtwork.setOnClickListener(v -> {
                    showChangeArtDialog(entry, () -> MediaUtils.runOnUiThread(() -> d(position)));
                    popUpWindow.dismiss();
                });

                txtShare.setOnClickListener(v -> {
                    popUpWindow.dismiss();
                    MediaUtils.getInstance().shareSongs(AlbumSongsFragment2.this.V(), MediaUtils.getInstance().getSongUris(cursor), null);
                });

                txtDelete.setOnClickListener(v -> {
                    // The popup's delete uses ItemCallbackAdapter, while the panel's delete uses
                    // QueueActionCallback, both with the same entry and position.
                    showDeleteDialog(2, entry, new ItemCallbackAdapter(this, entry, position));
                    popUpWindow.dismiss();
                });
            }
        }

        /**
         * Looks up the same ids whichever row layout was inflated.
         */
        public class AlbumViewHolder extends RecyclerView.ViewHolder {

            public ImageView albumArt;
            public ImageView defaultIcon;
            public TextView titleText;
            public TextView subtitleText;
            public ImageView moreButton;
            public ExpandableLayout moreExpandLayout;
            public RelativeLayout nextLayout, enqueueLayout, playlistLayout, artworkLayout, shareLayout, deleteLayout;
            public TextView nextText;
            /**
             * The tracks cursor from the latest bind, kept so the next bind of this holder can
             * close it.
             */
            public Cursor songsCursor;

            public AlbumViewHolder(View rootView) {
                super(rootView);
                titleText = rootView.findViewById(R.id.line1);
                subtitleText = rootView.findViewById(R.id.line2);
                defaultIcon = rootView.findViewById(R.id.iconDefault);
                albumArt = rootView.findViewById(R.id.imgAlbumArt);
                moreButton = rootView.findViewById(R.id.imgMore);
                moreExpandLayout = rootView.findViewById(R.id.llMoreExpand);

                nextLayout = rootView.findViewById(R.id.llNext);
                enqueueLayout = rootView.findViewById(R.id.llEnqueue);
                playlistLayout = rootView.findViewById(R.id.llPlaylist);
                artworkLayout = rootView.findViewById(R.id.llArtwork);
                shareLayout = rootView.findViewById(R.id.llShare);
                deleteLayout = rootView.findViewById(R.id.llDelete);

                nextText = rootView.findViewById(R.id.txtNext);
            }
        }
    }
}
