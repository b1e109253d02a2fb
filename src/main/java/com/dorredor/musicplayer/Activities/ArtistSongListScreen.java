/*
 * Shows one artist's library in a two-tab pager, albums and tracks, and lets the user re-sort
 * whichever tab is visible. onCreate reads the artist from the launching intent into the static
 * selectedArtist. The pager adapter and each re-querying sort handler then use that artist's title
 * as the query key. TabPagerAdapter builds each tab's fragment by handing it a fresh cursor
 * through static fields on the fragment class. The sort handlers store a new order string, query
 * again and swap the result into that fragment class's static adapter. onResume and onAdLoaded
 * move a view kept in fields of u into this screen's adBannerLayout.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.m.a.j;
import a.m.a.r;
import a.u.u;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.album.ui.AlbumSongListFragment;
import app.album.ui.AlbumSongsFragment2;
import app.listeners.ArtistPageChangeListener;
import app.media.MediaUtils;
import app.model.SongEntry;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.SlidingTabView.SlidingTab;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.HashMap;

public class ArtistSongListScreen extends f implements ItemActionListener {

    /**
     * Album queries for the ALBUMS tab go through this; it is set in onCreate, so the pager
     * adapter and album sort handlers need onCreate to have run.
     */
    public SongDatabase musicRepo;
    /**
     * Holds the album and track order strings and selection args. Sort handlers write through its
     * editor field, and every query reads the values back through its getters.
     */
    public SettingsStore sortPrefs;

    /**
     * Static so the pager adapter and sort handlers can reach it without a reference to this
     * activity. It is reassigned on each onCreate, so the most recently created instance of this
     * screen decides what every query uses.
     */
    public static SongEntry selectedArtist;
    /**
     * Static; showSortMenu reads its current item to decide which tab's menu to build.
     */
    public static ViewPager viewPager;
    /**
     * Static copy of what v() returned in onCreate; it is passed to TabPagerAdapter.
     */
    public static j fragmentManager;
    /**
     * Tab labels in pager order. Index 0 pairs with the album fragment and 1 with the track
     * fragment in TabPagerAdapter.i, and the array length is the page count.
     */
    public final String[] tabTitles = {"ALBUMS", "TRACKS"};


    /**
     * Anchor for the sort popup; its click listener is attached at the end of onCreate.
     */
    public ImageView sortButton;
    /**
     * Both fields are looked up in onResume, not onCreate, so onAdLoaded depends on onResume
     * having run. noSpaceText's visibility is the flag onAdLoaded checks.
     */
    public LinearLayout adBannerLayout;
    public TextView noSpaceText;

    /**
     * Static because it touches only static adapter state. It only redraws the track list and,
     * unlike the other sort handlers, runs no new query.
     */
    public static void resetFolderSort(PopupWindow popup, View v) {
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }

    /**
     * Builds a fresh popup from R.layout.item_sort on every tap and wires its rows according to
     * the visible tab. Row ids keep their names, but what each row does depends on the branch:
     * txtAsc sorts albums by album name on page 0 and tracks by title on any other page.
     */
    public void showSortMenu(View anchor) {
        // Page 0 is the ALBUMS tab (tabTitles[0]); any other page is treated as TRACKS.
        if (viewPager.getCurrentItem() == 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View sortMenu = inflater.inflate(R.layout.item_sort, null);
            // Measuring with UNSPECIFIED specs lets the inflated menu compute its natural size
            // before it is placed in the wrap-content popup.
            sortMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Initialize a new instance of popup window
            final PopupWindow popup = new PopupWindow(sortMenu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popup.setElevation(20);
            // The popup's top-left goes to the sort button's left and bottom edges as returned by
            // MediaUtils.getViewRect; showAsDropDown is then given a 5 px vertical offset.
            Rect location = MediaUtils.getInstance().getViewRect(sortButton);
            popup.showAtLocation(sortButton, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
            popup.showAsDropDown(sortButton, 0, 5);

            TextView txtRatingAsc = sortMenu.findViewById(R.id.txtAsc);
            TextView txtRatingDesc = sortMenu.findViewById(R.id.txtDesc);
            TextView txtYearAsc = sortMenu.findViewById(R.id.txtYear);
            TextView txtArtistAsc = sortMenu.findViewById(R.id.txtArtist);
            TextView txtAlbumAsc = sortMenu.findViewById(R.id.txtAlbum);
            TextView txtFolderAsc = sortMenu.findViewById(R.id.txtFolder);
            // The folder row has no album handler, so it is hidden on this tab; only the tracks
            // branch wires it, to resetFolderSort.
            txtFolderAsc.setVisibility(View.GONE);
            TextView txtDateAdded = sortMenu.findViewById(R.id.txtDateAdded);
            TextView txtSortReverse = sortMenu.findViewById(R.id.txtReverse);
            // On this tab the txtAlbum row is relabelled and sorts by numsongs. txtDateAdded sorts
            // by minyear, the same order string that txtYear writes.
            txtAlbumAsc.setText("Track Number");
            txtRatingAsc.setOnClickListener(v-> sortAlbumAsc(popup,v));
            txtRatingDesc.setOnClickListener(v-> sortAlbumDesc(popup,v));
            txtYearAsc.setOnClickListener(v-> sortAlbumYearAsc(popup,v));
            txtArtistAsc.setOnClickListener(v-> sortAlbumArtistAsc(popup,v));
            txtAlbumAsc.setOnClickListener(v-> sortAlbumNumSongs(popup,v));
            txtDateAdded.setOnClickListener(v-> sortAlbumMinYear(popup,v));
            txtSortReverse.setOnClickListener(v-> toggleAlbumSortOrder(popup,v));
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View sortMenu = inflater.inflate(R.layout.item_sort, null);
            // Initialize a new instance of popup window
            sortMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final PopupWindow popup = new PopupWindow(sortMenu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popup.setElevation(20);
            Rect location = MediaUtils.getInstance().getViewRect(sortButton);
            popup.showAtLocation(sortButton, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
            popup.showAsDropDown(sortButton, 0, 5);

            TextView txtRatingAsc = sortMenu.findViewById(R.id.txtAsc);
            TextView txtRatingDesc = sortMenu.findViewById(R.id.txtDesc);
            TextView txtYearAsc = sortMenu.findViewById(R.id.txtYear);
            TextView txtArtistAsc = sortMenu.findViewById(R.id.txtArtist);
            TextView txtAlbumAsc = sortMenu.findViewById(R.id.txtAlbum);
            TextView txtFolderAsc = sortMenu.findViewById(R.id.txtFolder);
            TextView txtDateAdded = sortMenu.findViewById(R.id.txtDateAdded);
            TextView txtSortReverse = sortMenu.findViewById(R.id.txtReverse);

            // Same rows, now wired to track handlers. Each one writes trackSortArg and queries
            // again through MediaUtils, except txtFolder, which only calls a_5.b() on the track
            // adapter.
            txtRatingAsc.setOnClickListener(v-> sortTracksTitleAsc(popup,v));
            txtRatingDesc.setOnClickListener(v-> sortTracksTitleDesc(popup,v));
            txtYearAsc.setOnClickListener(v-> sortTracksYearDesc(popup,v));
            txtArtistAsc.setOnClickListener(v-> sortTracksArtistAsc(popup,v));
            txtAlbumAsc.setOnClickListener(v-> sortTracksAlbumAsc(popup,v));
            txtFolderAsc.setOnClickListener(v-> resetFolderSort(popup,v));
            txtDateAdded.setOnClickListener(v-> sortTracksDateAdded(popup,v));
            txtSortReverse.setOnClickListener(v-> toggleTrackSortOrder(popup,v));
        }
    }

    /**
     * Every album sort handler follows one sequence. It commits the new albumSortArg, queries the
     * artist's albums with the getter values, stores the cursor in AlbumSongsFragment2.cursor,
     * swaps it into AlbumSongsFragment2.adapter, calls a_5.b() and dismisses the popup. commit()
     * writes synchronously, before the query line runs. The static adapter is dereferenced
     * directly, so it must be non-null when a row is tapped.
     */
    public void sortAlbumAsc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("albumSortArg", "album ASC ").commit();
            AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
            AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
            AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    public void sortAlbumDesc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("albumSortArg", "album DESC ").commit();
            AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
            AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
            AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    public void sortAlbumYearAsc(PopupWindow popup, View v) {
        // Writes the same order string as sortAlbumMinYear, so the txtYear and txtDateAdded rows
        // give the same album order.
        sortPrefs.editor.putString("albumSortArg", "minyear ASC ").commit();
            AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
            AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
            AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    public void sortAlbumArtistAsc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("albumSortArg", "artist ASC ").commit();
        AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
        AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
        AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    public void sortAlbumNumSongs(PopupWindow popup, View v) {
        sortPrefs.editor.putString("albumSortArg", "numsongs ASC ").commit();
            AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
            AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
            AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    public void sortAlbumMinYear(PopupWindow popup, View v) {
        sortPrefs.editor.putString("albumSortArg", "minyear ASC ").commit();
            AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
            AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
            AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    /**
     * Flips the direction of the stored album order instead of choosing a column. "artist ASC "
     * becomes "artist DESC ", and "minyear DESC " (DESC does not contain "ASC") becomes "minyear
     * ASC ". String.replace swaps every occurrence and is case-sensitive, so a value that has
     * neither word, or has it only in lower case, is stored unchanged.
     */
    public void toggleAlbumSortOrder(PopupWindow popup, View v) {
        String currentArg = sortPrefs.getAlbumSortArg();
        if(currentArg.contains("ASC")) {
            currentArg = currentArg.replace("ASC", "DESC");
        } else {
            currentArg = currentArg.replace("DESC", "ASC");
        }
        // The flipped value is stored both through setAlbumSortArg and directly through the editor
        // with commit.
        sortPrefs.setAlbumSortArg(currentArg);
        sortPrefs.editor.putString("albumSortArg", currentArg).commit();
            AlbumSongsFragment2.cursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
            AlbumSongsFragment2.adapter.swapCursor(AlbumSongsFragment2.cursor);
            AlbumSongsFragment2.adapter.a_5.b();
        popup.dismiss();
    }

    /**
     * Same flip for trackSortArg, so "title ASC " becomes "title DESC ". Unlike the album toggle,
     * it stores the result only through setTrackSortArg before querying again.
     */
    public void toggleTrackSortOrder(PopupWindow popup, View v) {
        String currentArg = sortPrefs.getTrackSortArg();
        if(currentArg.contains("ASC")) {
            currentArg = currentArg.replace("ASC", "DESC");
        } else {
            currentArg = currentArg.replace("DESC", "ASC");
        }
        sortPrefs.setTrackSortArg(currentArg);
        // Tracks are queried through MediaUtils with this activity as context rather than through
        // musicRepo, and the cursor goes into AlbumSongListFragment's static fields.
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }

    /**
     * Track sort handlers mirror the album ones but write trackSortArg and refresh
     * AlbumSongListFragment.songAdapter.
     */
    public void sortTracksTitleAsc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("trackSortArg", "title ASC ").commit();
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }
    public void sortTracksTitleDesc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("trackSortArg", "title DESC ").commit();
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }
    /**
     * Unlike the other column handlers, this one sorts descending, so larger year values come
     * first.
     */
    public void sortTracksYearDesc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("trackSortArg", "year DESC ").commit();
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }
    public void sortTracksArtistAsc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("trackSortArg", "artist ASC ").commit();
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }
    public void sortTracksAlbumAsc(PopupWindow popup, View v) {
        sortPrefs.editor.putString("trackSortArg", "album ASC ").commit();
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }

    public void sortTracksDateAdded(PopupWindow popup, View v) {
        // The "date added" row orders by date_modified ascending, smallest value first.
        sortPrefs.editor.putString("trackSortArg", "date_modified ASC ").commit();
        AlbumSongListFragment.songCursor = MediaUtils.getInstance().queryArtistSongs(this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
        AlbumSongListFragment.songAdapter.swapCursor(AlbumSongListFragment.songCursor);
        AlbumSongListFragment.songAdapter.a_5.b();
        popup.dismiss();
    }

    /**
     * Supplies the two tabs. Each call to i() runs a new query and hands the cursor and the
     * artist's title and id to the fragment class through static fields. Building another fragment
     * of the same type therefore overwrites what the previous one was given.
     */
    public class TabPagerAdapter extends r {

        public TabPagerAdapter(j fm) {
            super(fm);
        }

        @Override
        public CharSequence e(int position) {
            // position must be 0 or 1; anything else throws ArrayIndexOutOfBoundsException from
            // the two-entry array.
            return tabTitles[position];
        }

        @Override
        public Parcelable g() {
            return null;
        }

        @Override
        public int d(Object object) {
            // Answers POSITION_NONE for every object passed in.
            return POSITION_NONE;
        }

        @Override
        public Fragment i(int arg0) {

            switch (arg0) {
                case 0: {
                    // The query uses the album order and selection currently stored in sortPrefs,
                    // so a previously chosen sort applies when the tab is built.
                    Cursor albumCursor = musicRepo.getAlbumsByArtist(selectedArtist.title, sortPrefs.getAlbumSortArg(), sortPrefs.getAlbumSelectionArg());
                    AlbumSongsFragment2 albumFragment = new AlbumSongsFragment2();
                    // Values reach the fragment through static fields of AlbumSongsFragment2
                    // rather than through arguments. The artist's title is stored as tableName and
                    // its id as albumId.
                    AlbumSongsFragment2.appContext = ArtistSongListScreen.this;
                    AlbumSongsFragment2.tableName = selectedArtist.title;
                    AlbumSongsFragment2.albumId = selectedArtist.id;
                    AlbumSongsFragment2.cursor = albumCursor;
                    return albumFragment;
                }
                case 1: {
                    Cursor songCursor = MediaUtils.getInstance().queryArtistSongs(ArtistSongListScreen.this, selectedArtist.title, sortPrefs.getTrackSortArg(), sortPrefs.getTrackSelectionArg());
                    AlbumSongListFragment songFragment = new AlbumSongListFragment();
                    AlbumSongListFragment.appContext = ArtistSongListScreen.this;
                    AlbumSongListFragment.songTable = selectedArtist.title;
                    // Same hand-off for the tracks tab; the artist id is stored as lastSongId and
                    // the title as songTable.
                    AlbumSongListFragment.lastSongId = selectedArtist.id;
                    AlbumSongListFragment.songCursor = songCursor;
                    return songFragment;
                }
            }

            // Positions other than 0 and 1 yield no fragment.
            return null;
        }

        @Override
        public int c() {
            // The page count follows tabTitles, which has two entries.
            return tabTitles.length;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate and setContentView so that the inflated layout
        // resolves its attributes against the chosen theme.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_artist_songlist);
        // Both singletons are assigned before the pager adapter is attached below, because i()
        // queries through them.
        musicRepo = SongDatabase.getInstance(this);
        sortPrefs = SettingsStore.getInstance(this);
        fragmentManager = v();
        ImageView songMenuButton = (ImageView) findViewById(R.id.imgSearch);
        sortButton = findViewById(R.id.imgSort);
        TextView songNameText = (TextView) findViewById(R.id.txt_title);
        ImageView imgBg = findViewById(R.id.imgBg);
        ImageView imgDefault = findViewById(R.id.imgDefault);
        findViewById(R.id.imgBack).setOnClickListener(view -> {
            finish();
        });
        // Precondition: the launching intent must carry a Bundle extra "bundle" holding a
        // serialized SongEntry under "model". Without the bundle, getBundleExtra returns null and
        // this line throws NullPointerException.
        selectedArtist = (SongEntry) getIntent().getBundleExtra("bundle").getSerializable("model");
        // Artwork is looked up by artist id in the map from getArtistArt. A missing key and a null
        // bitmap from loadBitmap both fall through to showing imgDefault.
        HashMap<Integer, String> artworkList = sortPrefs.getArtistArt();
        Bitmap artwork = null;
        if(artworkList.containsKey(selectedArtist.id)) {
            artwork = MediaUtils.getInstance().loadBitmap(artworkList.get(selectedArtist.id));
        }
        if(artwork != null) {
            imgBg.setImageBitmap(artwork);
            imgBg.setVisibility(View.VISIBLE);
            imgDefault.setVisibility(View.GONE);
        } else {
            imgBg.setVisibility(View.GONE);
            imgDefault.setVisibility(View.VISIBLE);
        }
        songNameText.setText(selectedArtist.title);
        songMenuButton.setOnClickListener(view -> startActivity(new Intent(this, SearchSongScreen.class)));
        // selectedArtist is already assigned here, which the pager adapter's i() needs when it
        // builds pages.
        viewPager = findViewById(R.id.pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.b(new ArtistPageChangeListener(this));

        SlidingTab tabsStrip = findViewById(R.id.tabs);
        tabsStrip.setDistributeEvenly(true);
        tabsStrip.setViewPager(viewPager);

        // Attached last, so showSortMenu cannot run before viewPager and its adapter exist.
        sortButton.setOnClickListener(this::showSortMenu);
    }

    /**
     * Stores this activity in u.d and looks up the container views. It moves a view into
     * adBannerLayout only when u.e_2 is true and u.b_4 is non-null; u.j0() runs in either case.
     */
    @Override
    public void onResume() {
        super.onResume();
        u.d = this;
        noSpaceText = findViewById(R.id.txtNoSpace);
        adBannerLayout = findViewById(R.id.llAdBanner);
        // Move the shared banner into this screen's container
        if(u.e_2 && u.b_4 != null) {
            // Emptying the container recorded in u.f before adding here keeps the view from having
            // two parents, since addView throws IllegalStateException for a child that already has
            // one.
            if(u.f != null)
                u.f.removeAllViews();
            u.b_4 = u.c;
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(u.b_4);
            // u.f now names this container, so the next run of these steps, here or in onAdLoaded,
            // empties it first.
            u.f = adBannerLayout;
            // Hiding noSpaceText marks the container as filled; onAdLoaded checks this visibility
            // and adds nothing once it is hidden.
            noSpaceText.setVisibility(View.GONE);
        }
        u.j0();
    }

    /**
     * Acts only while noSpaceText is still visible, meaning onResume did not fill the container.
     * It then runs the same swap with u.c and hides the text.
     */
    @Override
    public void onAdLoaded(b.e.b.a.a.f ad) {
        if(noSpaceText.getVisibility() == View.VISIBLE) {
            if(u.f != null)
                u.f.removeAllViews();
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(u.c);
            u.f = adBannerLayout;
            noSpaceText.setVisibility(View.GONE);
        }
    }
}
