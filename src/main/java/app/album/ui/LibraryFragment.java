/*
 * Builds the library screen: a ViewPager of five pages (tracks, albums, artists, genres, folders)
 * under a row of five tab headers in a horizontal scroll strip. onCreateView reads the static
 * activity and fragmentManager, so both must be assigned before the view is created. It restores
 * the last chosen page from SettingsStore, tints that page's header, scrolls the strip and sets
 * the HomeScreen sort and shuffle buttons. TabPageChangeListener repeats these steps when the page
 * changes. Both paths call updateTabBadge, which reads the prefs field set here.
 */
package app.album.ui;

import a.m.a.j;
import a.m.a.r;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.media.MediaUtils;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

public class LibraryFragment extends Fragment {
    public View rootView;
    /**
     * Static, and read both by onCreateView and by the adapter, which hands it to each page
     * fragment.
     */
    public static Activity activity;
    public SettingsStore prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.musicplayer.volumnbooster.audioplayer.R.layout.fragment_library, container, false);

        HomeScreen.titleText.setText(activity.getString(R.string.library));
        // The home header is reset for this screen, with home views hidden and sort, gift and
        // search shown. The sort button may be hidden again below for the genres page.
        MediaUtils.hideHomeViews();
        HomeScreen.sortButton.setVisibility(View.VISIBLE);
        HomeScreen.giftAnimation.setVisibility(View.VISIBLE);
        HomeScreen.searchButton.setVisibility(View.VISIBLE);

        // The home screen is refreshed only when the song cursor has rows or a song is set as
        // playing.
        if (MusicPlayerApplication.songCursor.getCount() > 0 || MusicPreferance.playingSongDetail != null) MediaUtils.getInstance().refreshHomeScreen();

        // prefs must be set before updateTabBadge runs, because both that method and
        // TabPageChangeListener read it.
        prefs = SettingsStore.getInstance(activity);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        TabsPagerAdapter tabAdapter = new TabsPagerAdapter(fragmentManager);
        pager.setAdapter(tabAdapter);
        pager.setCurrentItem(prefs.getLastSelectedLibrary());
        final RelativeLayout relSongs = (RelativeLayout) rootView.findViewById(R.id.relSongs);
        final RelativeLayout relAlbums = (RelativeLayout) rootView.findViewById(R.id.relAlbums);
        final RelativeLayout relArtist = (RelativeLayout) rootView.findViewById(R.id.relArtist);
        final RelativeLayout relGenre = (RelativeLayout) rootView.findViewById(R.id.relGenre);
        final RelativeLayout relFolder = (RelativeLayout) rootView.findViewById(R.id.relFolder);

        // Theme attributes resolve to colour values: drawerBgColor for unselected headers and
        // shuffleBgColor for the selected one.
        TypedValue typedValue = new TypedValue();
        V().getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        final int defaultColor = typedValue.data;

        TypedValue typedValue1 = new TypedValue();
        V().getTheme().resolveAttribute(R.attr.shuffleBgColor, typedValue1, true);
        final int colorToSet = typedValue1.data;

        final HorizontalScrollView tabsScrollview = (HorizontalScrollView) rootView.findViewById(R.id.scrollTab);

        // A ColorStateList with one empty state set applies its single colour in every state. All
        // five headers are reset to the default first, and the chain below then tints only the
        // stored page's header.
        relSongs.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultColor }));
        relAlbums.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultColor }));
        relArtist.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultColor }));
        relGenre.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultColor }));
        relFolder.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultColor }));

        // Pages 0 and 1 scroll the strip back to the start, and pages 3 and 4 scroll it to the
        // right end, each 100 ms later through postDelayed. Page 2 leaves the scroll where it is.
        if (prefs.getLastSelectedLibrary() == 0) {
            relSongs.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ colorToSet }));
            tabsScrollview.postDelayed(() -> tabsScrollview.scrollTo(0, 0), 100);
        } else if (prefs.getLastSelectedLibrary() == 1) {
            relAlbums.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ colorToSet }));
            tabsScrollview.postDelayed(() -> tabsScrollview.scrollTo(0, 0), 100);
        } else if (prefs.getLastSelectedLibrary() == 2) relArtist.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ colorToSet }));
        else if (prefs.getLastSelectedLibrary() == 3) {
            tabsScrollview.postDelayed(() -> tabsScrollview.fullScroll(View.FOCUS_RIGHT), 100);
            relGenre.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ colorToSet }));
        } else if (prefs.getLastSelectedLibrary() == 4) {
            tabsScrollview.postDelayed(() -> tabsScrollview.fullScroll(View.FOCUS_RIGHT), 100);
            relFolder.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ colorToSet }));
        }

        // selectedPreset holds the current page index. On page 3, the genres page, the sort button
        // is hidden.
        MusicPlayerApplication.selectedPreset = pager.getCurrentItem();
        updateTabBadge(MusicPlayerApplication.selectedPreset);
        if (MusicPlayerApplication.selectedPreset == 3) HomeScreen.sortButton.setVisibility(View.GONE);
        else HomeScreen.sortButton.setVisibility(View.VISIBLE);

        // The listener gets the five headers, both colours and the strip, so its c method can
        // repeat the tinting and scrolling above for a new position.
        pager.b(new TabPageChangeListener(this, relSongs, defaultColor, relAlbums, relArtist, relGenre, relFolder, colorToSet, tabsScrollview));
        // Tapping a header moves the pager to the matching index, 0 to 4 in header order.
        relSongs.setOnClickListener(view -> pager.setCurrentItem(0));
        relAlbums.setOnClickListener(view -> pager.setCurrentItem(1));
        relArtist.setOnClickListener(view -> pager.setCurrentItem(2));
        relGenre.setOnClickListener(view -> pager.setCurrentItem(3));
        relFolder.setOnClickListener(view -> pager.setCurrentItem(4));
        return rootView;
    }

    public class TabsPagerAdapter extends r {

        public TabsPagerAdapter(j fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment i(int index) {

            // Each case stores activity in the page class's static field before returning the new
            // fragment. An index outside 0 to 4 returns null, so the case list must stay in step
            // with tabTitles, whose length c reports.
            switch (index) {
                case 0:
                    SongsFragment.activity = activity;
                    return new SongsFragment();
                case 1:
                    AlbumSongsFragment alb = new AlbumSongsFragment();
                    AlbumSongsFragment.appContext = activity;
                    return alb;
                case 2:
                    ArtistListFragment art = new ArtistListFragment();
                    ArtistListFragment.appContext = activity;
                    return art;
                case 3:
                    GenreSongsFragment gen = new GenreSongsFragment();
                    GenreSongsFragment.appContext = activity;
                    return gen;
                case 4:
                    FolderFragment.appContext = activity;
                    FolderFragment fold = new FolderFragment();
                    return fold;
            }

            return null;
        }

        @Override
        public int c() {
            return tabTitles.length;
        }

        @Override
        public CharSequence e(int position) {
            // position indexes tabTitles directly, so it must be 0 to 4.
            return tabTitles[position];
        }
    }

    public static ViewPager pager;

    /**
     * Shows the HomeScreen shuffle button only when the page's title string is among the stored
     * shuffle pages. Index 0 checks tracks_title, 1 albums_title, 2 artists_title and 3
     * genres_title, and any other index falls through to folders_title. For example, curIndex 2
     * shows the button only if artists_title is present.
     */
    @SuppressLint("RestrictedApi")
    public final void updateTabBadge(int curIndex) {
        // The first else binds to the nearest if, so it handles index 0 without tracks_title. The
        // following else if continues the outer index chain.
        if (curIndex == 0) if (prefs.getShufflePages().contains(v().getString(R.string.tracks_title))) { HomeScreen.shuffleButton.setVisibility(View.VISIBLE); }
        else HomeScreen.shuffleButton.setVisibility(View.GONE);
        else if (curIndex == 1) {
            if (prefs.getShufflePages().contains(v().getString(R.string.albums_title))) HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
            else HomeScreen.shuffleButton.setVisibility(View.GONE);
        } else if (curIndex == 2) {
            if (prefs.getShufflePages().contains(v().getString(R.string.artists_title))) HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
            else HomeScreen.shuffleButton.setVisibility(View.GONE);
        } else if (curIndex == 3) {
            if (prefs.getShufflePages().contains(v().getString(R.string.genres_title))) HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
            else HomeScreen.shuffleButton.setVisibility(View.GONE);
        } else {
            if (prefs.getShufflePages().contains(v().getString(R.string.folders_title))) HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
            else HomeScreen.shuffleButton.setVisibility(View.GONE);
        }

    }

    /**
     * The order matches the page indexes used by i, the header clicks and updateTabBadge.
     */
    public final String[] tabTitles = {
        "TRACKS",
        "ALBUMS",
        "ARTISTS",
        "GENRES",
        "FOLDERS"
    };

    public static j fragmentManager;
}
