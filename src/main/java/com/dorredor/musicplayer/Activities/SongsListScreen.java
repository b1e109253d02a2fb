/*
 * Shows one of four song lists, chosen by the "type" intent extra: favourites, recently added,
 * recently played or most played. Each list is a database cursor that feeds an inner cursor-backed
 * RecyclerView adapter. onCreate loads the cursor through loadCursor, which also sets the title.
 * onResume registers the screen as the playback and ad listener, re-queries favourites and
 * rebuilds SongAddScreen.selectedIds. Each row has an expandable action menu, and the shared
 * expandedLayout field tracks which row's menu is open. Removing a song goes through the static
 * deleteSong, which edits the database by list type and then hands a fresh cursor to displayCursor
 * on the UI thread.
 */
package com.dorredor.musicplayer.Activities;

import ads.banner.AdManager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.callback.SongListener;
import app.listeners.NoOpRunnable;
import app.listeners.SongActionActivity;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts as a song-action activity, as an adapter item listener and as a playback listener. Its
 * public fields are read both by the inner adapter and by the static deleteSong.
 */
public class SongsListScreen extends SongActionActivity implements ItemActionListener, SongListener
{
    public LinearLayoutManager layoutManager;
    public RecyclerView songList;
    public Context context;
    public SongListAdapter adapter;
    public SongDatabase dbHelper;
    public SettingsStore periodHelper;
    public LinearLayout noMusicLayout, adBannerLayout, addSongsLayout;
    /**
     * Adapter position of the row last matched to the playing song in bindView, or last tapped. A
     * row tap uses it to redraw the previously playing row.
     */
    public int playingPosition;
    public TextView noSpaceText, titleText;
    /**
     * 1 is favourites, 2 recently added, 3 recently played and 4 most played. loadCursor returns
     * null for any other value.
     */
    public int listType = 0;
    /**
     * The one row menu currently recorded as open, or null. Every menu action resets it to null,
     * and toggleMoreExpand replaces it.
     */
    public ExpandableLayout expandedLayout;
    /**
     * Cursor the activity shows and owns. onResume closes the previous favourites cursor only
     * after the adapter has switched to the new one.
     */
    public Cursor listCursor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate so that the views inflated later pick it up.
        // The status bar colour is then read from the drawerBgColor attribute of that resolved
        // theme.
        int theme = MediaUtils.getInstance().getThemeStyle(SongsListScreen.this);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        TypedValue typedValue = new TypedValue();
        SongsListScreen.this.getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int primaryDarkColor = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, primaryDarkColor);

        context = this;
        dbHelper = SongDatabase.getInstance(context);
        periodHelper = SettingsStore.getInstance(context);
        // Without the extra, the screen falls back to favourites (type 1).
        listType = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.layout_tracks_song_list);
        titleText = (TextView) findViewById(R.id.txt_title);
        addSongsLayout = (LinearLayout) findViewById(R.id.llAddSongs);
        // Hidden by default; loadCursor makes it visible only for the favourites list.
        addSongsLayout.setVisibility(View.GONE);
        ImageView searchimg = (ImageView) findViewById(R.id.imgSearch);
        searchimg.setOnClickListener((View view) -> {
            startActivity(new Intent(SongsListScreen.this, SearchSongScreen.class));
        });
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        // loadCursor writes to titleText and addSongsLayout, so it must run after both views have
        // been looked up above.
        listCursor = loadCursor();
        addSongsLayout.setOnClickListener((View view) -> {
            Intent intent = new Intent(context, SongAddScreen.class);
            // Tells SongAddScreen that it was opened from the favourites list.
            intent.putExtra("isFromFav", true);
            startActivity(intent);
        });

        noMusicLayout = (LinearLayout) findViewById(R.id.llNomusic);


        songList = (RecyclerView) findViewById(R.id.recylerList);
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        songList.setLayoutManager(layoutManager);
        adapter = new SongListAdapter(SongsListScreen.this,
                listCursor);
        songList.setAdapter(adapter);

        // An empty cursor hides the list and shows the no-music layout instead. onResume repeats
        // the same toggle after it re-queries.
        if (listCursor.getCount() > 0)
        {
            songList.setVisibility(View.VISIBLE);
            noMusicLayout.setVisibility(View.GONE);
        }
        else
        {
            songList.setVisibility(View.GONE);
            noMusicLayout.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDestroy() {
        // Unregisters from MediaController before teardown. This pairs with the listener
        // assignment that onResume makes.
        MediaController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Both listeners are single static slots, so whichever screen resumed last receives the
        // callbacks. Re-assigning them here on every resume takes them back for this screen.
        MediaController.listener = this;
        AdManager.listener = this;
        noSpaceText = (TextView) findViewById(R.id.txtNoSpace);
        adBannerLayout = findViewById(R.id.llAdBanner);
        if (listType == 1)
        {
            // Rebuilds SongAddScreen.selectedIds from the current favourite ids off the UI thread.
            // The set is cleared first, so a song no longer marked favourite does not stay in it,
            // and the cursor is closed afterwards.
            new Thread(() -> {
                Cursor favcursor = dbHelper.getFavouriteSongs();
                SongAddScreen.selectedIds.clear();
                if (favcursor != null && favcursor.getCount() > 0)
                {
                    if (favcursor.moveToFirst())
                    {
                        do
                        {
                            SongAddScreen.selectedIds.add(favcursor.getInt(favcursor.getColumnIndex("_id")));
                        } while (favcursor.moveToNext());
                    }
                }
                if (favcursor != null)
                {
                    favcursor.close();
                }
            }).start();
        }
        // Moves the preloaded banner into this screen's container. It is first removed from the
        // previous container because an Android View can have only one parent, and adding a view
        // that already has one throws.
        if (AdManager.adLoaded && AdManager.currentAdView != null)
        {
            if (AdManager.adContainer != null)
            {
                AdManager.adContainer.removeAllViews();
            }

            AdManager.currentAdView = AdManager.preloadedAdView;
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(AdManager.currentAdView);
            // Recording this container lets the next screen, or onAdLoaded, detach the banner from
            // here.
            AdManager.adContainer = adBannerLayout;

            noSpaceText.setVisibility(View.GONE);

        }
        // Runs on every resume, whether or not a banner was moved in.
        AdManager.refreshAd();

        // Only the favourites list is re-queried on resume; the other list types keep the cursor
        // made in onCreate.
        if (adapter != null && listType == 1)
        {
            Cursor oldCursor = listCursor;
            listCursor = dbHelper.getFavouriteSongs();

            if (listCursor.getCount() > 0)
            {
                songList.setVisibility(View.VISIBLE);
                noMusicLayout.setVisibility(View.GONE);
            }
            else
            {
                songList.setVisibility(View.GONE);
                noMusicLayout.setVisibility(View.VISIBLE);
            }
            adapter.swapCursor(listCursor);
            adapter.notifyDataSetChanged();
            // The old cursor is closed only after the swap, so the adapter never holds a closed
            // cursor.
            oldCursor.close();
        }

    }

    /**
     * Chooses the query by listType and sets the matching title. Types 2–4 all pass the same limit
     * from getRecentPlayedSongLimit. Row taps call this again to pass playSongDetail a fresh
     * cursor, which also resets the title.
     */
    public final Cursor loadCursor()
    {
        Cursor cursor = null;
        if (listType == 1)
        {
            titleText.setText("Favourite");
            addSongsLayout.setVisibility(View.VISIBLE);
            cursor = dbHelper.getFavouriteSongs();
        }
        else if (listType == 2)
        {
            titleText.setText("Recent Add");
            cursor = dbHelper.getRecentSongs(periodHelper.getRecentPlayedSongLimit());
        }
        else if (listType == 3)
        {
            titleText.setText("Recent Play");
            cursor = dbHelper.getRecentlyPlayed(periodHelper.getRecentPlayedSongLimit());
        }
        else if (listType == 4)
        {
            titleText.setText("Most Play");
            cursor = dbHelper.getMostPlayed(periodHelper.getRecentPlayedSongLimit());
        }
        return cursor;
    }

    /**
     * Acts only while the no-space text is still visible, meaning onResume did not place a banner.
     * It then moves AdManager.preloadedAdView, not the adView argument, into this screen's
     * container.
     */
    @Override
    public void onAdLoaded(b.e.b.a.a.f adView)
    {
        if (noSpaceText.getVisibility() == View.VISIBLE)
        {
            // If ads failed earlier, clear existing ad view and show loaded one
            if (AdManager.adContainer != null)
            {
                AdManager.adContainer.removeAllViews();
            }

            b.e.b.a.a.f cachedAd = AdManager.preloadedAdView;
            adBannerLayout.removeAllViews();
            adBannerLayout.addView(cachedAd);
            AdManager.adContainer = adBannerLayout;

            noSpaceText.setVisibility(View.GONE);
        }

    }


    /*   for more option cliks listener*/

    public class SongListAdapter extends CursorRecyclerAdapter {

        /**
         * Looks up every view of a row once, so that bindView only fills them in.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder
        {

            public TextView nameText, artistText, durationText;
            public ImageView albumArtView, defaultImageView, moreButton;
            public RelativeLayout enqueueLayout, playlistLayout, trimLayout, setRingLayout, artworkLayout, editTrackLayout, shareLayout, deleteLayout;
            public LinearLayout mainLayout;
            public ExpandableLayout moreExpandLayout;
            public LottieAnimationView playingAnimation;
            public RelativeLayout nextLayout;

            public SongViewHolder(View view)
            {
                super(view);
                nameText = (TextView) view.findViewById(R.id.txtName);
                albumArtView = (ImageView) view.findViewById(R.id.imgAlbumArt);
                defaultImageView = (ImageView) view.findViewById(R.id.imgDefault);
                moreButton = (ImageView) view.findViewById(R.id.imgMore);
                artistText = (TextView) view.findViewById(R.id.txtArtist);
                durationText = (TextView) view.findViewById(R.id.txtDuration);
                playingAnimation = (LottieAnimationView) view.findViewById(R.id.lottieAnim);
                mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
                moreExpandLayout = (ExpandableLayout) view.findViewById(R.id.llMoreExpand);
                nextLayout = (RelativeLayout) view.findViewById(R.id.llNext);
                enqueueLayout = (RelativeLayout) view.findViewById(R.id.llEnqueue);
                playlistLayout = (RelativeLayout) view.findViewById(R.id.llPlaylist);
                trimLayout = (RelativeLayout) view.findViewById(R.id.llTrim);
                setRingLayout = (RelativeLayout) view.findViewById(R.id.llSetasRing);
                artworkLayout = (RelativeLayout) view.findViewById(R.id.llArtwork);
                editTrackLayout = (RelativeLayout) view.findViewById(R.id.llEditTrack);
                shareLayout = (RelativeLayout) view.findViewById(R.id.llShare);
                deleteLayout = (RelativeLayout) view.findViewById(R.id.llDelete);
            }
        }

        public SongListAdapter(Context context, Cursor cursor)
        {
            super(context, cursor);
        }

        /**
         * viewType is ignored; every row is inflated from the same item_tracks layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracks, parent, false);
            return new SongViewHolder(itemView);
        }

        /**
         * Binds one cursor row. The stored SongInfo is looked up by the row's _id. If it has no
         * title, one is built from the cursor and inserted, so later binds of the same id find it
         * in the database.
         */
        @Override
        public void bindView(RecyclerView.b0 holder, Cursor cursor, int pos) {
            SongViewHolder viewHolder = (SongViewHolder) holder;
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            SongInfo songInfo = dbHelper.getSongById(id);
            if (songInfo.title == null)
            {
                songInfo = MediaUtils.getInstance().cursorToSongDetail(cursor,context);
                dbHelper.insertSong(songInfo);
            }

            // A missing art path or a content URI shows the placeholder image. Any other path is
            // decoded as a file into a bitmap.
            if (songInfo.artPath == null || songInfo.artPath.startsWith("content"))
            {
                viewHolder.defaultImageView.setVisibility(View.VISIBLE);
                viewHolder.albumArtView.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.albumArtView.setVisibility(View.VISIBLE);
                Bitmap bitmap = MediaUtils.getInstance().loadBitmap(songInfo.artPath);
                viewHolder.albumArtView.setImageBitmap(bitmap);
                viewHolder.defaultImageView.setVisibility(View.GONE);
            }

            // If formatDuration throws NumberFormatException, the duration stays empty and the
            // text is cleared rather than the bind failing.
            String duration = "";
            try
            {
                duration = MediaUtils.getInstance().formatDuration(songInfo.duration);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            viewHolder.artistText.setText(songInfo.artist);
            // Rows are recycled, so each bind resets the menu of the reused view.
            viewHolder.moreExpandLayout.setExpanded(false);
            viewHolder.durationText.setText(duration.isEmpty() ? "" : duration);
            viewHolder.nameText.setText(songInfo.title);
            // Hidden first so that only the row matching the playing song shows the animation. The
            // row is matched by id.
            viewHolder.playingAnimation.setVisibility(View.GONE);
            // Compares by song id against the playing song. The match records playingPosition and
            // hands this row's animation view to HomeScreen.playPauseAnimation.
            SongInfo currentSong = MusicPreferance.playingSongDetail;
            if (currentSong != null)
            {
                if (songInfo.id == currentSong.id)
                {
                    viewHolder.playingAnimation.setVisibility(View.VISIBLE);
                    playingPosition = pos;
                    if (MediaController.getInstance().isPlayingAudio(context))
                    {
                        viewHolder.playingAnimation.f();
                    }
                    else
                    {
                        viewHolder.playingAnimation.e();
                    }
                    HomeScreen.playPauseAnimation = viewHolder.playingAnimation;
                }
            }

            // songInfo may be reassigned above, so the click lambdas capture this effectively
            // final copy.
            SongInfo finalSongInfo = songInfo;
            // Every menu action below also calls the row layout's a(), sets its duration to 300
            // and clears expandedLayout, so toggleMoreExpand treats no row as open afterwards.
            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaUtils.getInstance().replaceQueueWith(finalSongInfo,SongsListScreen.this);
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;
                }
            });
            viewHolder.enqueueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaUtils.getInstance().addSongToQueue(context, finalSongInfo);
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;

                }
            });
            viewHolder.playlistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddToPlaylistClick(viewHolder, pos, finalSongInfo, view);
                }
            });
            // The song and its context reach TrimSongScreen through static fields rather than
            // intent extras, with isFromFavourite true only on the favourites list. The screen is
            // started with request code 2002.
            viewHolder.trimLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;
                    Intent intent = new Intent(context, TrimSongScreen.class);
                    MusicPlayerApplication.equalizerSettings = finalSongInfo;
                    TrimSongScreen.isFromPlaylist = false;
                    TrimSongScreen.playlistName = "";
                    TrimSongScreen.isFromFavourite = listType == 1;
                    startActivityForResult(intent, 2002);
                }
            });
            viewHolder.setRingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;
                    setAsRingtone(finalSongInfo);

                }
            });

            // Changing the artwork can affect any row showing that art, so the whole list is
            // refreshed on the UI thread. Editing a track refreshes only the row at pos.
            viewHolder.artworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChangeArtDialog(finalSongInfo, () -> MediaUtils.runOnUiThread(() -> {
                        notifyDataSetChanged();
                    }));
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;
                }
            });
            viewHolder.editTrackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;
                    showEditSongDialog(finalSongInfo, () -> MediaUtils.runOnUiThread(() -> {
                        notifyItemChanged(pos);
                    }));

                }
            });
            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareClick(viewHolder, finalSongInfo, view);
                }
            });
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.moreExpandLayout.a();
                    viewHolder.moreExpandLayout.setDuration(300);
                    expandedLayout = null;
                    // deleteSong runs only through the confirmation callback of the delete dialog.
                    showDeleteSongDialog(finalSongInfo, () -> deleteSong(SongsListScreen.this, finalSongInfo, pos));

                }
            });
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleMoreExpand(viewHolder, view);
                }
            });
            // Starts playback with a freshly queried cursor. The old playingPosition row is
            // redrawn before the field is overwritten, so the playing animation moves from the old
            // row to the new one.
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaUtils.getInstance().playSongDetail(context, finalSongInfo, pos, loadCursor());
                    notifyItemChanged(playingPosition);
                    notifyItemChanged(pos);
                    playingPosition = pos;
                }
            });
        }

        /**
         * Shares the single file path with no list of songs.
         */
        public void onShareClick(SongViewHolder viewHolder, SongInfo finalSongInfo, View view)
        {
            viewHolder.moreExpandLayout.a();
            viewHolder.moreExpandLayout.setDuration(300);
            expandedLayout = null;
            MediaUtils.getInstance().shareSongs(SongsListScreen.this, null, finalSongInfo.filePath);
        }

        /**
         * Passes the preset type, the row position and the song id to the playlist picker.
         */
        public void onAddToPlaylistClick(SongViewHolder viewHolder, int pos, SongInfo finalSongInfo, View view)
        {
            viewHolder.moreExpandLayout.a();
            viewHolder.moreExpandLayout.setDuration(300);
            expandedLayout = null;
            Intent intent = new Intent(context, AddsongToPlaylistScreen.class);
            intent.putExtra("type", MediaUtils.getInstance().presetOne);
            intent.putExtra("pos", pos);
            intent.putExtra("id", finalSongInfo.id);
            startActivity(intent);
        }

        /**
         * Any open menu is first handled with d(false, true). Tapping the same row's button only
         * does that and clears expandedLayout. Otherwise, after 300 ms, which matches the duration
         * set above, c() is called on the tapped row and it becomes expandedLayout. For example,
         * with row A open and row B tapped, A is handled at once and B is recorded 300 ms later.
         */
        public void toggleMoreExpand(SongViewHolder viewHolder, View view)
        {
            if (expandedLayout != null)
            {
                expandedLayout.setDuration(300);
                expandedLayout.d(false, true);
            }
            if (expandedLayout == viewHolder.moreExpandLayout)
            {
                expandedLayout = null;
                return;
            }
            new Handler().postDelayed(() -> {
                viewHolder.moreExpandLayout.c();
                expandedLayout = viewHolder.moreExpandLayout;
                runOnUiThread(new NoOpRunnable(this));
            }, 300);
        }


    }

    /**
     * Announces the removal at i before swapping, so the removal can be animated. The new cursor
     * is also published to MusicPlayerApplication.songCursor, and rows from i onward are rebound.
     * For example, removing position 2 from five rows leaves four, and notifyItemRangeChanged(2,
     * 4) is called.
     */
    public void displayCursor(int i, Cursor c, SongInfo songInfo)
    {
        adapter.notifyItemRemoved(i);
        MusicPlayerApplication.songCursor = c;
        onSongDeleted(songInfo.id);
        adapter.swapCursor(c);
        adapter.notifyItemRangeChanged(i, c.getCount());
        if (c.getCount() <= 0)
        {
            noMusicLayout.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
        }
        else
        {
            noMusicLayout.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the song out of the current list by changing its data according to listType; no row is
     * deleted from tbl_songs. After the edit, the query that backs the list is re-run.
     */
    public static void deleteSong(SongsListScreen songList, SongInfo songInfo, int pos)
    {
        Cursor c = null;
        if (songList.listType == 1)
        {
            // Clears the favourite flag, so getFavouriteSongs no longer returns the song.
            songList.dbHelper.setFavourite(0, songInfo.id);
            c = songList.dbHelper.getFavouriteSongs();
        }
        else if (songList.listType == 2)
        {
            // Move the song's added date back 20 years
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -20);
            String date = MediaUtils.dateFormat.format(calendar.getTime());
            SQLiteDatabase database = songList.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The formatted date must match the form MediaUtils.dateFormat uses for this column,
            // or ordering by it will not hold.
            values.put("date_modified", date);
            // Only the date column is changed. The row stays and is matched on _id using the song's id.
            database.update("tbl_songs", values, "_id= ?", new String[]{String.valueOf(songInfo.id)});
            c = songList.dbHelper.getRecentSongs(songList.periodHelper.getRecentPlayedSongLimit());
        }
        else if (songList.listType == 3)
        {
            SQLiteDatabase database = songList.dbHelper.getWritableDatabase();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            try
            {
                // If parsing fails, the calendar keeps the current time, and the hours computed
                // below come out as 0.
                calendar.setTime(format.parse("2019/05/18"));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            // Play time is stored as hours since a fixed reference date
            long hours = (Calendar.getInstance().getTime().getTime() - calendar.getTime().getTime()) / 1000L / 3600L;
            ContentValues values = new ContentValues();
            values.put("song_play_time", hours);
            // Updates the play-count row keyed by song_song_id, not tbl_songs.
            database.update("tbl_songplay_count", values, "song_song_id= ?", new String[]{String.valueOf(songInfo.id)});
            c = songList.dbHelper.getRecentlyPlayed(songList.periodHelper.getRecentPlayedSongLimit());
        }
        else if (songList.listType == 4)
        {
            SQLiteDatabase database = songList.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Resets the play count to zero for the most-played list.
            values.put("song_count", 0);
            database.update("tbl_songplay_count", values, "song_song_id= ?", new String[]{String.valueOf(songInfo.id)});
            c = songList.dbHelper.getMostPlayed(songList.periodHelper.getRecentPlayedSongLimit());
        }
        else
        {
            // For any other list type no data is changed, and the current cursor is shown again.
            c = songList.listCursor;
        }
        if (SongAddScreen.selectedIds.contains(songInfo.id))
        {
            // The Integer cast makes the call remove the id by value. On a List, an int argument
            // would be taken as an index.
            SongAddScreen.selectedIds.remove((Integer) songInfo.id);
        }
        Cursor finalC = c;
        // The view updates are posted to the UI thread, so deleteSong can be called from any
        // thread.
        MediaUtils.runOnUiThread(() -> {
            songList.displayCursor(pos, finalC, songInfo);
        });
    }

    /**
     * Playback callbacks refresh the whole list on the UI thread, since notifyDataSetChanged redraws views.
     */
    @Override
    public void onSongChanged(SongInfo songInfo)
    {
        MediaUtils.runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onQueueChanged()
    {
        MediaUtils.runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onPlaybackStateChanged()
    {
        MediaUtils.runOnUiThread(() -> {
            adapter.notifyDataSetChanged();
        });
    }

}
