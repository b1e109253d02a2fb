/*
 * Shows every song on the device as a checkable list so the user can add songs to a named playlist
 * or to the favourites. onCreate takes the shared all-songs cursor from MusicPlayerApplication,
 * builds the adapter and sets the title's starting count from the favourites or the playlist
 * table. Ticking rows adds and removes song ids in the static selectedIds list, and the done icon
 * writes that list to SongDatabase before finishing. The sort popup stores a new sort string in
 * SettingsStore and requeries, and the filter popup switches between all songs and recently
 * played. The activity registers with MediaController so playback callbacks redraw rows, and
 * onResume moves the shared banner view into this screen.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import ads.banner.AdManager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.callback.SongListener;
import app.listeners.SongAddClickListener;
import app.listeners.SongSearchWatcher;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;

/**
 * Receives ad callbacks through ItemActionListener (onAdLoaded) and playback callbacks through
 * SongListener. Its row adapter is an inner class that reads and writes the same static selection
 * list.
 */
public class SongAddScreen extends f implements ItemActionListener, SongListener {
    /**
     * Static so that the static refresh methods can reach the list. Each onCreate replaces it, so
     * they act on the adapter of the most recently created screen.
     */
    public static SongListAdapter currentAdapter;
    /**
     * Holds songInfo.id values of the checked rows. Being static, it outlives this activity,
     * and onCreate reads it to restore the select-all state.
     */
    public static ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Banner container and its placeholder text are looked up in onResume, not onCreate, so
     * onAdLoaded depends on onResume having run first.
     */
    public LinearLayout adBannerLayout;
    /**
     * From the "isFromFav" extra, false by default; it picks the favourites path over the playlist
     * path both for the starting count and in the done handler.
     */
    public boolean isFromFavorites;
    public Button selectAllButton;
    /**
     * Starts as the shared all-songs cursor; the sort options and the recent-play filter replace
     * it with fresh query results.
     */
    public Cursor songCursor;
    public SongDatabase songDatabase;
    public TextView songsCountText;
    public TextView noSpaceText;
    public TextView titleText;

    /**
     * Number shown in the title. toggleSong moves it by one, toggleSelectAll resets it, and
     * showFilterPopup sets it again from selectedIds.size().
     */
    public int selectedCount;
    public LinearLayout noMusicLayout;
    /**
     * Playlist name from the "name" extra; with its spaces removed it also serves as the
     * playlist's table name.
     */
    public String playlistName;
    public RecyclerView songsList;
    public SettingsStore prefs;

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate and setContentView so that inflated views and the
        // attribute lookup below use it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(bundle);
        setContentView(R.layout.layout_addsong);
        // Registers for playback callbacks; onDestroy removes the registration.
        MediaController.listener = this;
        TypedValue typedValue = new TypedValue();
        // Resolves drawerBgColor from the current theme; typedValue.data then holds the colour
        // passed on for the status bar.
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        MediaUtils.getInstance().applyStatusBarColor(this, typedValue.data);
        this.playlistName = getIntent().getStringExtra("name");
        this.isFromFavorites = getIntent().getBooleanExtra("isFromFav", false);
        this.songDatabase = SongDatabase.getInstance(this);
        this.prefs = SettingsStore.getInstance(this);
        this.songCursor = MusicPlayerApplication.allSongsCursor;
        this.songsList = (RecyclerView) findViewById(R.id.listSongs);
        this.noMusicLayout = (LinearLayout) findViewById(R.id.llNomusic);
        // With an empty song cursor the list is hidden (8, GONE) and the "no music" layout shown
        // (0, VISIBLE), and the other way round otherwise.
        if (this.songCursor.getCount() > 0) {
            this.songsList.setVisibility(0);
            this.noMusicLayout.setVisibility(8);
        } else {
            this.songsList.setVisibility(8);
            this.noMusicLayout.setVisibility(0);
        }
        this.songsList.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
        currentAdapter = new SongListAdapter(this, this.songCursor);
        this.songsList.setAdapter(currentAdapter);
        this.songsCountText = (TextView) findViewById(R.id.txtSongs);
        ImageView imageView = (ImageView) findViewById(R.id.imgBack);
        ImageView imageView2 = (ImageView) findViewById(R.id.imgDone);
        ImageView imageView3 = (ImageView) findViewById(R.id.imgSort);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llAllsongs);
        EditText editText = (EditText) findViewById(R.id.edittext);
        // The search watcher is given this activity and the all-songs header so it can act on both
        // as the text changes.
        editText.addTextChangedListener(new SongSearchWatcher(this, linearLayout));
        this.selectAllButton = (Button) findViewById(R.id.btnSelectAll);
        this.titleText = (TextView) findViewById(R.id.txt_title);
        // Starting count: favourites take their stored count; a playlist counts the rows of its
        // own table. Example: playlist "My Mix" is read from the table quoted as "MyMix".
        if (this.isFromFavorites) {
            this.selectedCount = SongDatabase.getInstance(this).getFavouriteCount();
        } else {
            Cursor countCursor = SongDatabase.getInstance(this).getWritableDatabase().rawQuery(" SELECT * FROM " + quoteIdentifier(this.playlistName.replaceAll(" ", "")), null);
            this.selectedCount = countCursor.getCount();
            // The count cursor is only needed for getCount, so it is closed at once.
            countCursor.close();
        }
        // selectedIds is static and may still hold ids from an earlier visit. Select-all is shown
        // on only when it holds exactly as many ids as the device has songs: 120 ids of 120 songs
        // turns it on, 119 leaves it off.
        if (selectedIds.size() > 0) {
            this.selectAllButton.setSelected(MusicPlayerApplication.allSongsCursor.getCount() == selectedIds.size());
        } else {
            this.selectAllButton.setSelected(false);
        }
        updateSelectedText();
        TextView textView = (TextView) findViewById(R.id.txtAll);
        final LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.llsongs);
        // Final copy of the search box so the filter popup listener can capture it.
        final EditText editText2 = editText;
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.finish();
            }
        });
        // Done handler with three cases. If every song is selected, favourites are replaced with
        // selectedIds (flag true), while a playlist gets the full MusicPlayerApplication.songIds
        // list and the result extra isAllSelected true. If only some are selected, the same calls
        // run with false. If none are, a toast shows and the screen stays open.
        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                if (SongAddScreen.selectedIds.size() == MusicPlayerApplication.allSongsCursor.getCount()) {
                    if (SongAddScreen.this.isFromFavorites) {
                        SongAddScreen.this.songDatabase.replaceFavourites(SongAddScreen.selectedIds, true);
                    } else {
                        SongAddScreen.this.songDatabase.addSongsToPlaylist(MusicPlayerApplication.songIds, SongAddScreen.this.playlistName, true);
                        intent = new Intent();
                        intent.putExtra("isAllSelected", true);
                        // Only the playlist path sets RESULT_OK and an intent; the favourites path
                        // finishes without setting a result.
                        SongAddScreen.this.setResult(RESULT_OK, intent);
                    }
                } else if (SongAddScreen.selectedIds.size() > 0) {
                    if (SongAddScreen.this.isFromFavorites) {
                        SongAddScreen.this.songDatabase.replaceFavourites(SongAddScreen.selectedIds, false);
                    } else {
                        SongAddScreen.this.songDatabase.addSongsToPlaylist(SongAddScreen.selectedIds, SongAddScreen.this.playlistName, true);
                        intent = new Intent();
                        intent.putExtra("isAllSelected", false);
                        SongAddScreen.this.setResult(RESULT_OK, intent);
                    }
                } else {
                    // 0 is Toast.LENGTH_SHORT; the return skips finish() so the user can keep
                    // choosing.
                    Toast.makeText(SongAddScreen.this, "Please select songs first.", 0).show();
                    return;
                }
                SongAddScreen.this.finish();
            }
        });
        // The select-all button, the all-songs header and the "All" label all run the same toggle,
        // so all three stay in step.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.toggleSelectAll();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.toggleSelectAll();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.toggleSelectAll();
            }
        });
        final ImageView imageView5 = imageView3;
        // The songs header opens the source filter; it receives the sort icon, search box and
        // all-songs header so it can hide, clear or show them.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.showFilterPopup(linearLayout2, imageView5, editText2, linearLayout, view);
            }
        });
        // The sort icon builds a fresh popup on each tap, with eight options wired to the sort
        // methods below.
        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                View inflate = ((LayoutInflater) SongAddScreen.this.getSystemService("layout_inflater")).inflate(R.layout.item_sort, null);
                // Measuring with 0, an UNSPECIFIED spec, gives the content its natural size before
                // the popup is shown.
                inflate.measure(0, 0);
                // -2 is WRAP_CONTENT for width and height; true makes the popup focusable.
                final PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
                popupWindow.setElevation(20.0f);
                Rect viewRect = MediaUtils.getInstance().getViewRect(imageView5);
                // 51 is Gravity.TOP | Gravity.LEFT, so x and y are the bottom-left corner of the
                // icon's rect from getViewRect.
                popupWindow.showAtLocation(imageView5, 51, viewRect.left, viewRect.bottom);
                popupWindow.showAsDropDown(imageView5, 0, 5);
                TextView textView = (TextView) inflate.findViewById(R.id.txtAsc);
                TextView textView2 = (TextView) inflate.findViewById(R.id.txtDesc);
                TextView textView3 = (TextView) inflate.findViewById(R.id.txtYear);
                TextView textView4 = (TextView) inflate.findViewById(R.id.txtArtist);
                TextView textView5 = (TextView) inflate.findViewById(R.id.txtAlbum);
                TextView textView6 = (TextView) inflate.findViewById(R.id.txtFolder);
                TextView textView7 = (TextView) inflate.findViewById(R.id.txtDateAdded);
                TextView textView8 = (TextView) inflate.findViewById(R.id.txtReverse);
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.this.sortByTitleAsc(popupWindow, view);
                    }
                });
                textView2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.this.sortByTitleDesc(popupWindow, view);
                    }
                });
                textView3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.this.sortByYear(popupWindow, view);
                    }
                });
                textView4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.this.sortByArtist(popupWindow, view);
                    }
                });
                textView5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.this.sortByAlbum(popupWindow, view);
                    }
                });
                // The folder option runs no query and writes no preference; it just hands the
                // current songCursor back to the adapter.
                textView6.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.currentAdapter.swapCursor(SongAddScreen.this.songCursor);
                        SongAddScreen.currentAdapter.c();
                        popupWindow.dismiss();
                    }
                });
                textView7.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SongAddScreen.this.sortByDateAdded(popupWindow, view);
                    }
                });
                // Reverse flips the direction of the saved sort string. Example: "title ASC "
                // becomes "title DESC ", and "year DESC " becomes "year ASC ". The ASC test must
                // come first, because "DESC" does not contain "ASC" but an ASC string must not be
                // passed to the DESC branch.
                textView8.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String trackSortArg = SongAddScreen.this.prefs.getTrackSortArg();
                        if (trackSortArg.contains("ASC")) {
                            SongAddScreen.this.prefs.setTrackSortArg(trackSortArg.replace("ASC", "DESC"));
                        } else {
                            SongAddScreen.this.prefs.setTrackSortArg(trackSortArg.replace("DESC", "ASC"));
                        }
                        // Requeries with the saved selection and the flipped order, so the new
                        // order applies right away and is also kept for later.
                        SongAddScreen.this.songCursor = MediaUtils.getInstance().queryAllSongs(SongAddScreen.this, SongAddScreen.this.prefs.getTrackSelectionArg(), SongAddScreen.this.prefs.getTrackSortArg());
                        SongAddScreen.currentAdapter.swapCursor(SongAddScreen.this.songCursor);
                        SongAddScreen.currentAdapter.c();
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Acts only while the placeholder text is visible, that is while this screen shows no banner
     * yet. The view shown is AdManager.preparedAdView, not the parameter, and this container
     * becomes the recorded one.
     */
    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        if (this.noSpaceText.getVisibility() == 0) {
            if (AdManager.adContainer != null) {
                // A view can have only one parent, so the shared ad view is detached from its
                // previous container before addView; otherwise addView throws
                // IllegalStateException.
                AdManager.adContainer.removeAllViews();
            }
            adView = AdManager.preparedAdView;
            this.adBannerLayout.removeAllViews();
            this.adBannerLayout.addView(adView);
            AdManager.adContainer = this.adBannerLayout;
            this.noSpaceText.setVisibility(8);
        }
    }

    /**
     * Quotes a name as an SQLite identifier by wrapping it in double quotes and doubling any quote
     * inside. Example: My"List becomes "My""List".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Flips between all and none. Turning it on clears the list before copying every id from
     * MusicPlayerApplication.songIds, so ids already there are not added twice. Rows read
     * selectedIds in bindView, so their checkmarks follow the list once they are bound again.
     */
    public final void toggleSelectAll() {
        if (this.selectAllButton.isSelected()) {
            this.selectAllButton.setSelected(false);
            this.selectedCount = 0;
            // Written directly, with the same text updateSelectedText would give for a count of 0.
            this.titleText.setText("0 Song Selected");
            selectedIds.clear();
        } else {
            this.selectAllButton.setSelected(true);
            selectedIds.clear();
            selectedIds.addAll(MusicPlayerApplication.songIds);
            this.selectedCount = selectedIds.size();
            updateSelectedText();
        }
        currentAdapter.a_5.b();
    }

    /**
     * Uses the plural only above one: 0 gives "0 Song Selected", 1 gives "1 Song Selected", 2
     * gives "2 Songs Selected".
     */
    public final void updateSelectedText() {
        if (this.selectedCount > 1) {
            TextView textView = this.titleText;
            StringBuilder sb = new StringBuilder();
            sb.append(this.selectedCount);
            sb.append(" Songs Selected");
            textView.setText(sb.toString());
            return;
        }
        TextView textView2 = this.titleText;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.selectedCount);
        sb2.append(" Song Selected");
        textView2.setText(sb2.toString());
    }

    /**
     * These three refreshers have the same body; each is called from one SongListener callback
     * through currentAdapter, so none of them needs an instance.
     */
    public static void refreshTracks() {
        currentAdapter.a_5.b();
    }

    public static void refreshSongs() {
        currentAdapter.a_5.b();
    }

    public static void refreshList() {
        currentAdapter.a_5.b();
    }

    /**
     * Each sort method stores a fixed sort string under "trackSortArg" (trailing space included),
     * queries again with the saved selection and prefs.getTrackSortArg(), gives the new cursor to
     * the adapter and closes the popup.
     */
    public void sortByTitleAsc(PopupWindow popupWindow, View view) {
        SettingsStore settingsStore = this.prefs;
        settingsStore.editor.putString("trackSortArg", "title ASC ").commit();
        this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.prefs.getTrackSelectionArg(), this.prefs.getTrackSortArg());
        currentAdapter.swapCursor(this.songCursor);
        currentAdapter.c();
        popupWindow.dismiss();
    }

    /**
     * Same steps as sortByTitleAsc, with titles in descending order.
     */
    public void sortByTitleDesc(PopupWindow popupWindow, View view) {
        SettingsStore settingsStore = this.prefs;
        settingsStore.editor.putString("trackSortArg", "title DESC ").commit();
        this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.prefs.getTrackSelectionArg(), this.prefs.getTrackSortArg());
        currentAdapter.swapCursor(this.songCursor);
        currentAdapter.c();
        popupWindow.dismiss();
    }

    /**
     * Years in descending order, so the newest years come first.
     */
    public void sortByYear(PopupWindow popupWindow, View view) {
        SettingsStore settingsStore = this.prefs;
        settingsStore.editor.putString("trackSortArg", "year DESC ").commit();
        this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.prefs.getTrackSelectionArg(), this.prefs.getTrackSortArg());
        currentAdapter.swapCursor(this.songCursor);
        currentAdapter.c();
        popupWindow.dismiss();
    }

    /**
     * Sorts by artist name, ascending.
     */
    public void sortByArtist(PopupWindow popupWindow, View view) {
        SettingsStore settingsStore = this.prefs;
        settingsStore.editor.putString("trackSortArg", "artist ASC ").commit();
        this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.prefs.getTrackSelectionArg(), this.prefs.getTrackSortArg());
        currentAdapter.swapCursor(this.songCursor);
        currentAdapter.c();
        popupWindow.dismiss();
    }

    /**
     * Sorts by album name, ascending.
     */
    public void sortByAlbum(PopupWindow popupWindow, View view) {
        SettingsStore settingsStore = this.prefs;
        settingsStore.editor.putString("trackSortArg", "album ASC ").commit();
        this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.prefs.getTrackSelectionArg(), this.prefs.getTrackSortArg());
        currentAdapter.swapCursor(this.songCursor);
        currentAdapter.c();
        popupWindow.dismiss();
    }

    /**
     * The "date added" option orders by the date_modified column, ascending, so the oldest come
     * first.
     */
    public void sortByDateAdded(PopupWindow popupWindow, View view) {
        SettingsStore settingsStore = this.prefs;
        settingsStore.editor.putString("trackSortArg", "date_modified ASC ").commit();
        this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.prefs.getTrackSelectionArg(), this.prefs.getTrackSortArg());
        currentAdapter.swapCursor(this.songCursor);
        currentAdapter.c();
        popupWindow.dismiss();
    }

    /**
     * Each callback sends its refresh through MediaUtils.runOnUiThread, because the adapter's
     * views belong to the UI thread.
     */
    @Override
    public void onSongsUpdated() {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                SongAddScreen.refreshSongs();
            }
        });
    }

    @Override
    public void onPlaybackStateChanged() {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                SongAddScreen.refreshList();
            }
        });
    }

    @Override
    public void onSongChanged(SongInfo songInfo) {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                SongAddScreen.refreshTracks();
            }
        });
    }

    /**
     * Filter popup. linearLayout is the anchor, imageView the sort icon, editText the search box
     * and linearLayout2 the all-songs header; both choices clear the search and change the cursor.
     */
    public void showFilterPopup(final LinearLayout linearLayout, final ImageView imageView, final EditText editText, final LinearLayout linearLayout2, View view) {
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.item_allsongs, null);
        inflate.measure(0, 0);
        final PopupWindow popupWindow = new PopupWindow(inflate, -2, -2, true);
        popupWindow.setElevation(20.0f);
        int[] iArr = new int[2];
        Rect rect = null;
        // The popup position comes from the anchor's on-screen location moved by fixed offsets;
        // the rect's right and bottom become the x and y of showAtLocation.
        if (linearLayout != null) {
            try {
                linearLayout.getLocationOnScreen(iArr);
                rect = new Rect();
                // popup anchored left of the view's on-screen position
                rect.left = iArr[0] - 210;
                rect.top = iArr[1];
                rect.right = linearLayout.getWidth() + rect.left - 170;
                rect.bottom = linearLayout.getHeight() + rect.top;
            } catch (NullPointerException e) {
                // location unavailable, rect stays unset
            }
        }
        popupWindow.showAtLocation(linearLayout, 51, rect.right, rect.bottom);
        popupWindow.showAsDropDown(linearLayout, 0, 5);
        TextView textView = (TextView) inflate.findViewById(R.id.txtAllSongs);
        TextView textView2 = (TextView) inflate.findViewById(R.id.txtRecentPlay);
        // The title is set again from selectedIds whenever the popup opens. Example: a playlist
        // with 5 songs and nothing ticked shows "5 Songs Selected" until this point, then "0 Song
        // Selected".
        this.selectedCount = selectedIds.size();
        updateSelectedText();
        // All songs: brings back the shared cursor and shows the sort icon again.
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.songsCountText.setText("All songs");
                imageView.setVisibility(0);
                SongAddScreen.this.songCursor = MusicPlayerApplication.allSongsCursor;
                editText.setText("");
                SongAddScreen.currentAdapter.swapCursor(SongAddScreen.this.songCursor);
                SongAddScreen.currentAdapter.c();
                if (SongAddScreen.this.songCursor.getCount() > 0) {
                    linearLayout2.setVisibility(View.VISIBLE);
                    SongAddScreen.this.songsList.setVisibility(View.VISIBLE);
                    SongAddScreen.this.noMusicLayout.setVisibility(View.GONE);
                } else {
                    linearLayout2.setVisibility(View.GONE);
                    SongAddScreen.this.songsList.setVisibility(View.GONE);
                    SongAddScreen.this.noMusicLayout.setVisibility(View.VISIBLE);
                }
                popupWindow.dismiss();
            }
        });
        // Recent play: the sort icon becomes INVISIBLE (4), keeping its space. The recently played
        // list comes from the database, capped by the limit saved in prefs.
        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SongAddScreen.this.songsCountText.setText("Recent play");
                imageView.setVisibility(4);
                editText.setText("");
                SongAddScreen.this.songCursor = SongAddScreen.this.songDatabase.getRecentlyPlayed(SongAddScreen.this.prefs.getRecentPlayedSongLimit());
                SongAddScreen.currentAdapter.swapCursor(SongAddScreen.this.songCursor);
                SongAddScreen.currentAdapter.c();
                // As in onCreate, an empty result hides the list and header and shows the "no
                // music" layout.
                if (SongAddScreen.this.songCursor.getCount() > 0) {
                    linearLayout2.setVisibility(View.VISIBLE);
                    SongAddScreen.this.songsList.setVisibility(View.VISIBLE);
                    SongAddScreen.this.noMusicLayout.setVisibility(View.GONE);
                } else {
                    linearLayout2.setVisibility(View.GONE);
                    SongAddScreen.this.songsList.setVisibility(View.GONE);
                    SongAddScreen.this.noMusicLayout.setVisibility(View.VISIBLE);
                }
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before the activity goes away so MediaController stops calling into it.
        MediaController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Records this activity with AdManager and looks up the banner views. If an ad is already
        // loaded, the prepared view moves here at once; loadAd is then requested either way.
        super.onResume();
        AdManager.activity = this;
        this.noSpaceText = (TextView) findViewById(R.id.txtNoSpace);
        this.adBannerLayout = (LinearLayout) findViewById(R.id.llAdBanner);
        if (AdManager.adLoaded && AdManager.currentAdView != null) {
            if (AdManager.adContainer != null) {
                AdManager.adContainer.removeAllViews();
            }
            AdManager.currentAdView = AdManager.preparedAdView;
            this.adBannerLayout.removeAllViews();
            this.adBannerLayout.addView(AdManager.currentAdView);
            AdManager.adContainer = this.adBannerLayout;
            this.noSpaceText.setVisibility(8);
        }
        AdManager.loadAd();
    }

    /**
     * Binds one row per cursor position, with song details from SongDatabase and the checked state
     * from selectedIds.
     */
    public class SongListAdapter extends CursorRecyclerAdapter {

        /**
         * Keeps references to the child views of one item_tracks row so binding does not look them
         * up again.
         */
        public class SongViewHolder extends RecyclerView.b0 {
            public Button selectButton;
            public ImageView defaultArt;
            public ImageView albumArt;
            public ImageView moreButton;
            public TextView nameText;
            public LottieAnimationView playingAnim;
            public TextView artistText;

            public SongViewHolder(View view) {
                super(view);
                this.selectButton = (Button) view.findViewById(R.id.btnSelect);
                this.defaultArt = (ImageView) view.findViewById(R.id.imgDefault);
                this.albumArt = (ImageView) view.findViewById(R.id.imgAlbumArt);
                this.moreButton = (ImageView) view.findViewById(R.id.imgMore);
                this.playingAnim = (LottieAnimationView) view.findViewById(R.id.lottieAnim);
                this.nameText = (TextView) view.findViewById(R.id.txtName);
                this.artistText = (TextView) view.findViewById(R.id.txtArtist);
            }
        }

        /**
         * Looks the song up by its "_id" column in SongDatabase. A null title is taken to mean no
         * stored record, so the details are built from the cursor row and inserted, and later
         * binds find them in the database.
         */
        @Override
        public void bindView(RecyclerView.b0 viewHolder, Cursor cursor, int i) {
            final SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            SongInfo songById = SongAddScreen.this.songDatabase.getSongById(cursor.getInt(cursor.getColumnIndex("_id")));
            if (songById.title == null) {
                songById = MediaUtils.getInstance().cursorToSongDetail(cursor, SongAddScreen.this);
                SongAddScreen.this.songDatabase.insertSong(songById);
            }
            final SongInfo songInfo = songById;
            // Rows here are for picking songs, so the more button is hidden and the select button
            // shown. The animation is hidden first because holders are reused and may have shown
            // it for another song.
            songViewHolder.moreButton.setVisibility(View.GONE);
            songViewHolder.selectButton.setVisibility(View.VISIBLE);
            songViewHolder.playingAnim.setVisibility(View.GONE);
            // A row counts as playing when its id matches the playing song's id, and
            // this row's animation is handed to HomeScreen.playPauseAnimation.
            if (MusicPreferance.playingSongDetail != null && songInfo.id == MusicPreferance.playingSongDetail.id) {
                songViewHolder.playingAnim.setVisibility(View.VISIBLE);
                if (MediaController.getInstance().isPlayingAudio(SongAddScreen.this)) {
                    songViewHolder.playingAnim.f();
                } else {
                    songViewHolder.playingAnim.e();
                }
                HomeScreen.playPauseAnimation = songViewHolder.playingAnim;
            }
            songViewHolder.nameText.setText(songInfo.title);
            songViewHolder.artistText.setText(songInfo.artist);
            // Album art is loaded as a bitmap only from a path that is not null and does not start
            // with "content"; otherwise the default art is shown.
            if (songInfo.artPath == null || songInfo.artPath.startsWith("content")) {
                songViewHolder.defaultArt.setVisibility(View.VISIBLE);
                songViewHolder.albumArt.setVisibility(View.GONE);
            } else {
                songViewHolder.albumArt.setVisibility(View.VISIBLE);
                songViewHolder.albumArt.setImageBitmap(MediaUtils.getInstance().loadBitmap(songInfo.artPath));
                songViewHolder.defaultArt.setVisibility(View.GONE);
            }
            // Both states are set on every bind because a reused holder may still carry the
            // previous row's checkmark.
            if (SongAddScreen.selectedIds.contains(songInfo.id)) {
                songViewHolder.selectButton.setSelected(true);
            } else {
                songViewHolder.selectButton.setSelected(false);
            }
            // Tapping anywhere on the row toggles it; the select button gets its own
            // SongAddClickListener built with this holder.
            songViewHolder.a_5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SongListAdapter.this.toggleSong(songViewHolder, songInfo, view);
                }
            });
            songViewHolder.selectButton.setOnClickListener(new SongAddClickListener(songViewHolder));
        }

        public SongListAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        /**
         * Flips one row: the button state, selectedCount and selectedIds change together, then
         * select-all and the title are updated.
         */
        public void toggleSong(SongViewHolder songViewHolder, SongInfo songInfo, View view) {
            if (songViewHolder.selectButton.isSelected()) {
                songViewHolder.selectButton.setSelected(false);
                SongAddScreen.this.selectedCount--;
                // Integer.valueOf makes this remove the id as an object; remove(int) would remove
                // by list index instead.
                SongAddScreen.selectedIds.remove(Integer.valueOf(songInfo.id));
            } else {
                songViewHolder.selectButton.setSelected(true);
                SongAddScreen.this.selectedCount++;
                SongAddScreen.selectedIds.add(Integer.valueOf(songInfo.id));
            }
            // Select-all is on only when the selection is as large as the full song list, so
            // unticking one row turns it off.
            SongAddScreen.this.selectAllButton.setSelected(SongAddScreen.selectedIds.size() == MusicPlayerApplication.allSongsCursor.getCount());
            SongAddScreen.this.updateSelectedText();
        }

        @Override
        public RecyclerView.b0 onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, and RecyclerView adds the view itself.
            return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tracks, viewGroup, false));
        }
    }
}
