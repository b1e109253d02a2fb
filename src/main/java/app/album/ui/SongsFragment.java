/*
 * Shows every song matched by the stored track selection and sort in a scrolling list, backed by a
 * shared cursor from MediaUtils.queryAllSongs. Each row binds a SongInfo looked up in SongDatabase
 * by the cursor's _id, inserting one built from the cursor when the lookup has no title, and
 * carries a menu of song actions opened by its more button. Static fields hold the activity,
 * adapter, database and list so static helpers and MediaController callbacks can reach them, which
 * requires onCreateView to have run first. Deleting a song narrows the stored selection, and
 * onResume swaps in a fresh cursor when its row count differs from the cached one.
 */
package app.album.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.callback.PlaybackListener;
import app.callback.SongListener;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import app.util.CommonUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.TrimSongScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SongsFragment extends SongEditorFragment implements SongListener {

    /**
     * The adapter, its click handlers, deleteSong and onActivityResult read this static copy,
     * which is assigned in onCreateView.
     */
    public static Activity activity;
    /**
     * Static so refreshSongs, reloadSongs and deleteSong's posted callback can reach it. It stays
     * null until the first onCreateView, so those static helpers require that onCreateView has
     * already run.
     */
    public static SongAdapter adapter;
    /**
     * Cache of SongInfo keyed by the cursor's _id; bindView reads it and fills it on a miss.
     */
    public static SongDatabase songDatabase;
    public static RecyclerView recyclerView;
    /**
     * ExpandableLayout of the row last opened through toggleExpand. It is null once an action
     * button or a second tap on that row clears it.
     */
    public ExpandableLayout expandedLayout;
    /**
     * Adapter position of the row showing the playing song, set by bindView and by a row tap. It
     * is passed to notifyItemChanged so that row redraws when playback changes.
     */
    public int expandedPosition;
    /**
     * Supplies the selection and sort strings for the requeries in onActivityResult, onResume and
     * row taps; onResume refreshes it from SettingsStore.getInstance.
     */
    public SettingsStore songQuery;

    /**
     * Persists a narrower selection, requeries on the calling thread, marks the song deleted, then
     * hands the new cursor to the main thread. The stored selection grows by one clause per
     * deletion: a selection S becomes "S and _id != 42" after deleting song 42, and a second
     * deletion appends another clause. The song's id is the _id value here.
     */
    public static void deleteSong(final SongsFragment songsFragment, final int position, final SongInfo songInfo) {
        // Exclude the deleted song from the stored track selection
        StringBuilder sb = new StringBuilder();
        sb.append(SettingsStore.getInstance(songsFragment.W()).getTrackSelectionArg());
        sb.append(" and _id != ");
        sb.append(songInfo.id);
        final String selection = sb.toString();
        // Saved before querying, so later requeries in onResume, onActivityResult and row taps
        // also leave the song out.
        SettingsStore.getInstance(songsFragment.W()).setTrackSelectionArg(selection);
        final Cursor queryAllSongs = MediaUtils.getInstance().queryAllSongs(activity, selection, SettingsStore.getInstance(songsFragment.W()).getTrackSortArg());
        // Recorded in SongDatabase after the query; the cursor handed on below already excludes
        // the song.
        SongDatabase.getInstance(songsFragment.W()).markSongDeleted(songInfo.id);
        MusicPlayerApplication.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                songsFragment.onSongDeleted(position, songInfo, queryAllSongs);
            }
        });
    }


    /**
     * Tells every observer of the adapter that the whole data set changed, so all visible rows
     * rebind against the current cursor. onRefresh reaches it, and it needs adapter set by
     * onCreateView.
     */
    public static void refreshSongs() {
        adapter.mObservable.notifyChanged();
    }

    /**
     * Same notification as refreshSongs, reached from onReload.
     */
    public static void reloadSongs() {
        adapter.mObservable.notifyChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the trim screen
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            // 2002 is the request code the trim button passes to startActivityForResult. After
            // RESULT_OK, the shared cursor is rebuilt from the stored selection and sort and
            // swapped into the adapter.
            MusicPlayerApplication.allSongsCursor = MediaUtils.getInstance().queryAllSongs(activity, this.songQuery.getTrackSelectionArg(), this.songQuery.getTrackSortArg());
            adapter.swapCursor(MusicPlayerApplication.allSongsCursor);
            adapter.mObservable.notifyChanged();
        }
    }

    /**
     * Runs on the main thread through deleteSong's post. Row i is reported removed before the
     * cursor swap; then rows from i onward are marked changed, over as many rows as the Cursor
     * returned by swapCursor has. For example, deleting row 5 with a returned count of 40 gives
     * notifyItemRangeChanged(5, 40).
     */
    public void onSongDeleted(int i, SongInfo songInfo, Cursor cursor) {
        adapter.notifyItemRemoved(i);
        onSongRemoved(songInfo.id);
        adapter.notifyItemRangeChanged(i, adapter.swapCursor(cursor).getCount());
        Toast.makeText(o(), "Delete successful", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_songall_list, null);
        // The static fields are assigned from here on; the adapter and the static helpers read
        // them afterwards.
        activity = V();
        this.songQuery = SettingsStore.getInstance(activity);
        songDatabase = SongDatabase.getInstance(activity);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_allSongs);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.root);
        // One-element arrays act as shared boxes. The same instances go to the layout listeners
        // and to the scroll listener, so a value stored by one is seen by the others.
        int[] recyclerhight = new int[1];
        int[] rootlayoutHight = new int[1];
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenHeightListener(this, recyclerhight));
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener2( this, relativeLayout, rootlayoutHight));
        recyclerView.addOnScrollListener(new FabScrollListener2(this, recyclerhight, rootlayoutHight));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // MusicPlayerApplication.allSongsCursor must be non-null here, since getCount is called on
        // it below. onResume, which fills it when null, runs after onCreateView.
        adapter = new SongAdapter(V(), MusicPlayerApplication.allSongsCursor);
        recyclerView.setAdapter(adapter);
        TextView textView = (TextView) inflate.findViewById(R.id.txtNoDataFound);
        textView.setText("No Song Found!");
        // With zero rows, the list is hidden and the No Song Found text is shown instead. This
        // check runs only when the view is created.
        if (MusicPlayerApplication.allSongsCursor.getCount() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return inflate;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onResume() {
        E = true;
        // Registers this fragment as MediaController's listener, so the SongListener callbacks
        // below are delivered here.
        MediaController.listener = this;
        // adapter is static and stays null until onCreateView has run once.
        if (adapter != null) {
            adapter.notifyItemChanged(this.expandedPosition);
            adapter.mObservable.notifyChanged();
        }
        songQuery = SettingsStore.getInstance(activity);
        // A fresh cursor is queried on each resume and compared with the cached one, rather than
        // being swapped in unconditionally.
        Cursor queryAllSongs = MediaUtils.getInstance().queryAllSongs(W(), songQuery.getTrackSelectionArg(), songQuery.getTrackSortArg());
        // When nothing is cached, a second identical query fills the cache. Both counts then
        // match, and the fresh cursor is closed below.
        if (MusicPlayerApplication.allSongsCursor == null) {
            MusicPlayerApplication.allSongsCursor = MediaUtils.getInstance().queryAllSongs(W(), songQuery.getTrackSelectionArg(), songQuery.getTrackSortArg());
        }
        // Only a row-count difference triggers a swap. Cached 120 against fresh 118 swaps, while
        // 120 against 120 keeps the old cursor even if titles changed. With adapter null, the
        // fresh cursor is closed whatever the counts.
        if (queryAllSongs.getCount() != MusicPlayerApplication.allSongsCursor.getCount() && adapter != null) {
            MusicPlayerApplication.allSongsCursor = queryAllSongs;
            adapter.swapCursor(MusicPlayerApplication.allSongsCursor);
            adapter.mObservable.notifyChanged();
        } else {
            // The fresh cursor is closed here because nothing keeps a reference to it.
            queryAllSongs.close();
        }
    }

    @Override
    public void onReload() {
        // SongListener callback; the adapter notification is routed through
        // MediaUtils.runOnUiThread rather than run directly.
        MediaUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SongsFragment.reloadSongs();
            }
        });
    }

    @Override
    public void onSongUpdated(final SongInfo songInfo) {
        // Rebinds the playing row and then the whole list, both through MediaUtils.runOnUiThread.
        MediaUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                adapter.notifyItemChanged(expandedPosition);
                adapter.notifyDataSetChanged();
                Log.e("sadjadkhsajdhsa", "====" + String.valueOf(MediaController.getInstance().currentPlaylistNum));
                // Only for currentPlaylistNum 0 or 1 is k0(0) called on the list; other playlist
                // numbers leave it as is.
                if (MediaController.getInstance().currentPlaylistNum == 0 || MediaController.getInstance().currentPlaylistNum == 1) {
                    recyclerView.k0(0);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        MediaUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SongsFragment.refreshSongs();
            }
        });
    }

    /**
     * Binds rows from the cursor held by CursorRecyclerAdapter; bindView receives that cursor
     * together with the row position i.
     */
    public class SongAdapter extends CursorRecyclerAdapter {
        @Override
        public long getItemId(int i) {
            return 0;
        }

        public SongAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every row uses item_tracks, so the view type argument i is ignored.
            return new SongViewHolder(CommonUtils.inflate(viewGroup, R.layout.item_tracks, viewGroup, false));
        }

        /**
         * Resolves the row's SongInfo and fills the texts, art and playing indicator. It then
         * installs fresh click listeners that capture this SongInfo and position i, so each rebind
         * replaces the listeners left from the holder's previous song.
         */
        @Override
        public void bindView(RecyclerView.b0 viewHolder, Cursor cursor, final int i) {
            final SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            // getSongById must return a non-null SongInfo, because its title is read next; a null
            // title marks a cache miss.
            int i2 = cursor.getInt(cursor.getColumnIndex("_id"));
            SongInfo songById = SongsFragment.songDatabase.getSongById(i2);
            // On a miss, the SongInfo is built from the current cursor row and inserted, so the
            // next bind of this id is served from SongDatabase.
            if (songById.title == null) {
                songById = MediaUtils.getInstance().cursorToSongDetail(cursor, SongsFragment.activity);
                SongsFragment.songDatabase.insertSong(songById);
            }
            String formatDuration;
            // formatDuration may throw NumberFormatException on the stored duration. The row then
            // shows an empty duration instead of failing the bind.
            try {
                formatDuration = MediaUtils.getInstance().formatDuration(songById.duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                formatDuration = "";
            }
            // Only a non-null path that does not start with content is decoded with loadBitmap.
            // Null or content paths show the default image and hide albumArt.
            if (songById.artPath == null || songById.artPath.startsWith("content")) {
                songViewHolder.defaultArt.setVisibility(View.VISIBLE);
                songViewHolder.albumArt.setVisibility(View.GONE);
            } else {
                Bitmap loadBitmap = MediaUtils.getInstance().loadBitmap(songById.artPath);
                songViewHolder.albumArt.setImageBitmap(loadBitmap);
                songViewHolder.defaultArt.setVisibility(View.GONE);
                songViewHolder.albumArt.setVisibility(View.VISIBLE);
            }
            songViewHolder.durationText.setText(!formatDuration.isEmpty() ? formatDuration : "");
            songViewHolder.artistText.setText(songById.artist);
            songViewHolder.title.setText(songById.title);
            // Holders are recycled, so the menu and the playing animation are reset on every bind.
            // Otherwise a row could keep the state of the song it showed before.
            songViewHolder.moreExpand.setExpanded(false);
            songViewHolder.playingAnim.setVisibility(View.GONE);
            SongInfo playingSongInfo = MusicPreferance.playingSongDetail;
            // id is compared as the song's identity.
            if (playingSongInfo != null && songById.id == playingSongInfo.id) {
                // For the matching row, the animation view is shown and its state follows
                // isPlayingAudio.
                songViewHolder.playingAnim.setVisibility(View.VISIBLE);

                // Records this row so onResume, onSongUpdated and row taps can redraw it by
                // position.
                expandedPosition = i;
                if (MediaController.getInstance().isPlayingAudio(SongsFragment.activity)) {
                    songViewHolder.playingAnim.f();
                } else {
                    songViewHolder.playingAnim.e();
                }
                // HomeScreen keeps a static reference to this row's animation view; the last bound
                // playing row wins.
                HomeScreen.playPauseAnimation = songViewHolder.playingAnim;
            }
            // Effectively final copy, so the anonymous listeners below can capture it.
            final SongInfo finalSongDetail = songById;
            // The action buttons follow one pattern. Each does its action, calls a() and
            // setDuration(300) on this row's moreExpand, and clears expandedLayout so toggleExpand
            // no longer treats this row as open.
            songViewHolder.nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MediaUtils.getInstance().replaceQueueWith(finalSongDetail, V());
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                }
            });
            songViewHolder.enqueueButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Activity hostActivity = SongsFragment.activity;
                    MediaUtils.getInstance().addSongToQueue(hostActivity, finalSongDetail);
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                }
            });
            songViewHolder.playlistButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The playlist action is delegated to addToPlaylist, which also handles
                    // moreExpand and expandedLayout.
                    addToPlaylist(i, finalSongDetail, songViewHolder, view);
                }
            });
            songViewHolder.trimButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(SongsFragment.activity, TrimSongScreen.class);
                    // The song reaches TrimSongScreen through this static field, and its static
                    // flags are reset before launch, rather than through Intent extras.
                    MusicPlayerApplication.equalizerSettings = finalSongDetail;
                    TrimSongScreen.isTrimPlaying = false;
                    TrimSongScreen.isSaved = false;
                    TrimSongScreen.outputPath = "";
                    // Request code 2002 is the one onActivityResult checks before requerying.
                    startActivityForResult(intent, 2002);
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                }
            });
            songViewHolder.ringtoneButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                    setAsRingtone(finalSongDetail);
                }
            });
            songViewHolder.artworkButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The callback given to the dialog rebinds only row i, through runOnUiThread,
                    // whenever the dialog invokes it.
                    showChangeArtDialog(finalSongDetail, new PlaybackListener() {
                        @Override
                        public final void run() {
                            MediaUtils.runOnUiThread(new Runnable() { 
                                @Override
                                public final void run() {
                                    notifyItemChanged(i);
                                }
                            });
                        }
                    });
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                }
            });
            songViewHolder.editTrackButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Same as the artwork action: row i is rebound whenever the edit dialog runs
                    // this callback.
                    showEditSongDialog(finalSongDetail, new PlaybackListener() {
                        @Override
                        public final void run() {
                            MediaUtils.runOnUiThread(new Runnable() { 
                                @Override
                                public final void run() {
                                    notifyItemChanged(i);
                                }
                            });
                        }
                    });
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                }
            });
            songViewHolder.shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    shareSong(finalSongDetail,songViewHolder,view);
                }
            });
            songViewHolder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Deletion happens only when the dialog's listener runs; the lines below run
                    // immediately either way.
                    showDeleteSongDialog(finalSongDetail, new PlaybackListener() {
                        @Override
                        public final void run() {
                            // i is the position captured at bind time; deleteSong uses it for the
                            // removal and range notifications.
                            deleteSong(SongsFragment.this, i, finalSongDetail);
                        }
                    });
                    songViewHolder.moreExpand.a();
                    songViewHolder.moreExpand.setDuration(300);
                    expandedLayout = null;
                }
            });
            songViewHolder.moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    toggleExpand(songViewHolder,view);
                }
            });
            songViewHolder.itemMain.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Playback gets the tapped song, its position i and a newly queried cursor
                    // built from the stored selection and sort, not the adapter's cursor.
                    MediaUtils.getInstance().playSongDetail(SongsFragment.activity, finalSongDetail, i, MediaUtils.getInstance().queryAllSongs(SongsFragment.activity, songQuery.getTrackSelectionArg(), songQuery.getTrackSortArg()));
                    // Both the previous playing row and the tapped row are rebound to move the
                    // indicator. With row 3 playing, tapping row 7 redraws rows 3 and 7 and leaves
                    // expandedPosition at 7.
                    notifyItemChanged(expandedPosition);
                    notifyItemChanged(i);
                    expandedPosition = i;
                }
            });
        }

        /**
         * Shares the song's filePath through MediaUtils.shareSongs, then handles moreExpand and
         * expandedLayout the same way as the other actions.
         */
        public void shareSong(SongInfo songInfo, SongViewHolder songViewHolder, View view) {
            MediaUtils.getInstance().shareSongs(SongsFragment.this.V(), null, songInfo.filePath);
            songViewHolder.moreExpand.a();
            songViewHolder.moreExpand.setDuration(300);
            expandedLayout = null;
        }

        /**
         * expandedLayout remembers the row last opened here. A second tap on that row's more
         * button clears it and returns. A tap on another row schedules the open and records the
         * new row after 300 ms.
         */
        public void toggleExpand(SongViewHolder songViewHolder, View view) {
            // null means no row is recorded as open.
            if (expandedLayout != null) {
                expandedLayout.setDuration(300);
                expandedLayout.d(false, true);
            }
            // Compared by reference: the same ExpandableLayout means the tap came from the row
            // already recorded as open.
            if (expandedLayout == songViewHolder.moreExpand) {
                expandedLayout = null;
                return;
            }
            // Expand after the previously open row has collapsed
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    songViewHolder.moreExpand.c();
                    // Recorded only when the delayed task runs, so for those 300 ms expandedLayout
                    // still refers to the earlier row.
                    expandedLayout = songViewHolder.moreExpand;
                }
            }, 300);
        }

        /**
         * AddsongToPlaylistScreen receives the list position as "pos" and the song's id as
         * "id".
         */
        public void addToPlaylist( int i, SongInfo finalSongDetail,SongViewHolder songViewHolder, View view) {
            Intent intent = new Intent(SongsFragment.activity, AddsongToPlaylistScreen.class);
            // type comes from MediaUtils.presetOne.
            intent.putExtra("type", MediaUtils.getInstance().presetOne);
            intent.putExtra("pos", i);
            intent.putExtra("id", finalSongDetail.id);
            startActivity(intent);
            songViewHolder.moreExpand.a();
            songViewHolder.moreExpand.setDuration(300);
            expandedLayout = null;
        }

        /**
         * Looks up each row view once when the holder is created, so bindView reuses these
         * references instead of searching the layout on every bind.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public ImageView albumArt;
            public TextView artistText;
            public RelativeLayout artworkButton;
            public ImageView defaultArt;
            public RelativeLayout deleteButton;
            public TextView durationText;
            public RelativeLayout editTrackButton;
            public RelativeLayout enqueueButton;
            public LinearLayout itemMain;
            public ImageView moreButton;
            public ExpandableLayout moreExpand;
            public RelativeLayout nextButton;
            public RelativeLayout playlistButton;
            public LottieAnimationView playingAnim;
            public RelativeLayout ringtoneButton;
            public RelativeLayout shareButton;
            public TextView title;
            public RelativeLayout trimButton;

            public SongViewHolder(View view) {
                super(view);
                this.title = (TextView) view.findViewById(R.id.txtName);
                this.albumArt = (ImageView) view.findViewById(R.id.imgAlbumArt);
                this.defaultArt = (ImageView) view.findViewById(R.id.imgDefault);
                this.moreButton = (ImageView) view.findViewById(R.id.imgMore);
                this.durationText = (TextView) view.findViewById(R.id.txtDuration);
                this.artistText = (TextView) view.findViewById(R.id.txtArtist);
                this.playingAnim = (LottieAnimationView) view.findViewById(R.id.lottieAnim);
                this.itemMain = (LinearLayout) view.findViewById(R.id.llMain);
                this.moreExpand = (ExpandableLayout) view.findViewById(R.id.llMoreExpand);
                this.nextButton = (RelativeLayout) view.findViewById(R.id.llNext);
                this.enqueueButton = (RelativeLayout) view.findViewById(R.id.llEnqueue);
                this.playlistButton = (RelativeLayout) view.findViewById(R.id.llPlaylist);
                this.trimButton = (RelativeLayout) view.findViewById(R.id.llTrim);
                this.ringtoneButton = (RelativeLayout) view.findViewById(R.id.llSetasRing);
                this.artworkButton = (RelativeLayout) view.findViewById(R.id.llArtwork);
                this.editTrackButton = (RelativeLayout) view.findViewById(R.id.llEditTrack);
                this.shareButton = (RelativeLayout) view.findViewById(R.id.llShare);
                this.deleteButton = (RelativeLayout) view.findViewById(R.id.llDelete);
            }
        }
    }
}
