/*
 * Shows the songs of one named playlist, read as a sorted cursor from SongDatabase, in a
 * RecyclerView driven by the inner cursor adapter, and switches between the list and an
 * empty-state layout by the cursor's row count. The top-bar menu opens either a selection screen
 * or a sort menu. Each sort choice saves a sort code in SettingsStore, requeries, swaps the new
 * cursor into the adapter and records the code in sortType. onResume refreshes the static id lists
 * from the playlist, moves the shared banner into this screen and requeries. Playback callbacks
 * redraw rows on the UI thread, and each bound row marks the playing song and wires per-song
 * actions into an expandable panel.
 */
package com.dorredor.musicplayer.Activities;

import ads.banner.AdManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SongActionActivity;
import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.callback.SongListener;
import app.model.SongInfo;
import app.prefs.SettingsStore;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.util.CommonUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.dorredor.musicplayer.Utilities.ImageViewRounded;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Registers itself as MediaController.listener and AdManager.listener in onResume, and removes
 * itself from MediaController in onDestroy.
 */
public class PlaylistSongslistScreen extends SongActionActivity implements ItemActionListener,
        SongListener {
    /**
     * Static, so it is shared with other screens. onResume clears and refills it, the Select
     * action copies it into the selection screen, and removeSong drops single ids from it.
     */
    public static ArrayList<Integer> playlistSongIds = new ArrayList<>();
    public RecyclerView songsList;
    public LinearLayout noMusicLayout;
    public SongDatabase database;
    public PlaylistSongAdapter adapter;
    public SettingsStore settings;
    /**
     * The cursor currently bound to the adapter. It is replaced on every requery and also handed
     * to playSongDetail when a row is tapped.
     */
    public Cursor songCursor;
    /**
     * The row panel that is open right now, or null. toggleExpanded uses it to collapse the
     * previous panel before opening another one, and every row action clears it.
     */
    public ExpandableLayout expandedGroup;
    /**
     * Adapter position of the row last matched as playing or last tapped. A row tap uses it to
     * redraw the row that was playing before.
     */
    public int playingPosition;
    public Context context;
    /**
     * Sort code from 1 to 8, matching the codes stored through setPlaylistSongSort. It is passed
     * to every querySortedPlaylistSongs call.
     */
    public int sortType = 1;
    public String playlistName;
    /**
     * Placeholder that stays visible until a banner is attached to adContainer. onAdLoaded checks
     * it to tell whether this screen still needs a banner.
     */
    public TextView noSpaceText;
    public LinearLayout adContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2002) {
                if (data != null) {
                    // The extra defaults to false when it is absent. When it is true, the list
                    // shows the application-wide all-songs cursor instead of this playlist's
                    // query.
                    boolean isAllSelected = data.getBooleanExtra("isAllSelected", false);
                    if (isAllSelected) {
                        songCursor = MusicPlayerApplication.allSongsCursor;

                    } else {
                        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(),
                                playlistName, sortType);
                    }
                }
                // Runs even when data is null. In that case the current cursor is swapped back in
                // unchanged before the empty-state check.
                adapter.swapCursor(songCursor);
                if (songCursor.getCount() > 0) {
                    songsList.setVisibility(View.VISIBLE);
                    noMusicLayout.setVisibility(View.GONE);
                } else {
                    songsList.setVisibility(View.GONE);
                    noMusicLayout.setVisibility(View.VISIBLE);
                }
                adapter.a_5.b();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playlist_songs_list);
        context = this;
        TypedValue typedValue = new TypedValue();
        // Resolves drawerBgColor from the theme just applied, and typedValue.data then holds the
        // colour used for the status bar.
        this.getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int drawerColor = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, drawerColor);
        settings = SettingsStore.getInstance(this);
        database = SongDatabase.getInstance(this);
        // The playlist name keys every query in this screen. It is also the title and the "name"
        // extra passed to the child screens.
        playlistName = getIntent().getStringExtra("name");
        // The first query runs before the adapter exists, because the adapter is constructed from
        // this cursor further down.
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        TextView txtAddSong = (TextView) findViewById(R.id.txtAddSongs);
        noMusicLayout = (LinearLayout) findViewById(R.id.llNomusic);
        LinearLayout addSongLayout = (LinearLayout) findViewById(R.id.llAddSong);
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(playlistName);
        songsList = (RecyclerView) findViewById(R.id.listSongs);
        ImageView imgSearch = (ImageView) findViewById(R.id.imgSearch);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        ImageView imgMore = (ImageView) findViewById(R.id.imgMore);
        addSongLayout.setVisibility(View.VISIBLE);
        imgSearch.setOnClickListener(
                view -> startActivity(new Intent(PlaylistSongslistScreen.this,
                        SearchSongScreen.class)));
        imgBack.setOnClickListener(view -> finish());
        // Reuses the item_allsongs layout as a two-item menu and relabels its text views "Select"
        // and "Sort by".
        imgMore.setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.item_allsongs, null);
            // Measuring with zero specs lets the popup view take its wrap-content size before it
            // is shown.
            popupView.measure(0, 0);
            final PopupWindow pwindo = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwindo.setElevation(20);
            Rect location = MediaUtils.getInstance().getViewRect(imgMore);
            pwindo.showAtLocation(imgMore, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
            pwindo.showAsDropDown(imgMore, 0, 5);
            TextView txtAllsongs = (TextView) popupView.findViewById(R.id.txtAllSongs);
            TextView txtRecentPlay = (TextView) popupView.findViewById(R.id.txtRecentPlay);
            txtAllsongs.setText("Select");
            txtRecentPlay.setText("Sort by");
            // The song count is read once when the menu opens, and the cursor is closed straight
            // away. Both menu items test that snapshot rather than the live list.
            Cursor c = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                    sortType);
            final int songCount = c != null ? c.getCount() : 0;
            if (c != null) {
                c.close();
            }
            txtAllsongs.setOnClickListener(view -> {
                if (songCount > 0) {
                    // Adds this playlist's ids to whatever the selection screen's static
                    // collection already holds, before launching that screen.
                    SelectOptionFromPlaylistSongScreen.selectedSongIds.addAll(playlistSongIds);
                    Intent intent = new Intent(this, SelectOptionFromPlaylistSongScreen.class);
                    intent.putExtra("name", playlistName);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, "There is no songs to select", Toast.LENGTH_SHORT).show();
                }
                pwindo.dismiss();
            });
            // Dismisses the first popup, then opens the sort popup anchored at the same
            // more-button.
            txtRecentPlay.setOnClickListener(view -> {
                pwindo.dismiss();
                if (songCount > 0) {
                    LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView1 = inflater1.inflate(R.layout.item_sort, null);
                    popupView1.measure(0, 0);
                    final PopupWindow pwindo1 = new PopupWindow(popupView1,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            true);
                    pwindo1.setElevation(20);
                    Rect location1 = MediaUtils.getInstance().getViewRect(imgMore);
                    pwindo1.showAtLocation(imgMore, Gravity.TOP | Gravity.LEFT, location1.left,
                            location1.bottom);
                    pwindo1.showAsDropDown(imgMore, 0, 5);
                    TextView txtAsc = (TextView) popupView1.findViewById(R.id.txtAsc);
                    TextView txtDesc = (TextView) popupView1.findViewById(R.id.txtDesc);
                    TextView txtYear = (TextView) popupView1.findViewById(R.id.txtYear);
                    TextView txtArtist = (TextView) popupView1.findViewById(R.id.txtArtist);
                    TextView txtAlbum = (TextView) popupView1.findViewById(R.id.txtAlbum);
                    TextView txtFolder = (TextView) popupView1.findViewById(R.id.txtFolder);
                    TextView txtDateAdded = (TextView) popupView1.findViewById(R.id.txtDateAdded);
                    TextView txtReverse = (TextView) popupView1.findViewById(R.id.txtReverse);
                    // Title ascending, title descending, year, artist and album map to sort codes
                    // 1 to 5 in the sortBy methods below.
                    txtAsc.setOnClickListener(v1 -> sortByTitleAsc(pwindo1, v1));
                    txtDesc.setOnClickListener(v1 -> sortByTitleDesc(pwindo1, v1));
                    txtYear.setOnClickListener(v1 -> sortByYear(pwindo1, v1));
                    txtArtist.setOnClickListener(v1 -> sortByArtist(pwindo1, v1));
                    txtAlbum.setOnClickListener(v1 -> sortByAlbum(pwindo1, v1));
                    // Code 6 stores no order string. Unlike the named sorts, the trackSortArg
                    // saved by the last choice therefore stays in place.
                    txtFolder.setOnClickListener(v1 -> {
                        settings.setPlaylistSongSort(6);
                        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(),
                                playlistName, sortType);
                        adapter.swapCursor(songCursor);
                        sortType = 6;
                        adapter.c();
                        pwindo1.dismiss();
                    });
                    txtDateAdded.setOnClickListener(v1 -> sortByDateAdded(pwindo1, v1));
                    txtReverse.setOnClickListener(v1 -> {
                        // Code 8 keeps the current column and only inverts the direction. For
                        // example, "title ASC " becomes "title DESC " and "year DESC " becomes
                        // "year ASC ".
                        settings.setPlaylistSongSort(8);
                        // Flip the direction of the stored track sort order
                        String p = settings.getTrackSortArg();
                        String sort;
                        // "DESC" does not contain "ASC", so this test picks the direction
                        // correctly. If the string holds neither word, replace leaves it as it is.
                        if (p.contains("ASC")) {
                            sort = p.replace("ASC", "DESC");
                            settings.setTrackSortArg(sort);

                        } else {
                            sort = p.replace("DESC", "ASC");
                            settings.setTrackSortArg(sort);

                        }
                        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(),
                                playlistName, sortType);
                        adapter.swapCursor(songCursor);
                        sortType = 8;
                        adapter.c();
                        pwindo1.dismiss();

                    });


                } else {
                    Toast.makeText(this, "There is no songs to sort", Toast.LENGTH_SHORT).show();
                }
            });
        });
        // The adapter is created after the popup handlers are wired. Those handlers read the
        // adapter field only when they are clicked.
        adapter = new PlaylistSongAdapter(this, songCursor);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        songsList.setLayoutManager(mLayoutManager);
        songsList.setAdapter(adapter);
        // Shows the list when the cursor has rows and the empty-state layout otherwise. The same
        // toggle is repeated after every requery in this class.
        if (songCursor.getCount() > 0) {
            songsList.setVisibility(View.VISIBLE);
            noMusicLayout.setVisibility(View.GONE);
        } else {
            songsList.setVisibility(View.GONE);
            noMusicLayout.setVisibility(View.VISIBLE);
        }
        // Both add buttons open SongAddScreen with request code 2002 and isFromFav false. The
        // result is picked up in onActivityResult.
        txtAddSong.setOnClickListener(view -> {
            Intent mainIntent = new Intent(PlaylistSongslistScreen.this,
                    SongAddScreen.class);
            mainIntent.putExtra("isFromFav", false);
            mainIntent.putExtra("name", playlistName);
            startActivityForResult(mainIntent, 2002);
        });
        addSongLayout.setOnClickListener(view -> {
            Intent mainIntent = new Intent(PlaylistSongslistScreen.this,
                    SongAddScreen.class);
            mainIntent.putExtra("name", playlistName);
            mainIntent.putExtra("isFromFav", false);
            startActivityForResult(mainIntent, 2002);
        });
    }

    /**
     * Sort code 1. Every sortBy method runs the same steps: store the order string under
     * "trackSortArg", store the code, requery, swap the cursor, set sortType, call the adapter's
     * c(), and dismiss the sort popup.
     */
    public void sortByTitleAsc(PopupWindow pwindo1, View v1) {
        CommonUtils.putString(settings, settings.preferences, "trackSortArg", "title ASC ");
        settings.setPlaylistSongSort(1);
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        adapter.swapCursor(songCursor);
        sortType = 1;
        adapter.c();
        pwindo1.dismiss();
    }

    /**
     * Sort code 2, title descending.
     */
    public void sortByTitleDesc(PopupWindow pwindo1, View v1) {
        CommonUtils.putString(settings, settings.preferences, "trackSortArg", "title DESC ");
        settings.setPlaylistSongSort(2);
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        adapter.swapCursor(songCursor);
        sortType = 2;
        adapter.c();
        pwindo1.dismiss();
    }

    /**
     * Sort code 3. Unlike the other named sorts, year is stored descending.
     */
    public void sortByYear(PopupWindow pwindo1, View v1) {
        CommonUtils.putString(settings, settings.preferences, "trackSortArg", "year DESC ");
        settings.setPlaylistSongSort(3);
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        adapter.swapCursor(songCursor);
        sortType = 3;
        adapter.c();
        pwindo1.dismiss();
    }

    /**
     * Sort code 4, artist ascending.
     */
    public void sortByArtist(PopupWindow pwindo1, View v1) {
        CommonUtils.putString(settings, settings.preferences, "trackSortArg", "artist ASC ");
        settings.setPlaylistSongSort(4);
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        adapter.swapCursor(songCursor);
        sortType = 4;
        adapter.c();
        pwindo1.dismiss();
    }

    /**
     * Sort code 5, album ascending.
     */
    public void sortByAlbum(PopupWindow pwindo1, View v1) {
        CommonUtils.putString(settings, settings.preferences, "trackSortArg", "album ASC ");
        settings.setPlaylistSongSort(5);
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        adapter.swapCursor(songCursor);
        sortType = 5;
        adapter.c();
        pwindo1.dismiss();
    }

    /**
     * Sort code 7. It orders by the date_modified column, ascending.
     */
    public void sortByDateAdded(PopupWindow pwindo1, View v1) {
        settings.setPlaylistSongSort(7);
        CommonUtils.putString(settings, settings.preferences, "trackSortArg", "date_modified ASC ");
        songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                sortType);
        adapter.swapCursor(songCursor);
        sortType = 7;
        adapter.c();
        pwindo1.dismiss();
    }

    @Override
    public void onDestroy() {
        // Unregisters from MediaController before the activity is torn down, so no playback
        // callback reaches this adapter afterwards.
        MediaController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is a single static field, so the screen that resumed last receives playback
        // callbacks.
        MediaController.listener = this;
        // The playlist query and id collection run off the UI thread. Both shared id lists are
        // then replaced on the UI thread, so they hold only this playlist's ids.
        new Thread(() -> {
            // Collect the ids of the songs already in this playlist
            ArrayList<Integer> ids = new ArrayList<>();
            Cursor c = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                    sortType);
            // A null cursor counts as zero, so neither loop nor close touches it.
            int count = c != null ? c.getCount() : 0;
            if (count > 0) {
                if (c.moveToFirst()) {
                    do {
                        // Reads the "_id" column of each row. These are the same ids bindView
                        // looks songs up by.
                        ids.add(c.getInt(c.getColumnIndex("_id")));
                    } while (c.moveToNext());
                }
            }
            if (c != null) {
                c.close();
            }

            runOnUiThread(() -> {
                playlistSongIds.clear();
                SongAddScreen.selectedIds.clear();
                playlistSongIds.addAll(ids);
                SongAddScreen.selectedIds.addAll(ids);
                if (count > 0) {
                    songsList.setVisibility(View.VISIBLE);
                    noMusicLayout.setVisibility(View.GONE);
                } else {
                    songsList.setVisibility(View.GONE);
                    noMusicLayout.setVisibility(View.VISIBLE);
                }
            });


        }).start();
        AdManager.listener = this;
        noSpaceText = (TextView) findViewById(R.id.txtNoSpace);
        adContainer = (LinearLayout) findViewById(R.id.llAdBanner);
        // Only when a banner is loaded and non-null: detach it from the container it was last
        // shown in, add it here, record this container, and hide the placeholder.
        if (AdManager.isBannerLoaded) {
            if (AdManager.activeBanner != null) {
                if (AdManager.bannerContainer != null)
                    AdManager.bannerContainer.removeAllViews();
                AdManager.activeBanner = AdManager.bannerView;
                adContainer.addView(AdManager.activeBanner);
                AdManager.bannerContainer = adContainer;
                noSpaceText.setVisibility(View.GONE);
            }
        }
        // Called on every resume, whether or not a banner was moved.
        AdManager.refreshAds();
        if (adapter != null) {
            if (database != null) {
                // Requeries on every return to the screen, so changes made in the add, trim or
                // select screens show up in the list.
                songCursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(), playlistName,
                        sortType);
                adapter.swapCursor(songCursor);
                adapter.a_5.b();
            }
        }
    }

    @Override
    public void onPlaybackStateChanged() {
        // The callback is posted through MediaUtils.runOnUiThread before the adapter is touched.
        MediaUtils.runOnUiThread(() -> adapter.c());
    }

    @Override
    public void onQueueChanged() {
        MediaUtils.runOnUiThread(() -> adapter.c());
    }

    @Override
    public void onSongChanged(SongInfo playingSongInfo) {
        MediaUtils.runOnUiThread(() -> adapter.c());
    }

    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        if (noSpaceText.getVisibility() == View.VISIBLE) {
            if (AdManager.bannerContainer != null)
                AdManager.bannerContainer.removeAllViews();
            b.e.b.a.a.f banner = AdManager.bannerView;
            adContainer.removeAllViews();
            adContainer.addView(banner);
            AdManager.bannerContainer = adContainer;
            noSpaceText.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so it reads and writes the activity's database, songCursor, expandedGroup and
     * playingPosition directly.
     */
    public class PlaylistSongAdapter extends CursorRecyclerAdapter {

        public PlaylistSongAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = CommonUtils.inflate(parent, R.layout.item_tracks,
                    parent, false);
            return new SongViewHolder(view);
        }

        @Override
        public void bindView(RecyclerView.b0 viewHolder, Cursor cursor,
                             int p) {
            SongViewHolder holder = (SongViewHolder) viewHolder;
            int resid = cursor.getInt(cursor.getColumnIndex("_id"));
            SongInfo songInfo = database.getSongById(resid);
            if (songInfo.title == null) {
                songInfo = MediaUtils.getInstance().cursorToSongDetail(cursor, context);
                database.insertSong(songInfo);
            }
            // Recycled holders can carry state from another song. The panel is collapsed and the
            // animation hidden before the playing check decides again.
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.expandLayout.setExpanded(false);
            holder.nameText.setText(songInfo.title);
            holder.artistText.setText(songInfo.artist);
            String durationStr = "";
            // A NumberFormatException while formatting leaves the duration text empty instead of
            // failing the bind.
            try {
                durationStr = MediaUtils.getInstance().formatDuration(songInfo.duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.durationText.setText(durationStr.isEmpty() ? "" : durationStr);
            // Only paths that do not start with "content" are loaded as bitmaps. Null or content
            // paths show the default image instead.
            if (songInfo.artPath != null && !songInfo.artPath.startsWith("content")) {
                Bitmap b = MediaUtils.getInstance().loadBitmap(songInfo.artPath);
                holder.albumArt.setVisibility(View.VISIBLE);
                holder.albumArt.setImageBitmap(b);
                holder.defaultImage.setVisibility(View.GONE);
            } else {
                holder.defaultImage.setVisibility(View.VISIBLE);
                holder.albumArt.setVisibility(View.GONE);
            }
            holder.animation.setVisibility(View.GONE);
            final SongInfo currentSong = MusicPreferance.playingSongDetail;
            // The playing row is matched on id against MusicPreferance.playingSongDetail. Its
            // position is kept in playingPosition and its animation view is handed to HomeScreen.
            if (currentSong != null && songInfo.id == currentSong.id) {
                holder.animation.setVisibility(View.VISIBLE);
                playingPosition = p;
                // Picks between the animation's f() and e() by whether audio is currently playing.
                if (MediaController.getInstance().isPlayingAudio(context)) {
                    holder.animation.f();
                } else {
                    holder.animation.e();
                }
                HomeScreen.playPauseAnimation = holder.animation;
            }
            // The label reads "Remove" because this action takes the song out of the playlist.
            holder.deleteText.setText("Remove");
            // songInfo may be reassigned above, so the lambdas below capture this effectively
            // final copy.
            SongInfo finalSongInfo = songInfo;
            // Every panel action repeats the same collapse steps: call a() on the panel, set a 300
            // ms duration, and clear expandedGroup.
            holder.nextLayout.setOnClickListener(v -> {
                MediaUtils.getInstance().replaceQueueWith(finalSongInfo, context);
                holder.expandLayout.a();
                holder.expandLayout.setDuration(300);
                expandedGroup = null;
            });
            holder.enqueueLayout.setOnClickListener(v -> {
                MediaUtils.getInstance().addSongToQueue(context, finalSongInfo);
                holder.expandLayout.a();
                holder.expandLayout.setDuration(300);
                expandedGroup = null;
            });
            holder.playlistLayout.setOnClickListener(v -> addToPlaylist(p, finalSongInfo, holder, v));
            // The song reaches TrimSongScreen through static fields rather than extras. Request
            // code 2002 makes a RESULT_OK reply requery the playlist here.
            holder.trimLayout.setOnClickListener(v -> {
                Intent intent = new Intent(context, TrimSongScreen.class);
                MusicPlayerApplication.equalizerSettings = finalSongInfo;
                TrimSongScreen.isFromFavourite = false;
                TrimSongScreen.fromAlbum = false;
                TrimSongScreen.playlistName = playlistName;
                startActivityForResult(intent, 2002);
                holder.expandLayout.a();
                holder.expandLayout.setDuration(300);
                expandedGroup = null;
            });
            holder.ringtoneLayout.setOnClickListener(v -> {
                holder.expandLayout.a();
                holder.expandLayout.setDuration(300);
                expandedGroup = null;
                setAsRingtone(finalSongInfo);
            });
            holder.artworkLayout.setOnClickListener(v -> {
                // After the art dialog finishes, row p is redrawn on the UI thread. The edit
                // dialog below does the same.
                showChangeArtDialog(finalSongInfo, () -> MediaUtils.runOnUiThread(() -> d(p)));
                holder.expandLayout.a();
                holder.expandLayout.setDuration(300);
                expandedGroup = null;
            });
            holder.editLayout.setOnClickListener(v -> {
                holder.expandLayout.a();
                holder.expandLayout.setDuration(300);
                expandedGroup = null;
                showEditSongDialog(finalSongInfo, () -> MediaUtils.runOnUiThread(() -> d(p)));
            });
            // The share row calls playNext, which shares the song's file path.
            holder.shareLayout.setOnClickListener(v -> playNext(holder, finalSongInfo, v));
            holder.deleteLayout.setOnClickListener(v -> removeSong(holder, finalSongInfo, p, v));
            holder.moreButton.setOnClickListener(v -> toggleExpanded(holder, v));
            // Starts playback at position p with the whole current cursor. It redraws the row that
            // was playing before and the tapped row, then records p as playing.
            holder.mainLayout.setOnClickListener(view -> {
                MediaUtils.getInstance().playSongDetail(context, finalSongInfo, p,
                        songCursor);
                d(playingPosition);
                d(p);
                playingPosition = p;
            });

        }

        /**
         * Order: collapse the panel, delete the playlist entry, call g(p), requery and swap, drop
         * the id from both lists, call f(p, count), then update the empty state.
         */
        public void removeSong(SongViewHolder holder, SongInfo songInfo, int p, View v) {
            holder.expandLayout.a();
            holder.expandLayout.setDuration(300);
            expandedGroup = null;
            // The playlist entry and both id lists are keyed by songInfo.id.
            database.removeFromPlaylist(playlistName, songInfo.id);
            adapter.g(p);
            Cursor cursor = database.querySortedPlaylistSongs(settings.getPlaylistSongSort(),
                    playlistName, sortType);
            songCursor = null;
            adapter.swapCursor(cursor);
            songCursor = cursor;
            // The Integer cast selects remove(Object). For id 42 this removes the element equal to
            // 42, whereas remove(42) would remove whatever sits at index 42.
            playlistSongIds.remove((Integer) (songInfo.id));
            SongAddScreen.selectedIds.remove((Integer) (songInfo.id));
            adapter.f(p, songCursor.getCount());

            if (cursor.getCount() > 0) {
                songsList.setVisibility(View.VISIBLE);
                noMusicLayout.setVisibility(View.GONE);
            } else {
                songsList.setVisibility(View.GONE);
                noMusicLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Despite its name, this collapses the panel and shares the song's file through
         * MediaUtils.shareSong, with null as the second argument.
         */
        public void playNext(SongViewHolder holder, SongInfo songInfo, View view) {
            holder.expandLayout.a();
            holder.expandLayout.setDuration(300);
            expandedGroup = null;
            MediaUtils.getInstance().shareSong(PlaylistSongslistScreen.this,
                    null, songInfo.filePath);
        }

        /**
         * Example: if row A is open and B's button is tapped, A collapses over 300 ms and B opens
         * 300 ms later, becoming expandedGroup. If A's own button is tapped, A collapses and
         * expandedGroup becomes null.
         */
        public void toggleExpanded(SongViewHolder holder, View view) {
            if (expandedGroup != null) {
                expandedGroup.setDuration(300);
                expandedGroup.d(false, true);
            }
            if (expandedGroup == holder.expandLayout) {
                expandedGroup = null;
            } else {
                // The 300 ms delay matches the collapse duration set above, so the new panel opens
                // only after the old one has closed.
                new Handler().postDelayed(() -> {
                    holder.expandLayout.c();
                    expandedGroup = holder.expandLayout;
                }, 300);
            }
        }

        /**
         * Opens AddsongToPlaylistScreen with the row position, songInfo.id and
         * MediaUtils.presetOne as "type", then collapses the row.
         */
        public void addToPlaylist(int p, SongInfo songInfo, SongViewHolder holder, View v) {
            Intent intent = new Intent(PlaylistSongslistScreen.this, AddsongToPlaylistScreen.class);
            intent.putExtra("type", MediaUtils.getInstance().presetOne);
            intent.putExtra("pos", p);
            intent.putExtra("id", songInfo.id);
            startActivity(intent);
            holder.expandLayout.a();
            holder.expandLayout.setDuration(300);
            expandedGroup = null;
        }

        /**
         * Looks up every row view once per inflated row, so bindView only sets values and
         * listeners.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, artistText, durationText, deleteText;
            public ImageView defaultImage, moreButton;
            public LottieAnimationView animation;
            public ImageViewRounded albumArt;
            public ExpandableLayout expandLayout;
            public RelativeLayout nextLayout, ringtoneLayout, playlistLayout, artworkLayout, enqueueLayout, shareLayout, trimLayout, deleteLayout,
                    editLayout;
            public LinearLayout mainLayout;

            public SongViewHolder(View itemView) {
                super(itemView);
                defaultImage = itemView.findViewById(R.id.imgDefault);
                albumArt = itemView.findViewById(R.id.imgAlbumArt);
                moreButton = itemView.findViewById(R.id.imgMore);
                nameText = itemView.findViewById(R.id.txtName);
                artistText = itemView.findViewById(R.id.txtArtist);
                durationText = itemView.findViewById(R.id.txtDuration);
                animation = itemView.findViewById(R.id.lottieAnim);
                mainLayout = itemView.findViewById(R.id.llMain);
                deleteText = itemView.findViewById(R.id.txtDelete);
                expandLayout = itemView.findViewById(R.id.llMoreExpand);
                nextLayout = itemView.findViewById(R.id.llNext);
                enqueueLayout = itemView.findViewById(R.id.llEnqueue);
                playlistLayout = itemView.findViewById(R.id.llPlaylist);
                trimLayout = itemView.findViewById(R.id.llTrim);
                ringtoneLayout = itemView.findViewById(R.id.llSetasRing);
                artworkLayout = itemView.findViewById(R.id.llArtwork);
                editLayout = itemView.findViewById(R.id.llEditTrack);
                shareLayout = itemView.findViewById(R.id.llShare);
                deleteLayout = itemView.findViewById(R.id.llDelete);
            }
        }

    }
}
