/*
 * Lists the songs of one album, genre or folder, picked by the intent's "type" extra (1, 2 or 3)
 * and its "name" extra, and lets the user play, sort and manage them. queryCursor builds the list
 * cursor from that source plus the trackSortArg kept in SettingsStore. The sort popup rewrites
 * that argument, requeries and swaps the cursor into SongListAdapter. SongListAdapter binds each
 * row from SongDatabase and wires per-row actions such as queueing, playlists, trimming, art,
 * editing, sharing and deletion. Deleting narrows the stored track selection and refreshes the
 * fragment adapters held in static fields. In onResume the screen registers with MediaController
 * and AdManager and moves the shared banner view into its own layout.
 */
package com.dorredor.musicplayer.Activities;

import ads.banner.AdManager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.album.ui.AlbumSongsFragment;
import app.album.ui.FolderFragment;
import app.album.ui.GenreSongsFragment;
import app.callback.ItemActionListener;
import app.callback.SongListener;
import app.listeners.SongActionActivity;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.model.AlbumArtInfo;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.HashMap;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Activity that acts as the MediaController song listener and the AdManager ad listener while it
 * is resumed. Its fields hold the source chosen by the intent, the current cursor, and which row's
 * options panel is open.
 */
public class AlbumSongsListScreen extends SongActionActivity implements ItemActionListener, SongListener {

    /**
     * Set to this activity in onCreate and used for SettingsStore, SongDatabase and MediaUtils
     * calls, including from the inner adapter.
     */
    public Context context;
    public SongListAdapter adapter;
    public RecyclerView songList;
    /**
     * The cursor currently shown. Every requery stores its result here so that a play tap hands
     * playSongDetail the same rows the list displays.
     */
    public Cursor cursor;
    public TextView noSongText;
    /**
     * sourceType selects the branch everywhere: 1 is an album, 2 a genre, 3 a folder, and 0 when
     * the extra is absent. albumId is read only when the intent has an "id" extra and is used only
     * to look up album art.
     */
    public int albumId, sourceType;
    /**
     * The album name, genre name or folder path from the intent, used both as the query key and as
     * the name excluded from lists when a deletion leaves the source empty.
     */
    public String sourceName = "";
    /**
     * The ExpandableLayout of the row whose options panel is recorded as open, or null when none
     * is. The action handlers reset it to null after they run.
     */
    public ExpandableLayout expandedLayout;
    /**
     * Position of the row bound as the playing song, or of the last tapped row. A play tap passes
     * it to d before overwriting it, so both the old and the new row positions are handed to d.
     */
    public int expandedPosition;
    /**
     * Both banner views are looked up in onResume rather than onCreate, so onAdLoaded depends on
     * onResume having run first.
     */
    public LinearLayout adBannerLayout;
    public TextView noSpaceText;

    // Excludes the deleted song from the track selection and refreshes the list screens that show it
    public static void deleteSong(AlbumSongsListScreen screen, SongInfo songInfo, int position) {
        // The stored track selection only ever grows: each delete appends one more "and _id != N"
        // clause, and songInfo.id serves as the track _id here and in the database delete
        // below.
        String selection = SettingsStore.getInstance(screen.context).getTrackSelectionArg() + " and _id != " + songInfo.id;
        // Persisting the selection first means the queryCursor call below, and any later query
        // that reads it, already leaves this song out.
        SettingsStore.getInstance(screen.context).setTrackSelectionArg(selection);
        // The new cursor is taken before the database row is marked deleted, and its count decides
        // whether the album or genre is now empty.
        Cursor cursor = screen.queryCursor();
        SongDatabase.getInstance(screen.context).markSongDeleted(songInfo.id);
        // Only the list and view changes are posted through MediaUtils.runOnUiThread. The
        // preference and static-cursor updates below run on whatever thread called deleteSong.
        MediaUtils.runOnUiThread(() -> screen.onSongDeleted(songInfo, position, cursor));

        // Applies to types 1 and 2. A folder that becomes empty skips both branches and keeps its
        // stored count, while a non-empty folder takes the else-if below.
        if (cursor.getCount() == 0) {
            // The album or genre has no songs left, so it is hidden from its list
            if (screen.sourceType == 1) {
                String albumSelection = SettingsStore.getInstance(screen.context).getAlbumSelectionArg();
                // Single quotes are doubled for the SQL string literal, so an album named Rock 'n'
                // Roll becomes album != 'Rock ''n'' Roll'.
                String escapedName = String.valueOf(screen.sourceName).replace("'", "''");
                // An empty stored selection starts a new clause, while a non-empty one is extended
                // with "and". For example, "album != 'A'" becomes "album != 'A' and album != 'B'".
                String newSelection = !albumSelection.equalsIgnoreCase("") && !albumSelection.isEmpty()
                        ? albumSelection + " and " + "album" + " != '" + escapedName + "'"
                        : "album != '" + escapedName + "'";
                SettingsStore.getInstance(screen.context).setAlbumSelectionArg(newSelection);
                MusicPlayerApplication.albumsCursor = MediaUtils.getInstance().queryAlbums(screen,
                        SettingsStore.getInstance(screen.context).getAlbumSelectionArg(),
                        SettingsStore.getInstance(screen.context).getAlbumSortArg());
            } else if (screen.sourceType == 2) {
                String genreSelection = SettingsStore.getInstance(screen.context).getGenreSelectionArg();
                String escapedName = String.valueOf(screen.sourceName).replace("'", "''");
                String newSelection = !genreSelection.equalsIgnoreCase("") && !genreSelection.isEmpty()
                        ? genreSelection + " and " + "name" + " != '" + escapedName + "'"
                        : "name != '" + escapedName + "'";
                // Unlike the album branch, the genre selection is written straight through the
                // SettingsStore editor under the key "genreSelectionArg", and commit() writes it
                // synchronously.
                SettingsStore.getInstance(screen.context).editor.putString("genreSelectionArg", newSelection).commit();
                MusicPlayerApplication.genresCursor = MediaUtils.getInstance().queryGenres(screen,
                        SettingsStore.getInstance(screen.context).getGenreSelectionArg(),
                        SettingsStore.getInstance(screen.context).getGenreSortArg());
            }
        } else if (screen.sourceType == 3) {
            // The folder's entry in the shared folderList is found by the "pos" extra, which
            // defaults to 0. Its count is set to the songs left, and the entry is stored back at
            // that same index.
            AlbumArtInfo folderInfo = MusicPlayerApplication.folderList.get(screen.getIntent().getIntExtra("pos", 0));
            folderInfo.count = cursor.getCount();
            MusicPlayerApplication.folderList.set(screen.getIntent().getIntExtra("pos", 0), folderInfo);
        }

        RecyclerView.Adapter listAdapter;
        // Picks which fragment adapter to refresh. d(0) is called only when that adapter exists
        // and its cursor still has rows.
        if (screen.sourceType == 2) {
            if (GenreSongsFragment.adapter != null && MusicPlayerApplication.genresCursor.getCount() > 0) {
                GenreSongsFragment.adapter.d(0);
            }
            listAdapter = GenreSongsFragment.adapter;
        } else {
            // Folder deletions call d on the folder adapter at the intent's position and return
            // here. Any other type besides album also returns without refreshing an adapter.
            if (screen.sourceType != 1) {
                if (screen.sourceType == 3) {
                    FolderFragment.folderAdapter.d(screen.getIntent().getIntExtra("pos", 0));
                }
                return;
            }
            if (AlbumSongsFragment.adapter != null && MusicPlayerApplication.albumsCursor.getCount() > 0) {
                AlbumSongsFragment.adapter.d(0);
            }
            listAdapter = AlbumSongsFragment.adapter;
        }
        // Reached only for albums and genres. It calls b on the chosen fragment adapter's a_5
        // field.
        listAdapter.a_5.b();
    }

    /**
     * Runs on the UI thread via deleteSong. It first calls the inherited onSongDeleted overload
     * with the song id, then hands the removed position to a_5.f, swaps in the new cursor and
     * passes the range from that position to the new count to a_5.d.
     */
    public void onSongDeleted(SongInfo songInfo, int position, Cursor cursor) {
        onSongDeleted(songInfo.id);
        adapter.a_5.f(position, 1);
        adapter.swapCursor(cursor);
        this.cursor = cursor;
        adapter.a_5.d(position, cursor.getCount());

        // An empty result hides the list and shows the "no song" text. The same toggle recurs in
        // onCreate and onActivityResult.
        if (cursor.getCount() > 0) {
            noSongText.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
        } else {
            noSongText.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the screen from the intent extras. The theme is applied before setContentView so the
     * inflated layout and the drawerBgColor lookup both use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.layout_album_songs_list);

        TypedValue typedValue = new TypedValue();
        // The status bar colour is read from the active theme's drawerBgColor attribute, so it
        // follows whichever theme MediaUtils chose.
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int color = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, color);

        context = this;
        sourceType = getIntent().getIntExtra("type", 0);

        // Without an "id" extra, albumId keeps its default of 0.
        if (getIntent().hasExtra("id"))
            albumId = getIntent().getIntExtra("id", 0);

        sourceName = getIntent().getStringExtra("name");
        // The cursor is queried before the adapter exists. queryCursor returns null for a type
        // other than 1, 2 or 3.
        cursor = queryCursor();

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        songList = findViewById(R.id.listSongs);
        noSongText = findViewById(R.id.txtNoSong);

        ImageView imgBg = findViewById(R.id.imgBg);
        ImageView defaultImage = findViewById(R.id.imgDefault);

        ImageView imgSort = findViewById(R.id.imgSort);
        ImageView imgSearch = findViewById(R.id.imgSearch);

        TextView txtTitle = findViewById(R.id.txt_title);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        String title;

        // Album and genre art come from SettingsStore maps. Album art is keyed by albumId and
        // genre art by the genre name, and a missing entry or a null bitmap shows the default
        // image instead.
        if (sourceType == 1) {
            HashMap<Integer, String> albumArtEntries = SettingsStore.getInstance(context).getAlbumArt();

            Bitmap bitmap = null;

            if (albumArtEntries.containsKey(albumId)) {
                bitmap = MediaUtils.getInstance().loadBitmap(albumArtEntries.get(albumId));
            }

            if (bitmap == null) {
                imgBg.setVisibility(View.GONE);
                defaultImage.setVisibility(View.VISIBLE);
            } else {
                imgBg.setImageBitmap(bitmap);
                imgBg.setVisibility(View.VISIBLE);
                defaultImage.setVisibility(View.GONE);
            }

            title = sourceName;
            txtTitle.setText(title);

        } else if (sourceType == 2) {
            HashMap<String, String> genreArtEntries = SettingsStore.getInstance(context).getGenreArt();

            Bitmap bitmap = null;

            if (genreArtEntries.containsKey(sourceName)) {
                bitmap = MediaUtils.getInstance().loadBitmap(genreArtEntries.get(sourceName));
            }

            if (bitmap == null) {
                imgBg.setVisibility(View.GONE);
                defaultImage.setVisibility(View.VISIBLE);
            } else {
                imgBg.setImageBitmap(bitmap);
                imgBg.setVisibility(View.VISIBLE);
                defaultImage.setVisibility(View.GONE);
            }

            title = sourceName;
            txtTitle.setText(title);

        } else if (sourceType == 3) {
            // The folder title is the last path segment, so "/storage/Music/Rock" becomes "Rock".
            // A path without a slash gives lastIndexOf of -1, so substring(0) keeps the whole
            // name.
            title = sourceName.substring(sourceName.lastIndexOf("/") + 1);
            HashMap<String, String> folderArtEntries = SettingsStore.getInstance(context).getFolderArt();

            Bitmap bitmap = null;

            // Folder art is keyed by that last segment, not by the full path, so two folders with
            // the same final name share one entry.
            if (folderArtEntries.containsKey(title)) {
                bitmap = MediaUtils.getInstance().loadBitmap(folderArtEntries.get(title));
            }

            if (bitmap != null) {
                imgBg.setImageBitmap(bitmap);
                imgBg.setVisibility(View.VISIBLE);
                defaultImage.setVisibility(View.GONE);
            } else {
                imgBg.setVisibility(View.GONE);
                defaultImage.setVisibility(View.VISIBLE);
            }

            txtTitle.setText(title);
        }

        adapter = new SongListAdapter(this, cursor);
        // Vertical, non-reversed layout. The empty or non-empty check after it sets the initial
        // visibility.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        songList.setLayoutManager(linearLayoutManager);
        songList.setAdapter(adapter);

        if (cursor.getCount() > 0) {
            noSongText.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
        } else {
            noSongText.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
        }

        imgSearch.setOnClickListener(v -> startActivity(new Intent(this, SearchSongScreen.class)));

        // Each tap inflates a new sort popup and wires its options. The folder option only
        // dismisses the popup; the others store a new track sort and requery.
        imgSort.setOnClickListener(v -> {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.item_sort, null);

            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            popupWindow.setElevation(20);
            Rect rect = MediaUtils.getInstance().getViewRect(imgSort);
            popupWindow.showAtLocation(imgSort, android.view.Gravity.TOP | android.view.Gravity.LEFT, rect.left, rect.bottom);

            popupWindow.showAsDropDown(imgSort, 0, 5);

            final TextView txtAsc = popupView.findViewById(R.id.txtAsc);
            final TextView txtDesc = popupView.findViewById(R.id.txtDesc);
            final TextView txtYear = popupView.findViewById(R.id.txtYear);
            final TextView txtArtist = popupView.findViewById(R.id.txtArtist);
            final TextView txtAlbum = popupView.findViewById(R.id.txtAlbum);
            final TextView txtFolder = popupView.findViewById(R.id.txtFolder);
            final TextView txtDateAdded = popupView.findViewById(R.id.txtDateAdded);
            final TextView txtReverse = popupView.findViewById(R.id.txtReverse);

            txtAsc.setOnClickListener(view -> sortByTitleAsc(popupWindow, view));

            txtDesc.setOnClickListener(view -> sortByTitleDesc(popupWindow, view));

            txtYear.setOnClickListener(view -> sortByDateDesc(popupWindow, view));

            txtArtist.setOnClickListener(view -> sortByArtistAsc(popupWindow, view));

            txtAlbum.setOnClickListener(view -> sortByAlbumAsc(popupWindow, view));

            txtFolder.setOnClickListener(view -> popupWindow.dismiss());

            txtDateAdded.setOnClickListener(view -> sortByDateAsc(popupWindow, view));

            // Flips the direction inside the stored sort string, so "title ASC " becomes "title
            // DESC " and back. Checking "ASC" first works because "DESC" does not contain that
            // substring.
            txtReverse.setOnClickListener(view -> {
                String trackSortArg = SettingsStore.getInstance(context).getTrackSortArg();

                if (trackSortArg.contains("ASC")) {
                    SettingsStore.getInstance(context).setTrackSortArg(trackSortArg.replace("ASC", "DESC"));
                } else {
                    SettingsStore.getInstance(context).setTrackSortArg(trackSortArg.replace("DESC", "ASC"));
                }

                // After the new sort is stored, the list is requeried, the adapter gets the new
                // cursor and c() is called on it, the same sequence each sort method below uses.
                cursor = queryCursor();
                adapter.swapCursor(cursor);
                adapter.c();

                popupWindow.dismiss();
            });
        });
    }

    /**
     * Stores "title ASC " as the track sort. The same setting is read by every screen that calls
     * getTrackSortArg, so the choice persists beyond this screen.
     */
    public void sortByTitleAsc(PopupWindow popupWindow, View view) {
        SettingsStore.getInstance(context).editor.putString("trackSortArg", "title ASC ").commit();

        cursor = queryCursor();

        adapter.swapCursor(cursor);
        adapter.c();

        popupWindow.dismiss();
    }

    /**
     * Stores "title DESC " as the track sort, then requeries and swaps the cursor.
     */
    public void sortByTitleDesc(PopupWindow popupWindow, View view) {
        SettingsStore.getInstance(context).editor.putString("trackSortArg", "title DESC ").commit();

        cursor = queryCursor();

        adapter.swapCursor(cursor);
        adapter.c();

        popupWindow.dismiss();
    }

    /**
     * Stores "date_modified DESC ". It is bound to the popup's year option.
     */
    public void sortByDateDesc(PopupWindow popupWindow, View view) {
        SettingsStore.getInstance(context).editor.putString("trackSortArg", "date_modified DESC ").commit();

        cursor = queryCursor();

        adapter.swapCursor(cursor);
        adapter.c();

        popupWindow.dismiss();
    }

    /**
     * Stores "artist ASC " as the track sort.
     */
    public void sortByArtistAsc(PopupWindow popupWindow, View view) {
        SettingsStore.getInstance(context).editor.putString("trackSortArg", "artist ASC ").commit();

        cursor = queryCursor();

        adapter.swapCursor(cursor);
        adapter.c();

        popupWindow.dismiss();
    }

    /**
     * Stores "album ASC " as the track sort.
     */
    public void sortByAlbumAsc(PopupWindow popupWindow, View view) {
        SettingsStore.getInstance(context).editor.putString("trackSortArg", "album ASC ").commit();

        cursor = queryCursor();

        adapter.swapCursor(cursor);
        adapter.c();

        popupWindow.dismiss();
    }

    /**
     * Stores "date_modified ASC ". It is bound to the popup's date-added option.
     */
    public void sortByDateAsc(PopupWindow popupWindow, View view) {
        SettingsStore.getInstance(context).editor.putString("trackSortArg", "date_modified ASC ").commit();

        cursor = queryCursor();

        adapter.swapCursor(cursor);
        adapter.c();

        popupWindow.dismiss();
    }

    /**
     * Request code 2002 is the one the trim action starts TrimSongScreen with. A successful trim
     * requeries the list and updates the empty view, while other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 2002) {
            cursor = queryCursor();

            adapter.swapCursor(cursor);
            adapter.a_5.b();

            if (cursor.getCount() > 0) {
                noSongText.setVisibility(View.GONE);
                songList.setVisibility(View.VISIBLE);
            } else {
                noSongText.setVisibility(View.VISIBLE);
                songList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unregisters from MediaController before the activity is torn down, so callbacks do not reach
     * this screen afterwards.
     */
    @Override
    public void onDestroy() {
        MediaController.removeListener(this);
        super.onDestroy();
    }

    /**
     * Refreshes the list each time the screen returns, because trims, edits or deletions elsewhere
     * may have changed the songs.
     */
    @Override
    public void onResume() {
        super.onResume();
        // MediaController.listener is a single static slot, so the most recently resumed screen
        // receives the playback callbacks.
        MediaController.listener = this;
        // The null check skips the requery if the adapter has not been created yet.
        if (adapter != null) {
            cursor = queryCursor();
            adapter.swapCursor(cursor);
            adapter.a_5.b();
        }

        // AdManager keeps the listener, the ad views and the current container in static fields
        // shared between screens.
        AdManager.adListener = this;
        noSpaceText = findViewById(R.id.txtNoSpace);
        adBannerLayout = findViewById(R.id.llAdBanner);

        // When an ad is already loaded, the banner view is detached from the previous container,
        // the preloaded view is placed here, and this layout is recorded as the new container. The
        // "no space" text is hidden once an ad is shown.
        if (AdManager.adLoaded && AdManager.currentAdView != null) {
            if (AdManager.adContainer != null)
                AdManager.adContainer.removeAllViews();

            AdManager.currentAdView = AdManager.preloadedAdView;
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(AdManager.currentAdView);
            AdManager.adContainer = adBannerLayout;
            noSpaceText.setVisibility(View.GONE);
        }

        // A load is requested on every resume. When it completes, onAdLoaded is expected to be
        // called on this listener.
        AdManager.loadAd();
    }

    /**
     * Each type uses its own query. Albums query by name and folders by a File built from the
     * path, both with only the sort argument. Genres are read from SongDatabase with the stored
     * track selection as well.
     */
    public final Cursor queryCursor() {
        if (sourceType == 1) {
            return MediaUtils.getInstance().queryAlbumSongs(this, sourceName, SettingsStore.getInstance(context).getTrackSortArg());
        } else if (sourceType == 2) {
            return SongDatabase.getInstance(context).getSongsByGenre(sourceName, SettingsStore.getInstance(context).getTrackSelectionArg(), SettingsStore.getInstance(context).getTrackSortArg());
        } else if (sourceType == 3) {
            return MediaUtils.getInstance().queryFolderSongs(context, new File(sourceName), SettingsStore.getInstance(context).getTrackSortArg());
        }

        // Returned for any sourceType other than 1, 2 or 3.
        return null;
    }

    /**
     * All three MediaController callbacks call adapter.c() through MediaUtils.runOnUiThread, so
     * they may be invoked from any thread.
     */
    @Override
    public void onPlaybackStateChanged() {
        MediaUtils.runOnUiThread(() -> adapter.c());
    }

    @Override
    public void onSongUpdated(SongInfo song) {
        MediaUtils.runOnUiThread(() -> adapter.c());
    }

    @Override
    public void onListChanged() {
        MediaUtils.runOnUiThread(() -> adapter.c());
    }

    /**
     * Places the banner only if this screen still shows its "no space" text, meaning onResume did
     * not already place one. The view added is AdManager.preloadedAdView, which replaces the
     * argument.
     */
    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        if (noSpaceText.getVisibility() == View.VISIBLE) {
            if (AdManager.adContainer != null)
                AdManager.adContainer.removeAllViews();

            adView = AdManager.preloadedAdView;
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(adView);
            AdManager.adContainer = adBannerLayout;
            noSpaceText.setVisibility(View.GONE);
        }
    }

    /**
     * Inner adapter, so rows can read the activity's cursor, sourceType, expandedLayout and
     * expandedPosition, and can call its dialogs and deleteSong.
     */
    public class SongListAdapter extends CursorRecyclerAdapter {

        public SongListAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        /**
         * Each row is inflated from item_tracks without attaching it to the parent; RecyclerView
         * attaches it later.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracks, parent, false);
            return new SongViewHolder(view);
        }

        /**
         * Rows are recycled, so every view state is set again here: art, texts, the collapsed
         * panel and the equalizer. The click listeners are replaced on each bind.
         */
        @Override
        public void bindView(RecyclerView.b0 holder, Cursor cursor, int position) {

            SongViewHolder libraryViewHolder = (SongViewHolder) holder;

            // The MediaStore _ID links the cursor row to the SongDatabase entry. A song with no
            // stored title is built from the cursor row and inserted, so the next bind finds it in
            // the database.
            int songId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            SongDatabase database = SongDatabase.getInstance(context);
            SongInfo songInfo = database.getSongById(songId);

            if (songInfo.title == null) {
                songInfo = MediaUtils.getInstance().cursorToSongDetail(cursor, AlbumSongsListScreen.this);
                SongDatabase.getInstance(context).insertSong(songInfo);
            }

            String duration = "";

            // A NumberFormatException from formatting the duration leaves the text empty instead
            // of failing the bind.
            try {
                duration = MediaUtils.getInstance().formatDuration(songInfo.duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Only a path that does not start with "content", such as a file path, is decoded into
            // a bitmap. Content URIs and null paths show the default art.
            if (songInfo.artPath != null && !songInfo.artPath.startsWith("content")) {
                Bitmap bitmap = MediaUtils.getInstance().loadBitmap(songInfo.artPath);

                libraryViewHolder.albumArt.setVisibility(View.VISIBLE);
                libraryViewHolder.albumArt.setImageBitmap(bitmap);
                libraryViewHolder.defaultArt.setVisibility(View.GONE);
            } else {
                libraryViewHolder.defaultArt.setVisibility(View.VISIBLE);
                libraryViewHolder.albumArt.setVisibility(View.GONE);
            }

            libraryViewHolder.durationText.setText(!duration.isEmpty() ? duration : "");

            libraryViewHolder.artistText.setText(songInfo.artist);

            libraryViewHolder.nameText.setText(songInfo.title);

            // Every bind calls setExpanded(false), so a recycled view never carries another song's
            // open panel.
            libraryViewHolder.moreExpand.setExpanded(false);

            libraryViewHolder.equalizerAnim.setVisibility(View.GONE);

            // The playing song is matched by id. Its position is kept in expandedPosition so
            // a later tap can rebind that row.
            if (MusicPreferance.playingSongDetail != null && songInfo.id == MusicPreferance.playingSongDetail.id) {
                libraryViewHolder.equalizerAnim.setVisibility(View.VISIBLE);
                expandedPosition = position;

                if (MediaController.getInstance().isPlayingAudio(context))
                    libraryViewHolder.equalizerAnim.f();
                else
                    libraryViewHolder.equalizerAnim.e();

                HomeScreen.playPauseAnimation = libraryViewHolder.equalizerAnim;
            }

            // A separate final copy is needed because songInfo is reassigned above, and Java
            // lambdas may only capture effectively final locals.
            SongInfo finalSongInfo = songInfo;

            // Each row action clears expandedLayout after calling a() and setDuration(300) on this
            // row's layout, so the next options tap opens a panel without trying to close this
            // one.
            libraryViewHolder.nextLayout.setOnClickListener(v -> {
                MediaUtils.getInstance().replaceQueueWith(finalSongInfo, context);
                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;
            });

            libraryViewHolder.enqueueLayout.setOnClickListener(v -> {
                MediaUtils.getInstance().addSongToQueue(context, finalSongInfo);
                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;
            });

            // Handlers capture the position given at bind time, so they use that value until the
            // row is bound again.
            libraryViewHolder.playlistLayout.setOnClickListener(view -> addToPlaylist(position, finalSongInfo, libraryViewHolder, view));

            libraryViewHolder.trimLayout.setOnClickListener(v -> {
                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;

                // TrimSongScreen reads its input from static fields. The song itself is passed
                // through MusicPlayerApplication.equalizerSettings before the screen starts.
                TrimSongScreen.isFolderSong = sourceType == 3;
                TrimSongScreen.isExternalSong = false;
                TrimSongScreen.externalSongPath = "";

                MusicPlayerApplication.equalizerSettings = finalSongInfo;

                Intent intent = new Intent(AlbumSongsListScreen.this.context, TrimSongScreen.class);
                // The 2002 request code makes onActivityResult requery the list after a successful
                // trim.
                startActivityForResult(intent, 2002);
            });

            libraryViewHolder.ringLayout.setOnClickListener(v -> {
                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;

                setAsRingtone(finalSongInfo);
            });

            libraryViewHolder.artworkLayout.setOnClickListener(v -> {
                // The art and edit dialogs get a callback that calls d with this row's position
                // through runOnUiThread once the change completes.
                showChangeArtDialog(finalSongInfo, () -> MediaUtils.runOnUiThread(() -> d(position)));

                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;
            });

            libraryViewHolder.editTrackLayout.setOnClickListener(v -> {
                showEditSongDialog(finalSongInfo, () -> MediaUtils.runOnUiThread(() -> d(position)));

                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;
            });

            libraryViewHolder.shareLayout.setOnClickListener(view -> shareSong(finalSongInfo, libraryViewHolder, view));

            libraryViewHolder.deleteLayout.setOnClickListener(v -> {
                libraryViewHolder.moreExpand.a();
                libraryViewHolder.moreExpand.setDuration(300);
                expandedLayout = null;

                // The row panel is handled before the confirmation dialog. Only the dialog's
                // callback runs deleteSong with the static helper and this row's position.
                showDeleteSongDialog(finalSongInfo, () -> deleteSong(AlbumSongsListScreen.this, finalSongInfo, position));
            });

            libraryViewHolder.moreButton.setOnClickListener(view -> toggleMoreOptions(libraryViewHolder, view));

            // Plays the tapped song with the screen's current cursor so the rest of the list is
            // available to playback. d is then called on the previously recorded position and on
            // this one before the new position is stored.
            libraryViewHolder.mainLayout.setOnClickListener(v -> {
                MediaUtils.getInstance().playSongDetail(context, finalSongInfo, position, AlbumSongsListScreen.this.cursor);
                d(expandedPosition);
                d(position);
                expandedPosition = position;
            });
        }

        /**
         * Shares by file path with no extra argument, then clears expandedLayout the same way the
         * other actions do.
         */
        public void shareSong(SongInfo finalSongInfo, SongViewHolder libraryViewHolder, View view) {
            MediaUtils.getInstance().shareSongs(AlbumSongsListScreen.this, null, finalSongInfo.filePath);
            libraryViewHolder.moreExpand.a();
            libraryViewHolder.moreExpand.setDuration(300);
            expandedLayout = null;
        }

        /**
         * Calls d(false, true) with a 300 ms duration on any recorded layout. Tapping the recorded
         * row again only clears the record; otherwise, after 300 ms, this row's layout gets c()
         * and is recorded as open.
         */
        public void toggleMoreOptions(SongViewHolder libraryViewHolder, View view) {
            if (expandedLayout != null) {
                expandedLayout.setDuration(300);
                expandedLayout.d(false, true);
            }

            if (expandedLayout == libraryViewHolder.moreExpand) {
                expandedLayout = null;
            } else {
                // The 300 ms delay matches the duration given to the previous layout just before.
                new Handler().postDelayed(() -> {
                    libraryViewHolder.moreExpand.c();
                    expandedLayout = libraryViewHolder.moreExpand;
                }, 300);
            }
        }

        /**
         * Opens the playlist picker for this song, then calls a() on the row's layout and clears
         * the open-panel record.
         */
        public void addToPlaylist(int position, SongInfo finalSongInfo, SongViewHolder libraryViewHolder, View view) {
            Intent intent = new Intent(context, AddsongToPlaylistScreen.class);
            // The extras carry the preset type, this row's position and the song's id as
            // "id".
            intent.putExtra("type", MediaUtils.getInstance().presetOne);
            intent.putExtra("pos", position);
            intent.putExtra("id", finalSongInfo.id);

            startActivity(intent);

            libraryViewHolder.moreExpand.a();
            libraryViewHolder.moreExpand.setDuration(300);
            expandedLayout = null;
        }

        /**
         * Holds every view of an item_tracks row, looked up once when the holder is created, so
         * bindView does not search the layout again.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText, artistText, durationText;
            public ImageView albumArt, defaultArt, moreButton;
            public LinearLayout mainLayout;
            public LottieAnimationView equalizerAnim;
            public ExpandableLayout moreExpand;
            public RelativeLayout nextLayout, enqueueLayout, playlistLayout, trimLayout, ringLayout, artworkLayout, editTrackLayout,
                    shareLayout, deleteLayout;

            public SongViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txtName);
                albumArt = itemView.findViewById(R.id.imgAlbumArt);
                defaultArt = itemView.findViewById(R.id.imgDefault);
                moreButton = itemView.findViewById(R.id.imgMore);
                artistText = itemView.findViewById(R.id.txtArtist);
                durationText = itemView.findViewById(R.id.txtDuration);
                equalizerAnim = itemView.findViewById(R.id.lottieAnim);
                mainLayout = itemView.findViewById(R.id.llMain);
                moreExpand = itemView.findViewById(R.id.llMoreExpand);
                nextLayout = itemView.findViewById(R.id.llNext);
                enqueueLayout = itemView.findViewById(R.id.llEnqueue);
                playlistLayout = itemView.findViewById(R.id.llPlaylist);
                trimLayout = itemView.findViewById(R.id.llTrim);
                ringLayout = itemView.findViewById(R.id.llSetasRing);
                artworkLayout = itemView.findViewById(R.id.llArtwork);
                editTrackLayout = itemView.findViewById(R.id.llEditTrack);
                shareLayout = itemView.findViewById(R.id.llShare);
                deleteLayout = itemView.findViewById(R.id.llDelete);
            }
        }
    }
}
