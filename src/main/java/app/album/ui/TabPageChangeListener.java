/*
 * Keeps the library tab headers and HomeScreen buttons in step with the selected page. c saves the
 * new position under lastSelectedLibrary and stores it in selectedPreset. It then repaints all
 * five headers, schedules a scroll of the strip 100 ms later and finally calls
 * LibraryFragment.updateTabBadge. a and b do nothing. All views and colours are the ones captured
 * in LibraryFragment.onCreateView.
 */
package app.album.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.prefs.SettingsStore;

import app.util.CommonUtils;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;

public class TabPageChangeListener implements ViewPager.i {
	
	public TabPageChangeListener(
			final LibraryFragment libraryFragment,
			final RelativeLayout songsTab,
			final int defaultTabColor,
			final RelativeLayout albumsTab,
			final RelativeLayout artistsTab,
			final RelativeLayout genresTab,
			final RelativeLayout foldersTab,
			final int selectedTabColor,
			final HorizontalScrollView tabScroll) {
		
		this.libraryFragment = libraryFragment;
		this.songsTab = songsTab;
		this.defaultTabColor = defaultTabColor;
		this.albumsTab = albumsTab;
		this.artistsTab = artistsTab;
		this.genresTab = genresTab;
		this.foldersTab = foldersTab;
		this.selectedTabColor = selectedTabColor;
		this.tabScroll = tabScroll;
	}
	
	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void c(int position) {
		SettingsStore settings = libraryFragment.prefs;
		// prefs is already set at this point, because LibraryFragment creates this listener after
		// assigning it.
		CommonUtils.saveInt(settings, settings.preferences, "lastSelectedLibrary", position);
		MusicPlayerApplication.selectedPreset = position;
		// The branches below set the sort button again, hiding it for 3 and showing it in the
		// final branch.
		if (position == 3)
			HomeScreen.sortButton.setVisibility(View.GONE);
		else
			HomeScreen.sortButton.setVisibility(View.VISIBLE);
		
		// All headers go back to the default tint before the selected one is painted, so the
		// previous selection loses its highlight.
		songsTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultTabColor }));
		albumsTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultTabColor }));
		artistsTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultTabColor }));
		genresTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultTabColor }));
		foldersTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ defaultTabColor }));

		// Positions 0 and 1 scroll the strip to the start, 2 leaves it as is and 3 scrolls to the
		// right end. Any other position is handled as the folders page.
		if (position == 0) {
			songsTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ selectedTabColor }));
			tabScroll.postDelayed(new ScrollToStartRunnable(tabScroll), 100);
		} else if (position == 1) {
			albumsTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ selectedTabColor }));
			tabScroll.postDelayed(new ScrollResetRunnable(tabScroll), 100);
		} else if (position == 2)
			artistsTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ selectedTabColor }));
		else if (position == 3) {
			genresTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ selectedTabColor }));
			HomeScreen.sortButton.setVisibility(View.GONE);
			tabScroll.postDelayed(new ScrollToEndRunnable(tabScroll), 100);
		} else {
			foldersTab.setBackgroundTintList(new ColorStateList(new int[][]{ new int[0] }, new int[]{ selectedTabColor }));
			HomeScreen.sortButton.setVisibility(View.VISIBLE);
			tabScroll.postDelayed(new ScrollRightRunnable(tabScroll), 100);
		}
		
		// Runs last, so the shuffle button reflects the new page.
		libraryFragment.updateTabBadge(position);
	}
	
	@Override
	public void b(int state) {}
	
	public final LibraryFragment libraryFragment;
	public final RelativeLayout songsTab;
	public final int defaultTabColor;
	public final RelativeLayout albumsTab;
	public final RelativeLayout artistsTab;
	public final RelativeLayout genresTab;
	public final RelativeLayout foldersTab;
	public final int selectedTabColor;
	public final HorizontalScrollView tabScroll;
}
