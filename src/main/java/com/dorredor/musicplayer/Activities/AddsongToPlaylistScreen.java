/*
 * Lets the user pick a stored playlist, or the favourites row, as the target for songs that the
 * launching screen describes through the intent extras type, pos, id and name. Either choice
 * resolves those songs by type, stores them, shows a toast, sets RESULT_OK and finishes. A dialog
 * creates new playlists, inserting them into the database and appending them to the playlists list
 * that the adapter reads. On resume and on ad load, the app-wide banner held by AdManager is moved
 * into this screen's container.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;

import ads.banner.AdManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.media.MediaUtils;
import app.model.TrackMeta;
import app.prefs.SettingsStore;
import app.util.CommonUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.ArrayList;

public class AddsongToPlaylistScreen extends f implements ItemActionListener {

    public Context context;
    /**
     * Backs the adapter directly: it is filled once in onCreate and grown only by the create
     * dialog, so its order is the on-screen row order.
     */
    public ArrayList<TrackMeta> playlists = new ArrayList<>();
    public PlaylistAdapter adapter;
    /**
     * txtNoSpace and adContainer are looked up in onResume, not onCreate; onAdLoaded reads them
     * and so expects onResume to have run first.
     */
    public TextView txtNoSpace;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstance) {
        // The theme is set before super.onCreate and setContentView so the inflated views and the
        // attribute lookup below use it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstance);
        setContentView(R.layout.layout_add_song_to_playlist);


        context = this;
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a referenced colour resource is followed, and typedValue.data
        // then holds the colour that is applied to the status bar.
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int drawerBgColor = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, drawerBgColor);

        // Loaded once, so playlists created on other screens while this one is open do not appear
        // here.
        playlists.addAll(SongDatabase.getInstance(this).getPlaylists());

        RecyclerView listPlaylist = findViewById(R.id.listPlaylists);
        ImageView imgBack = findViewById(R.id.imgBack);
        ImageView imgCreateNew = findViewById(R.id.imgCreateNew);
        imgCreateNew.setOnClickListener(this::showCreatePlaylistDialog);

        TextView txtFavCount = findViewById(R.id.txtFavCount);
        LinearLayout llFav = findViewById(R.id.llFav);
        // Tapping the favourites row sends the same songs to favourites instead of to a playlist.
        llFav.setOnClickListener(this::addToFavourites);

        int favCount = SongDatabase.getInstance(this).getFavouriteCount();




        // Counts of 0 and 1 both take the singular: 0 gives "0 song", 3 gives "3 songs".
        String plural1 = favCount > 1 ? " songs" : " song";
        txtFavCount.setText(favCount + plural1);



        imgBack.setOnClickListener((View view) -> finish());
        listPlaylist.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
        adapter = new PlaylistAdapter();
        listPlaylist.setAdapter(adapter);


        }

    public void showCreatePlaylistDialog(View view) {
        Dialog dialog = new Dialog(AddsongToPlaylistScreen.this);
        dialog.setContentView(R.layout.dialog_add_new_playlist);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //init views of dialog
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        TextView txtCreate = dialog.findViewById(R.id.txtcreate);
        EditText txtPlaylistName = dialog.findViewById(R.id.txtPlaylistname);

        // The suggested name numbers one past the current count: with 3 playlists it reads "New
        // list 4".
        txtPlaylistName.setText("New list " + (playlists.size() + 1));
        txtPlaylistName.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the focused name field; both buttons hide it again before
        // dismissing, because it was shown explicitly.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        txtCancel.setOnClickListener(view1 -> {
            //hide keypad
            inputMethodManager.hideSoftInputFromWindow(txtPlaylistName.getWindowToken(), 0);
            dialog.dismiss();
        });
        txtCreate.setOnClickListener(view12 -> {
            // Only an empty name is refused; a name made of spaces passes this length check.
            if (txtPlaylistName.getText().length() > 0) {
                TrackMeta item = new TrackMeta();
                item.setArtPath(null);
                item.setTitle(txtPlaylistName.getText().toString());
                // A new playlist shows "0 song".
                item.setSongCount(0);
                SongDatabase.getInstance(AddsongToPlaylistScreen.this).insertPlaylist(item);
                // The new row's id is taken as the largest playlist id after the insert, which
                // relies on the insert producing the highest id.
                item.setId(SongDatabase.getInstance(AddsongToPlaylistScreen.this).getMaxPlaylistId());
                // The item is appended, so after the add its adapter index is playlists.size() -
                // 1.
                playlists.add(item);
                adapter.e(playlists.size() - 1);
                adapter.f(playlists.size() - 1, playlists.size());
                //hide keypad
                inputMethodManager.hideSoftInputFromWindow(txtPlaylistName.getWindowToken(), 0);
                dialog.dismiss();
            } else {
                Toast.makeText(AddsongToPlaylistScreen.this, "Playlist name cannot be empty", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Resolves the target songs from the intent the same way onPlaylistClicked does, but marks
     * them as favourites. type and pos default to 1 and id to 0 when the extras are absent. A type
     * that matches no branch marks nothing, yet the toast, RESULT_OK and finish still follow.
     */
    public void addToFavourites(View view) {
        SongDatabase db;
        Cursor c = null;
        int type = getIntent().getIntExtra("type", 1);
        int position = getIntent().getIntExtra("pos", 1);
        // Each branch turns the type into a song source: one song by id, an artist, album or genre
        // by name, a folder by index pos, row pos of the shared song cursor, the play queue, or
        // the ids chosen on SelectOptionFromPlaylistSongScreen.
        if (type == MediaUtils.getInstance().presetOne) {
            int id = getIntent().getIntExtra("id", 0);

            db = SongDatabase.getInstance(this);
            c = SongDatabase.getInstance(this).getSongCursorById(id);
            db.markFavouritesFromCursor(c);
        } else if (type == MediaUtils.getInstance().presetThree) {
            String artistName = getIntent().getStringExtra("name");
            // Artist and genre queries also pass the stored selection filter; the album and folder
            // queries pass only the sort order.
            c = MediaUtils.getInstance().queryArtistSongs(this, artistName, SettingsStore.getInstance(context).getTrackSortArg(), SettingsStore.getInstance(context).getTrackSelectionArg());
            db = SongDatabase.getInstance(this);
            db.markFavouritesFromCursor(c);
        } else if (type == MediaUtils.getInstance().presetTwo) {
            String albumName = getIntent().getStringExtra("name");
            c = MediaUtils.getInstance().queryAlbumSongs(this, albumName, SettingsStore.getInstance(context).getTrackSortArg());
            db = SongDatabase.getInstance(this);
            db.markFavouritesFromCursor(c);
        } else if (type == MediaUtils.getInstance().presetFour) {
            String genreName = getIntent().getStringExtra("name");
            c = SongDatabase.getInstance(this).getSongsByGenre(genreName, SettingsStore.getInstance(context).getTrackSelectionArg(), SettingsStore.getInstance(context).getTrackSortArg());
            db = SongDatabase.getInstance(this);
            db.markFavouritesFromCursor(c);
        } else if (type == MediaUtils.getInstance().presetFive) {
            // pos must be a valid index into MusicPlayerApplication.folderList, or get throws
            // IndexOutOfBoundsException.
            c = MediaUtils.getInstance().queryFolderSongs(this, new File(MusicPlayerApplication.folderList.get(position).path), SettingsStore.getInstance(context).getTrackSortArg());
            db = SongDatabase.getInstance(this);
            db.markFavouritesFromCursor(c);
        } else if (type == MediaUtils.getInstance().presetSix) {
            // This moves the app-wide song cursor, so it stays at row pos for any other code that
            // reads it afterwards.
            MusicPlayerApplication.songCursor.moveToPosition(position);
            db = SongDatabase.getInstance(this);
            db.addFavourite(MusicPlayerApplication.songCursor.getInt(MusicPlayerApplication.songCursor.getColumnIndex(MediaStore.Audio.Media._ID)));
        } else if (type == MediaUtils.getInstance().presetSeven) {
            c = MusicPlayerApplication.dbHelper.getQueuedSongs();
            db = MusicPlayerApplication.dbHelper;
            db.markFavouritesFromCursor(c);
        } else if (type == MediaUtils.getInstance().presetEight) {
            db = SongDatabase.getInstance(this);
            // Reads the static id list left by the selection screen, as it stands when this runs.
            db.markIdsFavourite(SelectOptionFromPlaylistSongScreen.selectedSongIds);
        }
        Toast.makeText(this, "succeed", Toast.LENGTH_SHORT).show();
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // AdManager keeps one static activity reference; each screen sets itself here when it
        // resumes.
        AdManager.activity = AddsongToPlaylistScreen.this;
        txtNoSpace = findViewById(R.id.txtNoSpace);
        adContainer = findViewById(R.id.llAdBanner);

        // Setup UI based on preloaded ad
        if (AdManager.isBannerLoaded && AdManager.bannerAd != null) {
            // Remove the ad from its current parent (if it's already added elsewhere)
            if (AdManager.bannerContainer != null) {
                // A view can have only one parent, so the banner's previous container is emptied
                // before addView below; otherwise addView would throw IllegalStateException.
                AdManager.bannerContainer.removeAllViews();
            }

            // Use the preloaded ad
            AdManager.bannerAd = AdManager.preloadedBanner;

            // Add ad to this activity's layout
            adContainer.removeAllViews();
            // The container is emptied first, so repeated resumes leave a single banner in it.
            adContainer.addView(AdManager.bannerAd);

            // Update global container reference
            AdManager.bannerContainer = adContainer;

            // Update UI to show the ad is loaded
            txtNoSpace.setVisibility(View.GONE);
        }


        // Refresh the banner
        AdManager.refreshBanner();
    }

    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        // Acts only while the placeholder is still visible, meaning this screen shows no banner
        // yet; once one is placed, later loads leave it as it is.
        if (txtNoSpace.getVisibility() == View.VISIBLE) {
            // Remove the ad from its current parent (if it's already added elsewhere)
            if (AdManager.bannerContainer != null) {
                AdManager.bannerContainer.removeAllViews();
            }

            // Use the preloaded ad
            b.e.b.a.a.f newad = AdManager.preloadedBanner;

            // Add ad to this activity's layout
            adContainer.removeAllViews();
            // Same steps as in onResume: the old parent is cleared, this container is emptied and
            // filled, and bannerContainer is updated so the next screen can detach the banner.
            adContainer.addView(newad);

            // Update global container reference
            AdManager.bannerContainer = adContainer;

            // Update UI to show the ad is loaded
            txtNoSpace.setVisibility(View.GONE);
        }
    }

    /**
     * One row per entry of the outer playlists list; the adapter reads the outer activity's fields
     * and intent directly, so it works only inside this activity.
     */
    public class PlaylistAdapter extends RecyclerView.e {

        @Override
        public RecyclerView.b0 i(ViewGroup parent, int viewType) {
            View root = CommonUtils.inflate(parent, R.layout.item_playlist, parent, false);
            return new PlaylistViewHolder(root);
        }
        @Override
        public void h(RecyclerView.b0 viewHolder, int position) {
            PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
            TrackMeta track = playlists.get(position);
            holder.txtName.setText(track.title);
            holder.imgMore.setVisibility(View.GONE);

            // 0 and 1 songs both use the singular.
            if (track.songCount > 1) {
                holder.txtSongCount.setText(String.valueOf(track.songCount) + " songs");
            } else {
                holder.txtSongCount.setText(String.valueOf(track.songCount) + " song");
            }
            //publish album art
            if (track.artPath == null) {
                holder.imgDefaultIcon.setVisibility(View.VISIBLE);
                holder.imgAlbumArt.setVisibility(View.GONE);
            } else {
                holder.imgDefaultIcon.setVisibility(View.GONE);
                holder.imgAlbumArt.setVisibility(View.VISIBLE);
                // The bitmap is decoded from artPath on every bind, on the thread that binds the
                // rows.
                Bitmap bitmap = MediaUtils.getInstance().loadBitmap(track.artPath);
                holder.imgAlbumArt.setImageBitmap(bitmap);

            }

            // The listener captures this row's track, so a reused holder gets a new listener for
            // its new playlist on the next bind.
            holder.a_5.setOnClickListener((View v) -> {
                onPlaylistClicked(track, v);
            });
        }

        /**
         * Mirrors addToFavourites branch for branch, adding the resolved songs to the tapped
         * playlist, which is named by its title. Cursor sources go through
         * addCursorSongsToPlaylist, id lists through addSongsToPlaylist.
         */
        public void onPlaylistClicked(TrackMeta item, View v) {
            Cursor c;

            int type = getIntent().getIntExtra("type", 1);
            int position = getIntent().getIntExtra("pos", 1);
            if (type == MediaUtils.getInstance().presetOne) {
                int id = getIntent().getIntExtra("id", 0);
                c = SongDatabase.getInstance(context).getSongCursorById(id);
                SongDatabase.getInstance(context).addCursorSongsToPlaylist(c, item.title, false);
            } else if (type == MediaUtils.getInstance().presetThree) {
                String artistName = getIntent().getStringExtra("name");
                c = MediaUtils.getInstance().queryArtistSongs(AddsongToPlaylistScreen.this, artistName, SettingsStore.getInstance(context).getTrackSortArg(), SettingsStore.getInstance(context).getTrackSelectionArg());
                SongDatabase.getInstance(context).addCursorSongsToPlaylist(c, item.title, false);

            } else if (type == MediaUtils.getInstance().presetTwo) {
                String albumName = getIntent().getStringExtra("name");
                c = MediaUtils.getInstance().queryAlbumSongs(AddsongToPlaylistScreen.this, albumName, SettingsStore.getInstance(context).getTrackSortArg());
                SongDatabase.getInstance(context).addCursorSongsToPlaylist(c, item.title, false);

            } else if (type == MediaUtils.getInstance().presetFour) {
                String genreName = getIntent().getStringExtra("name");
                c = SongDatabase.getInstance(context).getSongsByGenre(genreName, SettingsStore.getInstance(context).getTrackSelectionArg(), SettingsStore.getInstance(context).getTrackSortArg());
                SongDatabase.getInstance(context).addCursorSongsToPlaylist(c, item.title, false);

            } else if (type == MediaUtils.getInstance().presetFive) {
                c = MediaUtils.getInstance().queryFolderSongs(context, new File(MusicPlayerApplication.folderList.get(position).path), SettingsStore.getInstance(context).getTrackSortArg());
                SongDatabase.getInstance(context).addCursorSongsToPlaylist(c, item.title, false);

            } else if (type == MediaUtils.getInstance().presetSix) {
                // Builds a one-element id list from the shared cursor's row pos; e.g. pos 4 adds
                // only the fifth row of that cursor.
                MusicPlayerApplication.songCursor.moveToPosition(position);
                ArrayList<Integer> trackIds = new ArrayList<>();
                trackIds.add(MusicPlayerApplication.songCursor.getInt(MusicPlayerApplication.songCursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                SongDatabase.getInstance(context).addSongsToPlaylist(trackIds, item.title, false);

            } else if (type == MediaUtils.getInstance().presetSeven) {
                c = MusicPlayerApplication.dbHelper.getQueuedSongs();
                SongDatabase.getInstance(context).addCursorSongsToPlaylist(c, item.title, false);

            } else if (type == MediaUtils.getInstance().presetEight) {
                SongDatabase.getInstance(context)
                        .addSongsToPlaylist(SelectOptionFromPlaylistSongScreen.selectedSongIds, item.title, false);
            }

            // Runs for every type, including one that matched no branch.
            Toast.makeText(AddsongToPlaylistScreen.this, "succeed", Toast.LENGTH_SHORT).show();
            AddsongToPlaylistScreen.this.setResult(Activity.RESULT_OK);
            AddsongToPlaylistScreen.this.finish();
        }

        @Override
        public int a() {
            return playlists.size();
        }

        public class PlaylistViewHolder extends RecyclerView.b0 {

            public ImageView imgDefaultIcon, imgAlbumArt, imgMore;
            public TextView txtName, txtSongCount;

            /**
             * Looks up each row's views once, when the row is inflated, so binding only sets
             * values.
             */
            public PlaylistViewHolder(View root) {
                super(root);
                imgDefaultIcon = root.findViewById(R.id.imgDefault);
                imgAlbumArt = root.findViewById(R.id.imgAlbumArt);
                imgMore = root.findViewById(R.id.imgMore);
                txtName = root.findViewById(R.id.txtName);
                txtSongCount = root.findViewById(R.id.txtSongCount);
            }
        }
    }
}
