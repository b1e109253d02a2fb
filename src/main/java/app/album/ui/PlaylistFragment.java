/*
 * Shows the stored playlists and four summary tiles (favourites, recently added, recently played,
 * most played), and handles creating, renaming, deleting, sharing, playing and re-arting
 * playlists. I() builds the view, loads the playlists from SongDatabase into the shared playlists
 * list and fills the tile counters; M() reloads that list and the favourite count. PlaylistAdapter
 * renders the list, and each row's popup menu calls back into the fragment's dialog and save
 * methods, which change the database first and then the list at the same index. Picking gallery
 * art is split in two: the gallery click stores selectedIndex and the row's two image views, and
 * F() reads them back when the pick result arrives. refresh(), reached through
 * HomeScreen.menuActionListener, opens the same dialog used for renaming, in create mode.
 */
package app.album.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.RefreshListener;
import app.database.SongDatabase;
import app.media.MediaUtils;
import app.model.TrackMeta;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.PlaylistSongslistScreen;
import com.dorredor.musicplayer.Activities.SongAddScreen;
import com.dorredor.musicplayer.Activities.SongsListScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PlaylistFragment extends Fragment implements RefreshListener {

    /**
     * Static context used for every dialog, toast, intent and the private image directory in this
     * class, so it must be non-null before any of those paths run.
     */
    public static Context appContext;

    /**
     * Position in playlists of the row whose art is being picked; written by the gallery option
     * and read back in F() when the result returns.
     */
    public int selectedIndex;

    /**
     * Playlists reuse TrackMeta: title is the playlist name and the key used for delete, share and
     * song queries; artPath is null for the default art.
     */
    public ArrayList<TrackMeta> playlists = new ArrayList<>();
    /**
     * Views of the row that started the gallery pick, kept so F() can show the new image at once
     * without waiting for a rebind.
     */
    public ImageView albumArtView, defaultArtView;

    public RecyclerView playlistView;
    public PlaylistAdapter adapter;
    public SongDatabase database;
    public TextView favCountView;
    public SettingsStore store;
    /**
     * Empty-state layout, shown instead of playlistView whenever playlists is empty; I(), M() and
     * removeSongAt all toggle the pair.
     */
    public LinearLayout llNomusic;

    /**
     * Handles the gallery result: shows the scaled image in the stored row at once, then saves it
     * as a file and stores that path in the database and the list.
     */
    @Override
    public void F(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only handles RESULT_OK for request 10030, the code the gallery pick below is started
            // with. It relies on selectedIndex, albumArtView and defaultArtView that the gallery
            // click stored before launching.
            if (requestCode == 10030 && data != null) {
                final Uri fromFile = data.getData();
                // If the bitmap cannot be loaded, or the row views were never stored, nothing is
                // shown and nothing is saved.
                final Bitmap scaledBitmap = MediaUtils.getInstance().loadScaledBitmap(fromFile, V(), 200.0f);
                if (scaledBitmap != null && albumArtView != null && defaultArtView != null) {
                    // The row is updated right away on the main handler, before the file is
                    // written, so the user sees the pick immediately.
                    MusicPlayerApplication.mainHandler.post(() -> {

                        albumArtView.setVisibility(View.VISIBLE);
                        defaultArtView.setVisibility(View.GONE);
                        albumArtView.setImageBitmap(scaledBitmap);
                        adapter.d( selectedIndex);

                        playlistView.k0(selectedIndex);

                    });
                    // The timestamp in the name gives each pick its own file in the app's private
                    // imageDir, so an earlier image is never overwritten.
                    File dir = new ContextWrapper(appContext).getDir("imageDir", Context.MODE_PRIVATE);
                    final File destination = new File(dir, "MI_" + System.currentTimeMillis() + ".jpg");
                    // The write runs after a 10 ms delay on a Handler tied to the calling thread's
                    // looper, after the UI update has been posted.
                    new Handler().postDelayed(() -> {

                        FileOutputStream fileOutputStream = null;
                        boolean saved = false;
                        try {
                            fileOutputStream = new FileOutputStream(destination);
                            // saved becomes true only if compress reports success; any exception
                            // leaves it false.
                            saved = scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            try {
                                if (fileOutputStream != null) fileOutputStream.close();
                            } catch (IOException e) {
                                // A failing close also counts as unsaved, so the database is never
                                // pointed at a file that may be incomplete.
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                        // On failure the row still shows the new bitmap, but artPath and the
                        // database keep the old value, so the next bind shows the old art again.
                        if (!saved) {
                            return;
                        }

                        TrackMeta playlist = playlists.get(selectedIndex);
                        // The adapter reads the saved image path when it binds the row.
                        playlist.setArtPath(destination.getAbsolutePath());
                        // The path is stored under the playlist id, so it survives renames, which
                        // change only the title.
                        database.updatePlaylistAlbumArt(destination.getAbsolutePath(), playlists.get(selectedIndex).getId());
                        playlists.set(selectedIndex, playlist);
                        adapter.d( selectedIndex);
                    }, 10L);
                }
            }
        }
    }

    /**
     * Builds the screen: sets up the HomeScreen header, loads the playlists, attaches the adapter,
     * fills the four tile counters and wires each tile to SongsListScreen.
     */
    @Override
    public @SuppressLint("RestrictedApi")
    View I(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_playlist, null);

        this.database = SongDatabase.getInstance(W());
        this.store = SettingsStore.getInstance(W());
        MediaUtils.hideHomeViews();
        HomeScreen.addButton.setVisibility(View.VISIBLE);
        HomeScreen.titleText.setText(y(R.string.playlist));
        HomeScreen.searchButton.setVisibility(View.VISIBLE);
        HomeScreen.moreButton.setVisibility(View.VISIBLE);
        // Registering this fragment as the RefreshListener lets HomeScreen's add action reach
        // refresh(), which opens the new-playlist dialog.
        HomeScreen.menuActionListener = this;

        // addAll appends to the list rather than replacing it; M() clears and reloads it whenever
        // the adapter exists.
        this.playlists.addAll(this.database.getPlaylists());
        this.playlistView = (RecyclerView) inflate.findViewById(R.id.listPlaylist);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        this.playlistView.setLayoutManager(linearLayoutManager1);
        PlaylistAdapter playlistAdapter = new PlaylistAdapter();
        this.adapter = playlistAdapter;
        this.playlistView.setAdapter(playlistAdapter);
        this.llNomusic = (LinearLayout) inflate.findViewById(R.id.llNomusic);
        // Only one of the list and the empty-state layout is visible at a time.
        if (this.playlists.size() > 0) {
            this.llNomusic.setVisibility(View.GONE);
            this.playlistView.setVisibility(View.VISIBLE);
        } else {
            this.llNomusic.setVisibility(View.VISIBLE);
            this.playlistView.setVisibility(View.GONE);
        }
        this.favCountView = (TextView) inflate.findViewById(R.id.txtCountFav);
        TextView textView = (TextView) inflate.findViewById(R.id.txtRecentAdd);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txtRecentPlay);
        TextView textView3 = (TextView) inflate.findViewById(R.id.txtMostPlay);
        this.favCountView.setText("" + this.database.getFavouriteCount());
        SongDatabase songDatabase = this.database;
        // Recently-added count: songs ordered by date_modified, newest first, capped by the
        // recent-played limit; a negative limit drops the LIMIT clause. Example: limit 50 with 120
        // songs shows 50; limit -1 shows 120.
        int limit = this.store.getRecentPlayedSongLimit();
        SQLiteDatabase writableDatabase = songDatabase.getWritableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursor2 = writableDatabase.rawQuery(limit >= 0
                ? "SELECT * FROM tbl_songs  ORDER by date_modified DESC LIMIT " + limit
                : "SELECT * FROM tbl_songs  ORDER by date_modified DESC", null);
        // Rows are read into a list only to be counted; an exception while reading is logged and
        // the count covers the rows read so far, and the cursor is closed in every case.
        try {
            if (cursor2.moveToFirst()) {
                do {
                    arrayList.add(songDatabase.songFromCursor(cursor2));
                } while (cursor2.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor2 != null) cursor2.close();
        }
        textView.setText("" + arrayList.size());
        int limit2 = this.store.getRecentPlayedSongLimit();
        SQLiteDatabase writableDatabase2 = this.database.getWritableDatabase();
        // The txtMostPlay tile shows the row count of tbl_songplay_count under the same cap; only
        // the count is used, so the ordering does not change the number.
        Cursor rawQuery = writableDatabase2.rawQuery(limit2 >= 0 ? "SELECT * FROM tbl_songplay_count  ORDER by song_count LIMIT " + limit2 : "SELECT * FROM tbl_songplay_count  ORDER by song_count", null);
        textView3.setText("" + (rawQuery != null ? rawQuery.getCount() : 0));
        if (rawQuery != null) rawQuery.close();
        int limit3 = this.store.getRecentPlayedSongLimit();
        SQLiteDatabase writableDatabase3 = this.database.getWritableDatabase();
        // The txtRecentPlay tile shows the row count of tbl_songplay_count ordered by
        // song_play_time, under the same cap.
        Cursor rawQuery2 = writableDatabase3.rawQuery(limit3 >= 0 ? "SELECT * FROM tbl_songplay_count  ORDER by song_play_time DESC LIMIT " + limit3 : "SELECT * FROM tbl_songplay_count  ORDER by song_play_time DESC", null);
        textView2.setText("" + (rawQuery2 != null ? rawQuery2.getCount() : 0));
        if (rawQuery2 != null) rawQuery2.close();
        LinearLayout linearLayout1 = (LinearLayout) inflate.findViewById(R.id.llFav);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.llRecentAdd);
        LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.llRecentPlay);
        LinearLayout linearLayout4 = (LinearLayout) inflate.findViewById(R.id.llMostPlay);
        // Before the favourites list opens, every favourite song's _id is added to the static
        // SongAddScreen.selectedIds.
        linearLayout1.setOnClickListener(view -> {
            Cursor favouriteSongs = database.getFavouriteSongs();
            if (favouriteSongs != null) {
                if (favouriteSongs.moveToFirst()) {
                    do {
                        SongAddScreen.selectedIds.add(favouriteSongs.getInt(favouriteSongs.getColumnIndex("_id")));
                    } while (favouriteSongs.moveToNext());
                }
                favouriteSongs.close();
            }
            // The "type" extra tells SongsListScreen which tile was tapped: 1 favourites, 2
            // recently added, 3 recently played, 4 most played.
            Intent intent = new Intent(appContext, SongsListScreen.class);
            intent.putExtra("type", 1);
            g0(intent);
        });
        linearLayout2.setOnClickListener(view -> {
            Intent intent = new Intent(appContext, SongsListScreen.class);
            intent.putExtra("type", 2);
            g0(intent);
        });
        linearLayout3.setOnClickListener(view -> {
            Intent intent = new Intent(appContext, SongsListScreen.class);
            intent.putExtra("type", 3);
            g0(intent);
        });
        linearLayout4.setOnClickListener(view -> {
            Intent intent = new Intent(appContext, SongsListScreen.class);
            intent.putExtra("type", 4);
            g0(intent);
        });
        return inflate;
    }

    /**
     * Refreshes state that can change while the screen is away: shuffle button visibility, the
     * playlist list with its empty state, and the favourite count.
     */
    @Override
    public @SuppressLint("RestrictedApi")
    void M() {
        this.E = true;
        this.store = SettingsStore.getInstance(appContext);
        // The shuffle button is visible only when the saved shuffle pages contain this screen's
        // playlist string.
        if (this.store.getShufflePages().contains(v().getString(R.string.playlist))) {
            HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
        } else {
            HomeScreen.shuffleButton.setVisibility(View.GONE);
        }
        // A null adapter means I() has not built the view yet, so the list and its views are left
        // alone.
        if (this.adapter != null) {
            // The list is cleared and refilled from the database, so renames or deletions made on
            // other screens appear here.
            this.playlists.clear();
            this.playlists.addAll(this.database.getPlaylists());
            this.adapter.a_5.b();
            if (this.playlists.size() > 0) {
                this.llNomusic.setVisibility(View.GONE);
                this.playlistView.setVisibility(View.VISIBLE);
            } else {
                this.llNomusic.setVisibility(View.VISIBLE);
                this.playlistView.setVisibility(View.GONE);
            }
        }
        // favCountView is null until I() has run, so the count is refreshed only after the view
        // exists.
        if (this.favCountView != null) {
            this.favCountView.setText("" + this.database.getFavouriteCount());
        }
    }

    /**
     * Binds each TrackMeta in the fragment's playlists list to an item_playlist row; the item
     * count is read live from that list.
     */
    public class PlaylistAdapter extends RecyclerView.e {
        @Override
        public int a() {
            return PlaylistFragment.this.playlists.size();
        }

        @Override
        public RecyclerView.b0 i(ViewGroup viewGroup, int i) {
            return new PlaylistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_playlist, viewGroup, false));
        }

        @Override
        public void h(RecyclerView.b0 b0Var, int i) {
            PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) b0Var;
            // Count label picks its form by songCount: 3 gives "3 songs", while 1 and 0 give "1
            // song" and "0 song".
            TrackMeta playlist = PlaylistFragment.this.playlists.get(i);
            playlistViewHolder.nameView.setText(playlist.title);
            TextView countView = playlistViewHolder.songCountView;

            if (playlist.songCount > 1) countView.setText(playlist.songCount + " songs");
            else countView.setText(playlist.songCount + " song");

            // A null artPath shows the default image; otherwise the bitmap is loaded from the
            // stored path every time the row is bound.
            if (playlist.artPath == null) {
                playlistViewHolder.defaultArt.setVisibility(View.VISIBLE);
                playlistViewHolder.albumArt.setVisibility(View.GONE);
            } else {
                playlistViewHolder.defaultArt.setVisibility(View.GONE);
                playlistViewHolder.albumArt.setVisibility(View.VISIBLE);
                Bitmap loadBitmap = MediaUtils.getInstance().loadBitmap(playlist.artPath);
                playlistViewHolder.albumArt.setImageBitmap(loadBitmap);
            }
            ImageView imageView = playlistViewHolder.moreButton;
            // Each tap on the more button builds a new popup; its listeners capture this bind's
            // playlist and position i.
            imageView.setOnClickListener(view -> {
                LayoutInflater layoutInflater = (LayoutInflater) appContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflate = layoutInflater.inflate(R.layout.item_more_playlist, null);
                inflate.measure(0, 0);
                PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                popupWindow.setElevation(20.0f);
                MediaUtils mediaUtils = MediaUtils.getInstance();
                ImageView imageView1 = playlistViewHolder.moreButton;
                // The popup is placed from the button's screen rect (left, bottom) and then also
                // shown as a drop-down 5 pixels below the button.
                Rect viewRect = mediaUtils.getViewRect(imageView1);
                popupWindow.showAtLocation(playlistViewHolder.moreButton, 51, viewRect.left, viewRect.bottom);
                popupWindow.showAsDropDown(playlistViewHolder.moreButton, 0, 5);
                TextView textView = (TextView) inflate.findViewById(R.id.txtPlay);
                TextView textView3 = (TextView) inflate.findViewById(R.id.txtEnqueue);
                TextView textView4 = (TextView) inflate.findViewById(R.id.txtRenamePlaylist);
                TextView textView5 = (TextView) inflate.findViewById(R.id.txtArtwork);
                TextView textView6 = (TextView) inflate.findViewById(R.id.txtShare);
                TextView textView7 = (TextView) inflate.findViewById(R.id.txtDelete);

                // Play loads the playlist's songs by title, using the saved playlist sort order,
                // and hands the cursor to playAll.
                textView.setOnClickListener(view2 -> {
                    MediaUtils mediaUtils2 = MediaUtils.getInstance();
                    SongDatabase songDatabase = PlaylistFragment.this.database;
                    SettingsStore settingsStore = PlaylistFragment.this.store;
                    mediaUtils2.playAll(songDatabase.querySortedPlaylistSongs(settingsStore.getPlaylistSongSort(), playlist.title, 1), PlaylistFragment.this.V());
                    popupWindow.dismiss();
                });
                // Enqueue closes the popup first, then queues the same sorted song query.
                textView3.setOnClickListener(view2 -> {
                    popupWindow.dismiss();
                    Cursor querySortedPlaylistSongs = database.querySortedPlaylistSongs(store.getPlaylistSongSort(), playlist.title, 1);
                    MediaUtils.getInstance().enqueueSongs(PlaylistFragment.appContext, querySortedPlaylistSongs);
                });
                textView4.setOnClickListener(view2 -> {
                    // Rename opens the shared name dialog in rename mode, prefilled with the
                    // current title.
                    PlaylistFragment.showRenameDialog(PlaylistFragment.this, true, playlist.title, i);
                    popupWindow.dismiss();
                });
                textView5.setOnClickListener(view2 -> {
                    popupWindow.dismiss();
                    // Art dialog with three options; the online option only closes the dialog.
                    final b.e.b.b.r.c_2 dialog = new b.e.b.b.r.c_2(appContext);
                    dialog.requestWindowFeature(1);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setGravity(80);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    }
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_change_song_art);
                    TextView resetView = (TextView) dialog.findViewById(R.id.txtReset);
                    TextView onlineView = (TextView) dialog.findViewById(R.id.txtonline);
                    TextView galleryView = (TextView) dialog.findViewById(R.id.txtGallery);

                    // Reset clears the art path in both the row object and the database, after
                    // which the row shows the default image.
                    resetView.setOnClickListener(view3 -> {
                        dialog.dismiss();
                        playlist.artPath = null;
                        database.updatePlaylistAlbumArt(null, playlist.id);
                        playlists.set(i, playlist);
                        adapter.a_5.d(i, 1);

                    });
                    onlineView.setOnClickListener(view3 -> dialog.dismiss());
                    // Gallery stores the position and this row's image views in fragment fields,
                    // then starts the pick with request 10030, which F() matches.
                    galleryView.setOnClickListener(view3 -> {
                        selectedIndex = i;
                        albumArtView = playlistViewHolder.albumArt;
                        defaultArtView = playlistViewHolder.defaultArt;
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        PlaylistFragment.this.h0(intent, 10030);
                        dialog.dismiss();
                    });
                    dialog.show();
                });
                textView6.setOnClickListener(view2 -> {
                    popupWindow.dismiss();
                    // Share gathers the playlist's file URIs by title.
                    ArrayList<Uri> playlistFileUris = database.getPlaylistFileUris(playlist.title);
                    MediaUtils.getInstance().shareSongs(PlaylistFragment.this.V(), playlistFileUris, null);
                });
                textView7.setOnClickListener(view2 -> {
                    PlaylistFragment.showDeleteDialog(PlaylistFragment.this, i);
                    popupWindow.dismiss();
                });
            });
            // Tapping the row opens the playlist's songs, passing both its id and its name.
            playlistViewHolder.a_5.setOnClickListener(view -> {
                Intent intent = new Intent(appContext, PlaylistSongslistScreen.class);
                intent.putExtra("id", playlist.id);
                intent.putExtra("name", playlist.title);
                PlaylistFragment.this.g0(intent);
            });
        }

        /**
         * Holds the five views of one row so they are looked up once per inflated view.
         */
        public class PlaylistViewHolder extends RecyclerView.b0 {
            public ImageView defaultArt;
            public ImageView albumArt;
            public ImageView moreButton;
            public TextView nameView;
            public TextView songCountView;

            public PlaylistViewHolder(View view) {
                super(view);
                this.defaultArt = (ImageView) view.findViewById(R.id.imgDefault);
                this.albumArt = (ImageView) view.findViewById(R.id.imgAlbumArt);
                this.moreButton = (ImageView) view.findViewById(R.id.imgMore);
                this.nameView = (TextView) view.findViewById(R.id.txtName);
                this.songCountView = (TextView) view.findViewById(R.id.txtSongCount);
            }
        }
    }

    /**
     * Removes the playlist at position i from the list and the database, updates the adapter and
     * the empty state, then closes the confirmation dialog.
     */
    public void removeSongAt(int i, TrackMeta playlist, Dialog dialog, View view) {
        this.playlists.remove(i);
        // The database record is deleted by title, not by id.
        this.database.deletePlaylist(playlist.title);
        this.adapter.g( i);
        // The list is shortened before this call, so the count passed is the new size; for
        // example, removing index 1 of 4 passes (1, 3).
        this.adapter.f( i, this.playlists.size());
        if (this.playlists.size() > 0) {
            this.llNomusic.setVisibility(View.GONE);
            this.playlistView.setVisibility(View.VISIBLE);
        } else {
            this.llNomusic.setVisibility(View.VISIBLE);
            this.playlistView.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    /**
     * Builds the delete confirmation for the playlist at position i, read when the dialog opens;
     * Delete hands the removal to removeSongAt.
     */
    public static void showDeleteDialog(final PlaylistFragment deleteFragment, final int i) {

        final Dialog dialog = new Dialog(appContext);
        dialog.setContentView(R.layout.dialog_deletesong);
        dialog.getWindow().setLayout(-1, -2);
        final TrackMeta playlist = deleteFragment.playlists.get(i);
        TextView textView = (TextView) dialog.findViewById(R.id.txtMsg);
        TextView textView2 = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView textView3 = (TextView) dialog.findViewById(R.id.txtDelete);

        // The device-delete checkbox is hidden because this dialog removes only the playlist
        // record.
        dialog.findViewById(R.id.checkDeletFromDevice).setVisibility(View.GONE);
        textView.setText("Are you sure to delete \"" + playlist.title + "\" ?");
        textView2.setOnClickListener(view -> dialog.dismiss());
        textView3.setOnClickListener(view -> deleteFragment.removeSongAt(i, playlist, dialog, view));
        dialog.show();
    }

    /**
     * Validates the typed name, then renames (z true) or creates (z false). On invalid input a
     * toast is shown and the dialog stays open.
     */
    public void savePlaylistName(EditText editText, boolean z, String str, int i, InputMethodManager inputMethodManager, Dialog dialog, View view) {
        if (editText.getText().length() <= 0) {
            Toast.makeText(appContext, "Playlist name cannot be empty", 0).show();
        } else if (MediaUtils.getInstance().hasSpecialChars(editText.getText().toString())) {
            Toast.makeText(appContext, "Name should not contain special character", 0).show();
        } else {
            if (z) {
                // A rename is skipped when the new name equals the old one ignoring case, so
                // "Rock" to "rock" changes nothing but still closes the dialog.
                if (!editText.getText().toString().equalsIgnoreCase(str)) {
                    TrackMeta playlist = this.playlists.get(i);
                    // The database rename receives the new name, the id and the old title
                    // together.
                    this.database.renamePlaylist(editText.getText().toString(), playlist.id, playlist.title);
                    playlist.title = editText.getText().toString();
                    this.playlists.set(i, playlist);
                    this.adapter.d( i);

                }
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                // A new playlist starts with no art and zero songs; after the insert, its id is
                // read back as the largest playlist id in the database.
                TrackMeta playlist = new TrackMeta();
                playlist.artPath = null;
                playlist.title = editText.getText().toString();
                playlist.songCount = 0;
                this.database.insertPlaylist(playlist);
                playlist.id = this.database.getMaxPlaylistId();
                this.playlists.add(playlist);
                // The new playlist is appended to the end of the list, so its adapter position is
                // size - 1.
                this.adapter.e(this.playlists.size() - 1);
                this.adapter.f(this.playlists.size() - 1, this.playlists.size());
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // selectedIds is cleared so the song picker for the new playlist starts with
                // nothing selected.
                SongAddScreen.selectedIds.clear();
                Intent intent = new Intent(appContext, SongAddScreen.class);
                intent.putExtra("name", playlist.title);
                intent.putExtra("isFromFav", false);
                g0(intent);
            }
            // The dialog closes only after input passes both checks.
            dialog.dismiss();
        }
    }

    /**
     * Static entry point used by the row popup; it delegates to the instance dialog method.
     */
    public static void showRenameDialog(PlaylistFragment playlistFragment, boolean z, String str, int i) {
        playlistFragment.showPlaylistDialog(z, str, i);
    }

    @Override
    public void refresh() {
        // Opens the create dialog prefilled with the next number, so with 3 playlists it shows
        // "New Playlist 4"; the index 0 is unused in create mode.
        showPlaylistDialog(false, "New Playlist " + (this.playlists.size() + 1), 0);
    }

    /**
     * Shared dialog for creating and renaming; the keyboard is toggled on when it opens, Cancel
     * hides it, and Create passes the captured mode, old name and index to savePlaylistName.
     */
    public final void showPlaylistDialog(boolean z, final String str, final int i) {

        final Dialog dialog = new Dialog(appContext);
        dialog.setContentView(R.layout.dialog_add_new_playlist);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -2);
        }

        TextView textView = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView textView2 = (TextView) dialog.findViewById(R.id.txtcreate);
        EditText editText = (EditText) dialog.findViewById(R.id.txtPlaylistname);
        editText.setText(str);
        editText.requestFocus();

        final InputMethodManager inputMethodManager = (InputMethodManager) V().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(2, 1);
        textView.setOnClickListener(view -> {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            dialog.dismiss();
        });
        textView2.setOnClickListener(view -> savePlaylistName(editText, z, str, i, inputMethodManager, dialog, view));
        dialog.show();
    }

}
