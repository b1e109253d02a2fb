/*
 * Search screen that lists songs, artists and albums from three application-wide cursors in a
 * three-group expandable list. Each row can be played, queued, shared, trimmed, retagged or
 * hidden. getChild turns a cursor row into a model object, and getChildView builds a fresh row
 * around it and wires the handlers of its options panel. The field openLayout tracks which options
 * panel is open and is updated by the toggle methods and the option handlers. Hiding goes through
 * excludeFromSearch, which extends the stored SQL selection, queries again, swaps both this
 * screen's cursor and the shared one, and posts a list refresh. Playback callbacks and a finished
 * trim also re-render the list, so the playing indicator and row data stay current.
 */
package com.dorredor.musicplayer.Activities;

import ads.banner.AdManager;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.callback.SongListener;
import app.listeners.SearchTextWatcher;
import app.listeners.SongActionActivity;
import app.media.MediaUtils;
import app.model.PlaylistEntry;
import app.model.SongEntry;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Activity behind the search screen. onCreate sets it as MediaController.listener so that playback
 * changes reach the callbacks below, and onDestroy passes it to MediaController.removeListener.
 */
public class SearchSongScreen extends SongActionActivity implements ItemActionListener, SongListener {

    /**
     * Rows for the Albums group (index 2). It starts as MusicPlayerApplication.albumsCursor and
     * excludeFromSearch replaces it. The adapter reads it by position.
     */
    public Cursor albumCursor;
    /**
     * Rows for the Artists group (index 1). It starts as MusicPlayerApplication.artistsCursor and
     * excludeFromSearch replaces it after an artist is hidden.
     */
    public Cursor artistCursor;
    /**
     * Rows for the Tracks group (index 0). A row tap also passes it to playSongDetail. It is
     * replaced after a hidden song or a finished trim.
     */
    public Cursor songCursor;
    /**
     * Banner container, looked up in onResume. The shared ad view is moved into it either there or
     * in onAdLoaded.
     */
    public LinearLayout adBanner;
    public SearchAdapter adapter;
    public final ArrayList<String> groupNames = new ArrayList<>();
    public final ArrayList<String> originalGroupNames = new ArrayList<>();
    /**
     * Index of the last expanded group, or -1 after any collapse. It starts at 0 because onCreate
     * expands the Tracks group before the expand listener is attached.
     */
    public int expandedGroup = 0;
    /**
     * Options panel currently open, or null. The toggle methods act on it before opening another
     * panel, and each option handler clears it after acting on its own panel.
     */
    public ExpandableLayout openLayout;
    /**
     * getChild uses it to load a stored song by cursor id, and excludeFromSearch uses it to mark a
     * hidden song deleted.
     */
    public SongDatabase songDb;
    /**
     * Placeholder shown in place of the banner. onAdLoaded fills the banner only while this label
     * is still visible.
     */
    public TextView noSpaceText;
    /**
     * Stored settings holding each list's selection and sort strings, the hidden album and artist
     * ids, and the custom art paths keyed by album or artist id.
     */
    public SettingsStore searchState;

    /**
     * Re-renders the whole list. onPlaybackChanged runs it on the UI thread, and excludeFromSearch
     * posts it through the main handler.
     */
    class RefreshListTask implements Runnable {
        RefreshListTask() {
        }

        public void run() {
            SearchSongScreen.this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back arrow handler that finishes this activity.
     */
    class BackClickListener implements OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            SearchSongScreen.this.finish();
        }
    }

    /**
     * Records which group was last expanded in expandedGroup.
     */
    class GroupExpandListener implements OnGroupExpandListener {
        GroupExpandListener() {
        }

        public void onGroupExpand(int i) {
            SearchSongScreen.this.expandedGroup = i;
        }
    }

    /**
     * Adapter over the three cursors. The group index picks the cursor: 0 for songs, 1 for artists
     * and 2 for albums, following the order of groupNames. Child ids are plain positions and
     * hasStableIds is false, so the list does not follow rows across cursor swaps.
     */
    public class SearchAdapter extends BaseExpandableListAdapter {

        /**
         * Inflates a new row on each call rather than reusing view, so every handler and panel
         * state is bound again on each render. Each branch takes its model from getChild, fills in
         * text and art, and attaches handlers that capture that model and this row's swipeLayout.
         */
        @Override
        public View getChildView(final int groupPosition, final int songPos, boolean isLastChild, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) SearchSongScreen.this.getSystemService("layout_inflater");
            // Tracks use the track layout, while artist and album rows share the artist layout.
            // Every view looked up below therefore has to exist in both layouts.
            View row = groupPosition == 0 ? inflater.inflate(R.layout.item_tracks, null) : inflater.inflate(R.layout.item_search_artist, null);
            TextView textView = (TextView) row.findViewById(R.id.txtName);
            TextView txtDuration = (TextView) row.findViewById(R.id.txtDuration);
            TextView txtArtist = (TextView) row.findViewById(R.id.txtArtist);
            ImageView imgAlbumArt = (ImageView) row.findViewById(R.id.imgAlbumArt);
            ImageView imgDefault = (ImageView) row.findViewById(R.id.imgDefault);
            ImageView imgMore = (ImageView) row.findViewById(R.id.imgMore);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) row.findViewById(R.id.lottieAnim);
            final ExpandableLayout swipeLayout = (ExpandableLayout) row.findViewById(R.id.llMoreExpand);
            RelativeLayout llNext = (RelativeLayout) row.findViewById(R.id.llNext);
            RelativeLayout llEnqueue = (RelativeLayout) row.findViewById(R.id.llEnqueue);
            RelativeLayout llPlayList = (RelativeLayout) row.findViewById(R.id.llPlaylist);
            RelativeLayout llTrim = (RelativeLayout) row.findViewById(R.id.llTrim);
            RelativeLayout llSetringtone = (RelativeLayout) row.findViewById(R.id.llSetasRing);
            RelativeLayout llArtwork = (RelativeLayout) row.findViewById(R.id.llArtwork);
            RelativeLayout llEditSong = (RelativeLayout) row.findViewById(R.id.llEditTrack);
            RelativeLayout llShare = (RelativeLayout) row.findViewById(R.id.llShare);
            RelativeLayout llDelete = (RelativeLayout) row.findViewById(R.id.llDelete);
            TextView nextText = (TextView) row.findViewById(R.id.txtNext);
            // Each freshly inflated row starts with its options panel shown as not expanded.
            swipeLayout.setExpanded(false);
            String durationString;
            if (groupPosition == 0) {
                // For group 0, getChild returns a SongInfo, read from songDb or built from the
                // cursor row. The handlers below capture it as final.
                final SongInfo song = (SongInfo) getChild(groupPosition, songPos);
                // If formatDuration throws NumberFormatException, the row shows an empty duration
                // instead of failing.
                try {
                    durationString = MediaUtils.getInstance().formatDuration(song.duration);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    durationString = "";
                }
                // A null art path, or one starting with content, shows the default icon. Only
                // other paths are decoded with loadBitmap.
                if (song.artPath == null || song.artPath.startsWith("content")) {
                    imgDefault.setVisibility(View.VISIBLE);
                    imgAlbumArt.setVisibility(View.GONE);
                } else {
                    Bitmap albumArt = MediaUtils.getInstance().loadBitmap(song.artPath);
                    imgAlbumArt.setVisibility(View.VISIBLE);
                    imgAlbumArt.setImageBitmap(albumArt);
                    imgDefault.setVisibility(View.GONE);
                }
                if (durationString.isEmpty()) {
                    durationString = "";
                }
                txtDuration.setText(durationString);
                txtArtist.setText(song.artist);
                textView.setText(song.title);
                // Hidden by default. The check below shows it again only for the row of the
                // playing song.
                lottieAnimationView.setVisibility(View.GONE);
                // The playing indicator is shown only on the row whose id matches the playing
                // song's. That view is stored in HomeScreen.playPauseAnimation, replacing any
                // earlier one.
                if (MusicPreferance.playingSongDetail != null && song.id == MusicPreferance.playingSongDetail.id) {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    // Which of the two animation calls runs depends on whether audio is playing at
                    // render time. Playback callbacks re-render the list, so this choice is made
                    // again after each change.
                    if (MediaController.getInstance().isPlayingAudio(SearchSongScreen.this)) {
                        lottieAnimationView.f();
                    } else {
                        lottieAnimationView.e();
                    }
                    HomeScreen.playPauseAnimation = lottieAnimationView;
                }
                // Next replaces the queue with this song. Every option then closes the panel with
                // the same three steps and clears openLayout, so the next toggle finds no open
                // panel.
                llNext.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        MediaUtils.getInstance().replaceQueueWith(song, SearchSongScreen.this);
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                llEnqueue.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        MediaUtils.getInstance().addSongToQueue(SearchSongScreen.this, song);
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                // Delegates to onSongAddToPlaylist, which closes the panel and opens the playlist
                // picker.
                llPlayList.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.onSongAddToPlaylist(swipeLayout, songPos, song, v);
                    }
                });
                // Trim hands the song over through the static
                // MusicPlayerApplication.equalizerSettings and resets TrimSongScreen's static
                // flags and output path before launching. Request code 2002 is matched in
                // onActivityResult.
                llTrim.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        Intent i = new Intent(SearchSongScreen.this, TrimSongScreen.class);
                        MusicPlayerApplication.equalizerSettings = song;
                        TrimSongScreen.isTrimPlaying = false;
                        TrimSongScreen.isSaved = false;
                        TrimSongScreen.outputPath = "";
                        SearchSongScreen.this.startActivityForResult(i, 2002);
                    }
                });
                // Ringtone setting is delegated to setAsRingtone, inherited from
                // SongActionActivity.
                llSetringtone.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        SearchSongScreen.this.setAsRingtone(song);
                    }
                });
                // The art and edit dialogs receive a callback that re-renders the list on the UI
                // thread once they finish, so the new art or tags appear.
                llArtwork.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchSongScreen.this.showChangeArtDialog(song, () -> MediaUtils.runOnUiThread(SearchAdapter.this::notifyDataSetChanged));
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                llEditSong.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        SearchSongScreen.this.showEditSongDialog(song, () -> MediaUtils.runOnUiThread(SearchAdapter.this::notifyDataSetChanged));
                    }
                });
                llShare.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.onSongInfoClick(swipeLayout, song, v);
                    }
                });
                // On confirm, the delete dialog's callback runs excludeSong. That appends the
                // song's id to the track selection and swaps the song cursor.
                llDelete.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        SearchSongScreen.this.showDeleteSongDialog(song, () -> SearchAdapter.this.excludeSong(song));
                    }
                });
                // The more button opens or closes this row's panel through toggleExpand, which
                // keeps at most one panel tracked in openLayout.
                imgMore.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.toggleExpand(swipeLayout, v);
                    }
                });
                // A row tap plays the song with its position and the whole song cursor. The list
                // is then re-rendered so the playing indicator moves to this row.
                row.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        MediaUtils.getInstance().playSongDetail(SearchSongScreen.this, song, songPos, SearchSongScreen.this.songCursor);
                        SearchAdapter.this.notifyDataSetChanged();
                    }
                });
            } else if (groupPosition == 2) {
                // For group 2, getChild builds a PlaylistEntry whose position field carries the
                // album's numsongs count, not a list index.
                final PlaylistEntry album = (PlaylistEntry) getChild(groupPosition, songPos);
                // Only counts above 1 take the plural. For example, 5 gives "5 songs", while 1 and
                // 0 give "1 song" and "0 song".
                if (album.position > 1) {
                    txtArtist.setText(album.position + " songs");
                } else {
                    txtArtist.setText(album.position + " song");
                }
                textView.setText(album.name);
                Bitmap albumArt = null;
                // Album art comes only from the stored custom art map keyed by album id. With no
                // entry, or if loadBitmap returns null, the default album icon is shown.
                if (searchState.getAlbumArt().containsKey(album.id)) {
                    albumArt = MediaUtils.getInstance().loadBitmap((String) searchState.getAlbumArt().get(album.id));
                }
                if (albumArt == null) {
                    imgDefault.setVisibility(View.VISIBLE);
                    imgDefault.setImageDrawable(SearchSongScreen.this.getDrawable(R.drawable.ic_album_default));
                    imgAlbumArt.setVisibility(View.GONE);
                } else {
                    imgAlbumArt.setVisibility(View.VISIBLE);
                    imgAlbumArt.setImageBitmap(albumArt);
                    imgDefault.setVisibility(View.GONE);
                }
                row.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.openAlbum(album, v);
                    }
                });
                // The Next, Enqueue and Share handlers below each query the album's songs when
                // tapped.
                nextText.setText("Next");
                // Plays all of the album's songs, looked up by album name with the stored track
                // sort. This cursor goes to playAll, while Share closes its own cursor after use.
                llNext.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Cursor ownedAlbumSongs = MediaUtils.getInstance().queryAlbumSongs(SearchSongScreen.this, album.name, searchState.getTrackSortArg());
                        MediaUtils.getInstance().playAll(ownedAlbumSongs, SearchSongScreen.this);
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                llEnqueue.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Cursor ownedAlbumSongs = MediaUtils.getInstance().queryAlbumSongs(SearchSongScreen.this, album.name, searchState.getTrackSortArg());
                        MediaUtils.getInstance().enqueueSongs(SearchSongScreen.this, ownedAlbumSongs);
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                llPlayList.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.onAlbumAddToPlaylist(swipeLayout, songPos, album, v);
                    }
                });
                llArtwork.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchSongScreen.this.showChangeArtDialog(album, () -> MediaUtils.runOnUiThread(SearchAdapter.this::notifyDataSetChanged));
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                // Builds a URI list from the album's songs and shares it with a null path, the
                // reverse of onSongInfoClick, which passes only a file path.
                llShare.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        Cursor ownedAlbumSongs = MediaUtils.getInstance().queryAlbumSongs(SearchSongScreen.this, album.name, searchState.getTrackSortArg());
                        MediaUtils.getInstance().shareSongs(SearchSongScreen.this, MediaUtils.getInstance().getSongUris(ownedAlbumSongs), null);
                        if (ownedAlbumSongs != null) {
                            ownedAlbumSongs.close();
                        }
                    }
                });
                // showDeleteDialog gets type 2 for albums and 1 for artists. On confirm,
                // excludeAlbum hides the album by name from the albums list.
                llDelete.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        SearchSongScreen.this.showDeleteDialog(2, album, () -> SearchAdapter.this.excludeAlbum(album));
                    }
                });
                // Same single-open-panel toggling as tracks, through toggleAlbumMore.
                imgMore.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.toggleAlbumMore(swipeLayout, v);
                    }
                });
            } else {
                // Any group other than 0 and 2 (in practice 1) is the artist list. getChild builds
                // a SongEntry with its id, name and counts.
                final SongEntry artist = (SongEntry) getChild(groupPosition, songPos);
                // The counts are filled in getChild. A track count above 1 takes "songs", so 3
                // tracks and 2 albums read "3 songs | 2 album"; 1 or 0 tracks take "song".
                if (artist.trackCount > 1) {
                    txtArtist.setText(artist.trackCount + " songs | " + artist.albumCount + " album");
                } else {
                    txtArtist.setText(artist.trackCount + " song | " + artist.albumCount + " album");
                }
                Bitmap artistArt = null;
                // Artist art is looked up in the stored artist art map by artist id. With no
                // entry, or a failed decode, the user icon is shown.
                if (searchState.getArtistArt().containsKey(artist.id)) {
                    artistArt = MediaUtils.getInstance().loadBitmap((String) searchState.getArtistArt().get(artist.id));
                }
                if (artistArt == null) {
                    imgDefault.setVisibility(View.VISIBLE);
                    imgDefault.setImageDrawable(SearchSongScreen.this.getDrawable(R.drawable.ic_user));
                    imgAlbumArt.setVisibility(View.GONE);
                } else {
                    imgAlbumArt.setVisibility(View.VISIBLE);
                    imgAlbumArt.setImageBitmap(artistArt);
                    imgDefault.setVisibility(View.GONE);
                }
                textView.setText(artist.title);
                row.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.openArtist(artist, v);
                    }
                });
                // Artist rows label their first option Play instead of Next.
                if (nextText != null) {
                    nextText.setText("Play");
                }
                // Same on-tap query as for albums, here also narrowed by the stored track
                // selection.
                llNext.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Cursor ownedArtistSongs = MediaUtils.getInstance().queryArtistSongs(SearchSongScreen.this, artist.title, searchState.getTrackSortArg(), searchState.getTrackSelectionArg());
                        MediaUtils.getInstance().playAll(ownedArtistSongs, SearchSongScreen.this);
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                llEnqueue.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Cursor ownedArtistSongs = MediaUtils.getInstance().queryArtistSongs(SearchSongScreen.this, artist.title, searchState.getTrackSortArg(), searchState.getTrackSelectionArg());
                        MediaUtils.getInstance().enqueueSongs(SearchSongScreen.this, ownedArtistSongs);
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                llPlayList.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.onArtistAddToPlaylist(swipeLayout, songPos, artist, v);
                    }
                });
                llArtwork.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchSongScreen.this.showChangeArtDialog(artist, () -> MediaUtils.runOnUiThread(SearchAdapter.this::notifyDataSetChanged));
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                    }
                });
                // Shares every song of the artist, using the same query as Play. The cursor is
                // closed once its URIs have been collected.
                llShare.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        Cursor ownedArtistSongs = MediaUtils.getInstance().queryArtistSongs(SearchSongScreen.this, artist.title, searchState.getTrackSortArg(), searchState.getTrackSelectionArg());
                        MediaUtils.getInstance().shareSongs(SearchSongScreen.this, MediaUtils.getInstance().getSongUris(ownedArtistSongs), null);
                        if (ownedArtistSongs != null) {
                            ownedArtistSongs.close();
                        }
                    }
                });
                // Type 1 marks an artist for showDeleteDialog. On confirm, excludeArtist adds an
                // artist != filter to the artist selection.
                llDelete.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        swipeLayout.a();
                        swipeLayout.setDuration(300);
                        SearchSongScreen.this.openLayout = null;
                        SearchSongScreen.this.showDeleteDialog(1, artist, () -> SearchAdapter.this.excludeArtist(artist));
                    }
                });
                // Same toggling as tracks, through toggleArtistMore.
                imgMore.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        SearchAdapter.this.toggleArtistMore(swipeLayout, v);
                    }
                });
            }
            return row;
        }

        /**
         * Share option for one song. It closes the panel, clears openLayout, then shares by the
         * song's file path with no URI list.
         */
        public void onSongInfoClick(ExpandableLayout swipeLayout, SongInfo song, View v) {
            swipeLayout.a();
            swipeLayout.setDuration(300);
            SearchSongScreen.this.openLayout = null;
            MediaUtils.getInstance().shareSongs(SearchSongScreen.this, null, song.filePath);
        }

        /**
         * Moves the group's cursor to row i and builds a model from the current row. The cursor
         * position is shared state, so the cursor stays on that row afterwards. The result type
         * follows the group: SongInfo for 0, PlaylistEntry for 2 and SongEntry otherwise.
         */
        @Override
        public Object getChild(int groupPosition, int i) {
            if (groupPosition == 0) {
                SearchSongScreen.this.songCursor.moveToPosition(i);
                SongInfo song = SearchSongScreen.this.songDb.getSongById(SearchSongScreen.this.songCursor.getInt(SearchSongScreen.this.songCursor.getColumnIndex("_id")));
                // A stored record without a title falls back to a model built from the song
                // cursor, which is still positioned at row i.
                if (song.title == null) {
                    song = MediaUtils.getInstance().cursorToSongDetail(SearchSongScreen.this.songCursor, SearchSongScreen.this);
                }
                return song;
            }
            SongEntry artist;
            // Group 2 is albums. Anything else falls through to the artist code below.
            if (groupPosition == 2) {
                PlaylistEntry album = new PlaylistEntry();
                SearchSongScreen.this.albumCursor.moveToPosition(i);
                album.id = SearchSongScreen.this.albumCursor.getInt(SearchSongScreen.this.albumCursor.getColumnIndexOrThrow("_id"));
                album.name = SearchSongScreen.this.albumCursor.getString(SearchSongScreen.this.albumCursor.getColumnIndexOrThrow("album"));
                SearchSongScreen.this.albumCursor.getString(SearchSongScreen.this.albumCursor.getColumnIndexOrThrow("artist"));
                album.position = SearchSongScreen.this.albumCursor.getInt(SearchSongScreen.this.albumCursor.getColumnIndexOrThrow("numsongs"));
                SearchSongScreen.this.albumCursor.getInt(SearchSongScreen.this.albumCursor.getColumnIndexOrThrow("minyear"));
                return album;
            }
            artist = new SongEntry();
            SearchSongScreen.this.artistCursor.moveToPosition(i);
            artist.id = SearchSongScreen.this.artistCursor.getInt(SearchSongScreen.this.artistCursor.getColumnIndexOrThrow("_id"));
            artist.title = SearchSongScreen.this.artistCursor.getString(SearchSongScreen.this.artistCursor.getColumnIndexOrThrow("artist"));
            // getChildView reads the album and track counts back from the entry.
            artist.albumCount = SearchSongScreen.this.artistCursor.getInt(SearchSongScreen.this.artistCursor.getColumnIndex("number_of_albums"));
            artist.trackCount = SearchSongScreen.this.artistCursor.getInt(SearchSongScreen.this.artistCursor.getColumnIndex("number_of_tracks"));
            return artist;
        }

        /**
         * The child id is just the row position within its group.
         */
        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        /**
         * Counts come straight from the current cursors, so a swapped cursor changes the list size
         * on the next render.
         */
        @Override
        public int getChildrenCount(int i) {
            if (i == 0) {
                return SearchSongScreen.this.songCursor.getCount();
            }
            if (i == 2) {
                return SearchSongScreen.this.albumCursor.getCount();
            }
            return SearchSongScreen.this.artistCursor.getCount();
        }

        @Override
        public Object getGroup(int i) {
            return SearchSongScreen.this.groupNames.get(i);
        }

        @Override
        public int getGroupCount() {
            return SearchSongScreen.this.groupNames.size();
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        /**
         * Group headers reuse the recycled view when one is given, unlike child rows.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            String name = SearchSongScreen.this.groupNames.get(i);
            if (view == null) {
                view = ((LayoutInflater) SearchSongScreen.this.getSystemService("layout_inflater")).inflate(R.layout.item_group_search, null);
            }
            ((TextView) view.findViewById(R.id.txtName)).setText(name);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * These pass id, list type and name to excludeFromSearch; for songs the song's id is passed
         * as the id.
         */
        public void excludeSong(SongInfo song) {
            SearchSongScreen.excludeFromSearch(SearchSongScreen.this, song.id, MediaUtils.getInstance().presetOne, song.title);
        }

        /**
         * presetTwo makes excludeFromSearch add an album != filter on the album's name.
         */
        public void excludeAlbum(PlaylistEntry album) {
            SearchSongScreen.excludeFromSearch(SearchSongScreen.this, album.id, MediaUtils.getInstance().presetTwo, album.name);
        }

        /**
         * presetThree makes excludeFromSearch add an artist != filter on the artist's name.
         */
        public void excludeArtist(SongEntry artist) {
            SearchSongScreen.excludeFromSearch(SearchSongScreen.this, artist.id, MediaUtils.getInstance().presetThree, artist.title);
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * The playlist screen receives type, position and id; for songs the song's id is sent as the
         * id.
         */
        public void onSongAddToPlaylist(ExpandableLayout swipeLayout, int pos, SongInfo song, View view) {
            swipeLayout.a();
            swipeLayout.setDuration(300);
            SearchSongScreen.this.openLayout = null;
            Intent addToPlaylistIntent = new Intent(SearchSongScreen.this, AddsongToPlaylistScreen.class);
            addToPlaylistIntent.putExtra("type", MediaUtils.getInstance().presetOne);
            addToPlaylistIntent.putExtra("pos", pos);
            addToPlaylistIntent.putExtra("id", song.id);
            SearchSongScreen.this.startActivity(addToPlaylistIntent);
        }

        /**
         * Albums send their name along with the type, position and id.
         */
        public void onAlbumAddToPlaylist(ExpandableLayout swipeLayout, int pos, PlaylistEntry album, View view) {
            swipeLayout.a();
            swipeLayout.setDuration(300);
            SearchSongScreen.this.openLayout = null;
            Intent addToPlaylistIntent = new Intent(SearchSongScreen.this, AddsongToPlaylistScreen.class);
            addToPlaylistIntent.putExtra("type", MediaUtils.getInstance().presetTwo);
            addToPlaylistIntent.putExtra("pos", pos);
            addToPlaylistIntent.putExtra("id", album.id);
            addToPlaylistIntent.putExtra("name", album.name);
            SearchSongScreen.this.startActivity(addToPlaylistIntent);
        }

        /**
         * Artists send their name but no id extra.
         */
        public void onArtistAddToPlaylist(ExpandableLayout swipeLayout, int pos, SongEntry artist, View v) {
            swipeLayout.a();
            swipeLayout.setDuration(300);
            SearchSongScreen.this.openLayout = null;
            Intent addToPlaylistIntent = new Intent(SearchSongScreen.this, AddsongToPlaylistScreen.class);
            addToPlaylistIntent.putExtra("type", MediaUtils.getInstance().presetThree);
            addToPlaylistIntent.putExtra("pos", pos);
            addToPlaylistIntent.putExtra("name", artist.title);
            SearchSongScreen.this.startActivity(addToPlaylistIntent);
        }

        /**
         * If the tapped panel is already openLayout, openLayout is cleared and nothing is
         * scheduled. Otherwise a task posted 300 ms later acts on the tapped panel and records it
         * as openLayout. For example, with A open and B's button tapped, A is handled at once and
         * B 300 ms later, leaving openLayout as B. Tapping A's button again while A is open leaves
         * openLayout null.
         */
        public void toggleExpand(ExpandableLayout swipeLayout, View v) {
            if (SearchSongScreen.this.openLayout != null) {
                SearchSongScreen.this.openLayout.setDuration(300);
                SearchSongScreen.this.openLayout.d(false, true);
            }
            if (SearchSongScreen.this.openLayout == swipeLayout) {
                SearchSongScreen.this.openLayout = null;
                return;
            }
            final ExpandableLayout finalSwipeLayout = swipeLayout;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finalSwipeLayout.c();
                    SearchSongScreen.this.openLayout = finalSwipeLayout;
                }
            }, 300);
        }

        /**
         * Same steps and 300 ms delay as toggleExpand, used by artist rows.
         */
        public void toggleArtistMore(ExpandableLayout swipeLayout, View v) {
            if (SearchSongScreen.this.openLayout != null) {
                SearchSongScreen.this.openLayout.setDuration(300);
                SearchSongScreen.this.openLayout.d(false, true);
            }
            if (SearchSongScreen.this.openLayout == swipeLayout) {
                SearchSongScreen.this.openLayout = null;
                return;
            }
            final ExpandableLayout finalSwipeLayout = swipeLayout;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finalSwipeLayout.c();
                    SearchSongScreen.this.openLayout = finalSwipeLayout;
                }
            }, 300);
        }

        /**
         * Same steps and 300 ms delay as toggleExpand, used by album rows.
         */
        public void toggleAlbumMore(ExpandableLayout swipeLayout, View v) {
            if (SearchSongScreen.this.openLayout != null) {
                SearchSongScreen.this.openLayout.setDuration(300);
                SearchSongScreen.this.openLayout.d(false, true);
            }
            if (SearchSongScreen.this.openLayout == swipeLayout) {
                SearchSongScreen.this.openLayout = null;
                return;
            }
            final ExpandableLayout finalSwipeLayout = swipeLayout;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finalSwipeLayout.c();
                    SearchSongScreen.this.openLayout = finalSwipeLayout;
                }
            }, 300);
        }

        /**
         * Opens the artist's song list. It passes the name as key and the whole entry as a
         * serializable extra under model inside a bundle.
         */
        public void openArtist(SongEntry artist, View v) {
            Intent intent = new Intent(SearchSongScreen.this, ArtistSongListScreen.class);
            intent.putExtra("key", artist.title);
            Bundle args = new Bundle();
            args.putSerializable("model", artist);
            intent.putExtra("bundle", args);
            SearchSongScreen.this.startActivity(intent);
        }

        /**
         * Opens the album's song list by id and name, always with type 1.
         */
        public void openAlbum(PlaylistEntry album, View v) {
            Intent detailscreen = new Intent(SearchSongScreen.this, AlbumSongsListScreen.class);
            detailscreen.putExtra("id", album.id);
            detailscreen.putExtra("name", album.name);
            detailscreen.putExtra("type", 1);
            SearchSongScreen.this.startActivity(detailscreen);
        }
    }

    /**
     * The theme is applied before super.onCreate and setContentView so that the inflated views use
     * it. The three cursors are borrowed from MusicPlayerApplication rather than queried here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_songs);
        // Routes playback callbacks to this screen until onDestroy removes it.
        MediaController.listener = this;
        // Tints the status bar with the color of the theme's drawerBgColor attribute, resolved
        // through TypedValue.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        MediaUtils.getInstance().applyStatusBarColor(this, typedValue.data);
        this.songCursor = MusicPlayerApplication.allSongsCursor;
        this.artistCursor = MusicPlayerApplication.artistsCursor;
        this.albumCursor = MusicPlayerApplication.albumsCursor;
        this.songDb = SongDatabase.getInstance(this);
        this.searchState = SettingsStore.getInstance(this);
        // The order of these adds sets the group indices 0, 1 and 2 that the adapter uses to pick
        // cursors.
        this.groupNames.add("Tracks");
        this.groupNames.add("Artists");
        this.groupNames.add("Albums");
        this.originalGroupNames.addAll(this.groupNames);
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(new BackClickListener());
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandableListView);
        TextView nofound = (TextView) findViewById(R.id.txtNoFound);
        nofound.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        this.adapter = new SearchAdapter();
        listView.setAdapter(this.adapter);
        // Tracks open at start and the other two groups are closed. The expand listener is
        // attached afterwards, so expandedGroup keeps its initial 0.
        listView.expandGroup(0);
        listView.collapseGroup(1);
        listView.collapseGroup(2);
        listView.setOnGroupExpandListener(new GroupExpandListener());
        // Any collapse resets expandedGroup to -1, even when a different group is still open.
        listView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
            public void onGroupCollapse(int i) {
                SearchSongScreen.this.expandedGroup = -1;
            }
        });
        EditText editText = (EditText) findViewById(R.id.edittext);
        // Typing in the search box is handled by SearchTextWatcher, which receives this screen,
        // the no-results label and the list.
        editText.addTextChangedListener(new SearchTextWatcher(this, nofound, listView));
    }

    /**
     * Each playback callback re-renders the list on the UI thread, so the playing indicator and
     * its animation state are chosen again.
     */
    @Override
    public void onPlaybackChanged() {
        MediaUtils.runOnUiThread(new RefreshListTask());
    }

    @Override
    public void onSongChanged(SongInfo songDetail) {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                SearchSongScreen.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPlayerStateChanged() {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                SearchSongScreen.this.adapter.notifyDataSetChanged();
            }
        });
    }

    // Hides an item from the search lists by extending the stored selection and querying again.
    public static void excludeFromSearch(SearchSongScreen screen, int adapter, int type, String pos) {
        // The exclude methods pass the item's id as adapter and its name as pos. type picks the
        // list: presetTwo for albums, presetThree for artists and anything else for tracks.
        String where;
        List<Integer> ids;
        Handler handler;
        // single quotes are doubled so the name stays inside the SQL string literal
        String quotedName = String.valueOf(pos).replace("'", "''");
        // The album id joins the stored hidden-album ids, and a name filter is added to the album
        // selection. An empty selection starts the clause, otherwise the filter is joined with
        // and. For example, an empty selection and the name Blue give album != 'Blue', and hiding
        // Red next gives album != 'Blue' and album != 'Red'.
        if (type == MediaUtils.getInstance().presetTwo) {
            ids = screen.searchState.getDeletedAlbumIds();
            ids.add(Integer.valueOf(adapter));
            screen.searchState.setDeletedAlbumIds(ids);
            where = screen.searchState.getAlbumSelectionArg();
            if (where.equalsIgnoreCase("") || where.isEmpty()) {
                where = "album != '" + quotedName + "'";
            } else {
                where = where + " and album != '" + quotedName + "'";
            }
            screen.searchState.setAlbumSelectionArg(where);
            // The new cursor replaces both this screen's field and the shared
            // MusicPlayerApplication field, which a later onCreate of this screen reads.
            screen.albumCursor = MediaUtils.getInstance().queryAlbums(screen, where, screen.searchState.getAlbumSortArg());
            MusicPlayerApplication.albumsCursor = screen.albumCursor;
        } else if (type == MediaUtils.getInstance().presetThree) {
            ids = screen.searchState.getDeletedArtistIds();
            ids.add(Integer.valueOf(adapter));
            screen.searchState.setDeletedArtistIds(ids);
            where = screen.searchState.getArtistSelectionArg();
            if (where.equalsIgnoreCase("") || where.isEmpty()) {
                where = "artist != '" + quotedName + "'";
            } else {
                where = where + " and artist != '" + quotedName + "'";
            }
            screen.searchState.setArtistSelectionArg(where);
            screen.artistCursor = MediaUtils.getInstance().queryArtists(screen, where, screen.searchState.getArtistSortArg());
            MusicPlayerApplication.artistsCursor = screen.artistCursor;
        } else {
            where = screen.searchState.getTrackSelectionArg() + " and _id != " + adapter;
            screen.searchState.setTrackSelectionArg(where);
            screen.songCursor = MediaUtils.getInstance().queryAllSongs(screen, where, screen.searchState.getTrackSortArg());
            MusicPlayerApplication.allSongsCursor = screen.songCursor;
            // The song is also marked deleted in songDb and passed by id to onSongDeleted from the
            // base activity.
            screen.songDb.markSongDeleted(adapter);
            screen.onSongDeleted(adapter);
        }
        // The refresh is posted to the main handler instead of running inline, so the adapter
        // re-renders after this call returns and reads the swapped cursor.
        handler = MusicPlayerApplication.mainHandler;
        Runnable refreshTask = screen.new RefreshListTask();
        handler.post(refreshTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a finished trim the song cursor is queried again with
        // the stored selection and sort. Only this screen's field is replaced, not the
        // application-wide cursor.
        if (resultCode == RESULT_OK && requestCode == 2002) {
            this.songCursor = MediaUtils.getInstance().queryAllSongs(this, this.searchState.getTrackSelectionArg(), this.searchState.getTrackSortArg());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unregisters from MediaController before the base activity's teardown.
     */
    @Override
    public void onDestroy() {
        MediaController.removeListener(this);
        super.onDestroy();
    }

    /**
     * Points AdManager.activity at this screen and looks up the banner views. If an ad is ready,
     * the shared view is moved into this banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.activity = this;
        this.noSpaceText = (TextView) findViewById(R.id.txtNoSpace);
        this.adBanner = (LinearLayout) findViewById(R.id.llAdBanner);
        // Only an ad that has loaded and has a view is moved here. Otherwise the placeholder stays
        // visible and onAdLoaded fills the banner later.
        if (AdManager.adLoaded && AdManager.adView != null) {
            ViewGroup adContainer = AdManager.adContainer;
            if (adContainer != null) {
                // The ad view is first removed from the container that last held it, then this
                // banner is recorded as the new container.
                adContainer.removeAllViews();
            }
            AdManager.adView = AdManager.cachedAdView;
            this.adBanner.removeAllViews();
            this.adBanner.addView(AdManager.adView);
            AdManager.adContainer = this.adBanner;
            this.noSpaceText.setVisibility(View.GONE);
        }
        AdManager.resume();
    }

    /**
     * Fills the banner only while the placeholder is still visible, meaning onResume placed no ad.
     * It uses AdManager.cachedAdView rather than the adView argument.
     */
    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        if (this.noSpaceText.getVisibility() == View.VISIBLE) {
            ViewGroup adContainer = AdManager.adContainer;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            b.e.b.a.a.f adView1 = AdManager.cachedAdView;
            this.adBanner.removeAllViews();
            this.adBanner.addView(adView1);
            AdManager.adContainer = this.adBanner;
            this.noSpaceText.setVisibility(View.GONE);
        }
    }
}
