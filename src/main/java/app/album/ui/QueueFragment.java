/*
 * Displays and edits the play queue, which it reads from the static
 * MusicPlayerApplication.songCursor. Every change replaces that cursor with a fresh
 * getQueuedSongs() query and gives the new cursor to the adapter. Building the view registers this
 * fragment as HomeScreen.queueFragmentListener and MediaController.listener, and J() clears the
 * first and calls removeListener for the second. The title text, queue buttons and bottom player
 * are static fields of HomeScreen that this code writes directly. The title is kept as "Queue
 * (current/total)", where current is MediaController's currentPlaylistNum + 1.
 */
package app.album.ui;

import a.q.e.n;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.callback.EqualizerListener;
import app.callback.SongListener;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.media.MovedItemCallback;
import app.media.QueueUpdateCallback;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.MusicPlayerScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Shows the play queue from the shared MusicPlayerApplication.songCursor. It registers itself
 * with HomeScreen and MediaController so that playback events refresh its rows.
 */
public class QueueFragment extends SongEditorFragment implements EqualizerListener, QueueUpdateCallback, SongListener {

    /**
     * This static context is used for strings, the database, settings and activity launches. I()
     * dereferences it at once, so it must be set before the view is built.
     */
    public static Context appContext;
    public SettingsStore settings;
    public SongDatabase database;
    /**
     * Created in I() with a MovedItemCallback for this fragment and attached to queueList with
     * i(...). The drag handle on each row passes its holder to t(...).
     */
    public n itemTouchHelper;
    /**
     * Adapter position of the row last bound or tapped as the playing song. onSongChanged and
     * onPlayClick pass it to d(...) so that the earlier row is redrawn too.
     */
    public int lastPosition;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    public QueueAdapter adapter;
    /**
     * The options panel that onMoreClick last recorded as open, or null. Every option handler and
     * every rebind of that holder resets it to null.
     */
    public ExpandableLayout openedLayout;
    public RecyclerView queueList;

    /**
     * Clears the queue flag on the song's row, keyed by the song's id as the _id. It then
     * re-queries the queue and redraws from the given adapter position.
     */
    public static void removeSongFromQueue(final QueueFragment queueFragment, SongInfo songDetail, final int index) {
        int id = songDetail.id;
        SQLiteDatabase writable = queueFragment.database.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // A value of 0 in music_is_added_queue takes the song out of the queue. The tbl_songs row
        // itself is updated, not deleted.
        cv.put("music_is_added_queue", 0);
        writable.update("tbl_songs", cv, "_id= ?", new String[]{String.valueOf(id)});
        // The query runs again before the swap, so the shared cursor and the adapter both see the
        // shorter queue.
        MusicPlayerApplication.songCursor = queueFragment.database.getQueuedSongs();
        queueFragment.adapter.swapCursor(MusicPlayerApplication.songCursor);

        // Only react when the removed song is the one currently playing
        if (MediaController.getInstance().isPlayingAudio(appContext) && MusicPlayerApplication.songCursor != null
                && MusicPreferance.playingSongDetail.id == songDetail.id) {
            // If songs remain, playback moves on with playNextSong. With an empty queue, the title
            // resets to 0/0 and the current song is paused.
            if (MusicPlayerApplication.songCursor.getCount() > 0) {
                MediaController.getInstance().playNextSong(appContext);
            } else {
                HomeScreen.titleText.setText("Queue (0/0)");
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), appContext);
            }
        }

        // The redraw goes through MediaUtils.runOnUiThread, so the adapter calls are made on the
        // UI thread whatever thread runs this method.
        MediaUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queueFragment.refreshItemAt(index);
            }
        });
    }

    /**
     * Calls f(index, 1) and then d(index, count) on the adapter's a_5. Here count is the size of
     * the current shared cursor, so songCursor must not be null when this runs.
     */
    public void refreshItemAt(final int index) {
        this.adapter.a_5.f(index, 1);
        this.adapter.a_5.d(index, MusicPlayerApplication.songCursor.getCount());
    }

    /**
     * Builds the queue view. It shows HomeScreen's add-to-queue and clear-queue buttons, registers
     * this fragment with HomeScreen and MediaController, sets up the list with drag support and an
     * adapter over the shared cursor, and then chooses between the list and the empty-state
     * layout.
     */
    @Override
    public View I(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_queue_song_list, null);
        HomeScreen.titleText.setText(appContext.getString(R.string.queue));
        MediaUtils.hideHomeViews();
        HomeScreen.queueFragmentListener = this;
        HomeScreen.addToQueueButton.setVisibility(View.VISIBLE);
        HomeScreen.clearQueueButton.setVisibility(View.VISIBLE);
        MediaController.listener = this;
        this.database = SongDatabase.getInstance(appContext);
        this.settings = SettingsStore.getInstance(appContext);
        this.emptyLayout = inflate.findViewById(R.id.llNomusic);
        this.emptyImage = inflate.findViewById(R.id.imgMusic);
        this.emptyText = inflate.findViewById(R.id.txtNomusic);
        // This overwrites the title set above. A null or empty cursor gives Queue (0/0).
        // Otherwise, with currentPlaylistNum 2 and 5 queued rows, the title is Queue (3/5).
        if (MusicPlayerApplication.songCursor == null || MusicPlayerApplication.songCursor.getCount() <= 0) {
            HomeScreen.titleText.setText("Queue (0/0)");
        } else {
            int i = MediaController.getInstance().currentPlaylistNum + 1;
            HomeScreen.titleText.setText("Queue (" + i + "/" + MusicPlayerApplication.songCursor.getCount() + ")");
        }
        this.queueList = inflate.findViewById(R.id.listQueue);
        this.queueList.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
        MovedItemCallback MovedItemCallback = new MovedItemCallback(this);
        this.itemTouchHelper = new n(MovedItemCallback);
        this.itemTouchHelper.i(this.queueList);
        // The adapter wraps the cursor as it is at this moment. Later code that re-queries must
        // swap the new cursor in, as the other methods here do.
        this.adapter = new QueueAdapter(appContext, MusicPlayerApplication.songCursor);
        this.queueList.setAdapter(this.adapter);
        if (MusicPlayerApplication.songCursor != null && MusicPlayerApplication.songCursor.getCount() > 0) {
            this.queueList.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.queueList.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            // With selected theme 6, the empty-state icon and text are drawn in black.
            if (this.settings.getSelectedTheme() == 6) {
                this.emptyImage.setColorFilter(Color.BLACK);
                this.emptyText.setTextColor(Color.BLACK);
            }
        }
        return inflate;
    }

    /**
     * Sets E to true, clears HomeScreen.queueFragmentListener and calls
     * MediaController.removeListener with this fragment. This pairs with the registrations made in
     * I().
     */
    @Override
    public void J() {
        this.E = true;
        HomeScreen.queueFragmentListener = null;
        MediaController.removeListener(this);
    }

    /**
     * Swaps the queue numbers of two rows. The song at from is given number to, and the song at to
     * is given number from. Both _id values must be read from the old cursor before the re-query
     * below, because the new cursor already has the new order. Moving row 1 to row 3, for example,
     * writes 3 for the first song and 1 for the other.
     */
    @Override
    public void onItemMove(int from, int to) {
        MusicPlayerApplication.songCursor.moveToPosition(from);
        int c = MusicPlayerApplication.songCursor.getInt(MusicPlayerApplication.songCursor.getColumnIndex("_id"));
        this.database.updateQueueNumber(to, c);
        MusicPlayerApplication.songCursor.moveToPosition(to);
        c = MusicPlayerApplication.songCursor.getInt(MusicPlayerApplication.songCursor.getColumnIndex("_id"));
        this.database.updateQueueNumber(from, c);
        MusicPlayerApplication.songCursor = this.database.getQueuedSongs();
        // The rows are moved on screen below, so the adapter takes the new cursor without a rebind.
        this.adapter.cursor.unregisterDataSetObserver(this.adapter.observer);
        this.adapter.cursor = MusicPlayerApplication.songCursor;
        this.adapter.cursor.registerDataSetObserver(this.adapter.observer);
        this.adapter.a_5.c(from, to);
    }

    /**
     * Dismisses the given dialog and does nothing else.
     */
    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Empties the queue and stops playback. After resetQueue, the shared cursor is queried again,
     * the playing song is paused and then cleared both in memory and in the saved last song, the
     * bottom player is hidden and the progress callbacks are removed. The list is hidden, and the
     * empty layout is shown in its place.
     */
    public void clearQueue(Dialog dialog, View view) {
        dialog.dismiss();
        HomeScreen.titleText.setText("Queue (0/0)");
        this.database.resetQueue();
        MusicPlayerApplication.songCursor = this.database.getQueuedSongs();

        // pauseAudio is called while playingSongDetail is still set. Swapping this line with the
        // next would pass null to it.
        MediaController.getInstance().pauseAudio(MusicPreferance.playingSongDetail, appContext);
        MusicPreferance.playingSongDetail = null;
        MusicPreferance.saveLastSong(appContext, null);
        HomeScreen.bottomPlayerLayout.setVisibility(View.GONE);

        // removeCallbacks is called only when both the handler and the runnable are set, because a
        // null handler would throw here.
        if (HomeScreen.progressHandler != null && HomeScreen.progressUpdater != null) {
            HomeScreen.progressHandler.removeCallbacks(HomeScreen.progressUpdater);
        }
        this.queueList.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        if (this.settings.getSelectedTheme() == 6) {
            this.emptyImage.setColorFilter(Color.BLACK);
            this.emptyText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Each playback callback below reaches the adapter and the title through
     * MediaUtils.runOnUiThread or a Handler, not directly on the calling thread.
     */
    @Override
    public void onQueueReordered() {
        MediaUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.c();
            }
        });
    }

    /**
     * Waits one second, then gives the adapter the current shared cursor and calls c(). new
     * Handler() binds to the calling thread's Looper, so this must be called on a thread that has
     * one.
     */
    @Override
    public void onPlaybackDelayedRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adapter.swapCursor(MusicPlayerApplication.songCursor);
                adapter.c();
            }
        }, 1000);
    }

    /**
     * Rewrites the title from currentPlaylistNum and the cursor count. It then calls d(...) for
     * the row recorded in lastPosition, followed by c() on the whole adapter.
     */
    @Override
    public void onSongChanged(SongInfo songDetail) {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                int i = MediaController.getInstance().currentPlaylistNum + 1;
                HomeScreen.titleText.setText("Queue (" + i + "/" + MusicPlayerApplication.songCursor.getCount() + ")");
                adapter.d(lastPosition);
                adapter.c();
            }
        });
    }

    @Override
    public void onPlaybackStateChanged() {
        MediaUtils.runOnUiThread(new Runnable() {
            public void run() {
                adapter.c();
            }
        });
    }

    /**
     * Binds each queue row from the cursor and wires every control on the row to the handlers
     * below. Each handler keeps the song and the position from the bind that created it.
     */
    public class QueueAdapter extends CursorRecyclerAdapter {
        public QueueAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public RecyclerView.b0 i(ViewGroup viewGroup, int viewType) {
            // Inflates item_queue against the parent without attaching it, then wraps it in a new
            // holder.
            return new QueueViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_queue, viewGroup, false));
        }

        @Override
        public void bindView(RecyclerView.b0 holder, final Cursor cursor, final int position) {
            final QueueViewHolder queueViewHolder = (QueueViewHolder) holder;
            // The song's fields come from the database lookup by the cursor's _id, not from the
            // cursor's own columns. The cursor is used only when the lookup has no title.
            SongInfo songDetail = QueueFragment.this.database.getSongById(cursor.getInt(cursor.getColumnIndex("_id")));
            if (songDetail.title == null) {
                // Not stored yet: read the song from the cursor and save it
                songDetail = MediaUtils.getInstance().cursorToSongDetail(cursor, QueueFragment.appContext);
                QueueFragment.this.database.insertSong(songDetail);
            }
            String str2 = "";
            // If formatDuration throws NumberFormatException, str2 stays empty. The row then shows
            // no duration, and the bind does not fail.
            try {
                str2 = MediaUtils.getInstance().formatDuration(songDetail.duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Pressing the row's handle starts dragging it
            queueViewHolder.defaultImage.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    QueueFragment.this.itemTouchHelper.t(queueViewHolder);
                    return true;
                }
            });
            queueViewHolder.durationText.setText(!str2.isEmpty() ? str2 : "");
            queueViewHolder.artistText.setText(songDetail.artist);
            queueViewHolder.titleText.setText(songDetail.title);
            queueViewHolder.equalizerAnimation.setVisibility(View.GONE);
            // Theme 6 uses the light favourite toggle drawable; every other theme uses the dark
            // one.
            if (QueueFragment.this.settings.getSelectedTheme() == 6) {
                queueViewHolder.favouriteButton.setBackground(QueueFragment.appContext.getDrawable(R.drawable.toggle_favourite_light));
            } else {
                queueViewHolder.favouriteButton.setBackground(QueueFragment.appContext.getDrawable(R.drawable.toggle_favourite_dark));
            }
            // The listeners below need a final copy, because songDetail may be reassigned above
            // and an anonymous class can only capture effectively final locals.
            final SongInfo song = songDetail;
            queueViewHolder.favouriteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onFavouriteClick(queueViewHolder, song, view);
                }
            });
            queueViewHolder.equalizerAnimation.setVisibility(View.GONE);
            // Every bind starts with the options panel collapsed. If this holder's panel was the
            // recorded open one, the record is cleared, because the holder may now show a
            // different song.
            queueViewHolder.moreExpandLayout.setExpanded(false);
            if (openedLayout == queueViewHolder.moreExpandLayout) {
                openedLayout = null;
            }
            // Holders are reused, so rows that are not the playing song (matched by id) must
            // reset the favourite button and hide the animation.
            if (MusicPreferance.playingSongDetail == null || songDetail.id != MusicPreferance.playingSongDetail.id) {
                queueViewHolder.favouriteButton.setVisibility(View.GONE);
                queueViewHolder.favouriteButton.setSelected(false);
                queueViewHolder.equalizerAnimation.setVisibility(View.GONE);
            } else {
                // For the playing row, this branch records the position and calls f() on the
                // animation while audio plays or e() otherwise. It then hands the animation to
                // HomeScreen.playPauseAnimation, refreshes the title, and sets the favourite state
                // from a fresh database read.
                queueViewHolder.equalizerAnimation.setVisibility(View.VISIBLE);
                QueueFragment.this.lastPosition = position;
                if (MediaController.getInstance().isPlayingAudio(QueueFragment.appContext)) {
                    queueViewHolder.equalizerAnimation.f();
                } else {
                    queueViewHolder.equalizerAnimation.e();
                }
                HomeScreen.playPauseAnimation = queueViewHolder.equalizerAnimation;
                int i = MediaController.getInstance().currentPlaylistNum + 1;
                HomeScreen.titleText.setText("Queue (" + i + "/" + MusicPlayerApplication.songCursor.getCount() + ")");
                queueViewHolder.favouriteButton.setVisibility(View.VISIBLE);
                queueViewHolder.favouriteButton.setSelected(QueueFragment.this.database.getSongById(songDetail.id).favourite);
            }
            // The handlers from here on use position as it was at this bind. A row that shifts
            // without being rebound keeps its old index.
            queueViewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onRemoveClick(queueViewHolder, song, position, v);
                }
            });

            // Opens AddsongToPlaylistScreen with presetSix under "type" and this row's position
            // under "pos".
            queueViewHolder.enqueueLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    queueViewHolder.moreExpandLayout.a();
                    queueViewHolder.moreExpandLayout.setDuration(300);
                    QueueFragment.this.openedLayout = null;
                    Intent intent = new Intent(QueueFragment.appContext, AddsongToPlaylistScreen.class);
                    intent.putExtra("type", MediaUtils.getInstance().presetSix);
                    intent.putExtra("pos", position);
                    QueueFragment.this.g0(intent);
                }
            });
            // Calls setAsRingtone for the song, then resets the panel and clears openedLayout.
            queueViewHolder.playlistLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    QueueFragment.this.setAsRingtone(song);
                    queueViewHolder.moreExpandLayout.a();
                    queueViewHolder.moreExpandLayout.setDuration(300);
                    QueueFragment.this.openedLayout = null;
                }
            });
            queueViewHolder.artworkLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    queueViewHolder.moreExpandLayout.a();
                    queueViewHolder.moreExpandLayout.setDuration(300);
                    QueueFragment.this.openedLayout = null;
                    // After the edit dialog's callback runs, d(position) is posted to the UI
                    // thread for this row.
                    QueueFragment.this.showEditSongDialog(song, () -> MediaUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            d(position);
                        }
                    }));
                }
            });
            queueViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onSetAsRingtoneClick(queueViewHolder, song, v);
                }
            });

            queueViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    queueViewHolder.moreExpandLayout.a();
                    queueViewHolder.moreExpandLayout.setDuration(300);
                    QueueFragment.this.openedLayout = null;
                    // Removal is not done here. It is handed to showDeleteSongDialog as a callback
                    // that calls removeSongFromQueue with this fragment, the song and the bound
                    // position.
                    QueueFragment.this.showDeleteSongDialog(song,
                            () -> QueueFragment.removeSongFromQueue(QueueFragment.this, song, position));
                }
            });
            // The labels and icons of the option rows are set again on every bind, so a reused
            // holder always shows the queue's wording.
            queueViewHolder.nextText.setText("Remove");
            queueViewHolder.nextImage.setImageDrawable(V().getDrawable(R.drawable.ic_delete_more));
            queueViewHolder.enqueueText.setText("Add to Playlist");
            queueViewHolder.enqueueImage.setImageDrawable(V().getDrawable(R.drawable.ic_playlist_more));
            queueViewHolder.playlistText.setText("Set as Ringtone");
            queueViewHolder.playlistImage.setImageDrawable(V().getDrawable(R.drawable.ic_set_as_ring_more));
            queueViewHolder.artworkText.setText("Edit Track");
            queueViewHolder.artworkImage.setImageDrawable(V().getDrawable(R.drawable.ic_edit_track_info_more));
            queueViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onMoreClick(queueViewHolder, v);
                }
            });

            queueViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPlayClick(song, position, v);
                }
            });
        }

        /**
         * Tapping the playing song pauses it if audio is playing, and otherwise starts the queue
         * at index. Tapping any other song always starts it. A null playingSongDetail is first set
         * to the tapped song so that the comparison below can't dereference null, which sends that
         * tap down the same-song branch.
         */
        public void onPlayClick(SongInfo songDetail, int index, View v) {
            MediaUtils.getInstance().scheduleSleepTimer(appContext);
            if (MusicPreferance.playingSongDetail == null) {
                MusicPreferance.playingSongDetail = songDetail;
            }
            if (songDetail.id == MusicPreferance.playingSongDetail.id) {
                if (MediaController.getInstance().isPlayingAudio(appContext)) {
                    MediaController.getInstance().pauseAudio(songDetail, appContext);
                } else {
                    MediaController.getInstance().currentPlaylistNum = index;
                    MediaController.getInstance().setPlaylist(appContext, songDetail);
                    if (settings.isSongClickOpenPlayingPage()) {
                        appContext.startActivity(new Intent(appContext, MusicPlayerScreen.class));
                    }
                }
            } else {
                MediaController.getInstance().currentPlaylistNum = index;
                MediaController.getInstance().setPlaylist(appContext, songDetail);
                if (settings.isSongClickOpenPlayingPage()) {
                    appContext.startActivity(new Intent(appContext, MusicPlayerScreen.class));
                }
            }
            // Both the old row and the new row get d(...), and the new row becomes lastPosition.
            // For example, starting at index 4 shows Queue (5/total).
            d(lastPosition);
            d(index);
            int i2 = MediaController.getInstance().currentPlaylistNum + 1;
            HomeScreen.titleText.setText("Queue (" + i2 + "/" + MusicPlayerApplication.songCursor.getCount() + ")");
            QueueFragment.this.lastPosition = index;
        }

        /**
         * Calls d(false, true) on any panel recorded as open. Tapping the same row again only
         * clears the record. For a different row, c() runs on its panel 300 ms later, and that
         * panel becomes the recorded one.
         */
        public void onMoreClick(final QueueViewHolder queueViewHolder, View view) {
            if (openedLayout != null) {
                openedLayout.setDuration(300);
                openedLayout.d(false, true);
            }
            if (openedLayout == queueViewHolder.moreExpandLayout) {
                openedLayout = null;
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        queueViewHolder.moreExpandLayout.c();
                        openedLayout = queueViewHolder.moreExpandLayout;
                    }
                }, 300);
            }
        }

        /**
         * Toggles the button's selected state and writes the matching favourite flag, 1 or 0, for
         * the song's id.
         */
        public void onFavouriteClick(QueueViewHolder queueViewHolder, SongInfo songDetail, View view) {
            if (queueViewHolder.favouriteButton.isSelected()) {
                QueueFragment.this.database.setFavourite(0, songDetail.id);
                queueViewHolder.favouriteButton.setSelected(false);
                return;
            }
            queueViewHolder.favouriteButton.setSelected(true);
            QueueFragment.this.database.setFavourite(1, songDetail.id);
        }

        /**
         * Removes the song through removeFromQueue and calls g(index) on the adapter. It then
         * swaps in a freshly queried cursor, which also becomes the shared one. If audio is
         * playing and songs remain, currentPlaylistNum is set to -1 before playNextSong is called;
         * if none remain, the song is paused.
         */
        public void onRemoveClick(QueueViewHolder queueViewHolder, SongInfo songDetail, int index, View view) {
            queueViewHolder.moreExpandLayout.a();
            queueViewHolder.moreExpandLayout.setDuration(300);
            openedLayout = null;
            database.removeFromQueue(songDetail.id);
            adapter.g(index);
            Cursor queueCursor = database.getQueuedSongs();
            adapter.swapCursor(queueCursor);
            MusicPlayerApplication.songCursor = null;
            MusicPlayerApplication.songCursor = queueCursor;
            if (MediaController.getInstance().isPlayingAudio(appContext) && MusicPlayerApplication.songCursor != null) {
                if (MusicPlayerApplication.songCursor.getCount() > 0) {
                    MediaController.getInstance().currentPlaylistNum = -1;
                    MediaController.getInstance().playNextSong(appContext);
                } else {
                    MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), appContext);
                }
            }
            // The title uses whatever currentPlaylistNum is after the branch above, together with
            // the new count.
            HomeScreen.titleText.setText("Queue (" + (MediaController.getInstance().currentPlaylistNum + 1) + "/" + MusicPlayerApplication.songCursor.getCount() + ")");
            adapter.f(index, queueCursor.getCount());
            // An empty queue replaces the list with the empty layout, hides the bottom player and
            // removes the progress callbacks, in the same way as clearQueue.
            if (MusicPlayerApplication.songCursor.getCount() > 0) {
                queueList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                queueList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                HomeScreen.bottomPlayerLayout.setVisibility(View.GONE);
                if (HomeScreen.progressHandler != null && HomeScreen.progressUpdater != null) {
                    HomeScreen.progressHandler.removeCallbacks(HomeScreen.progressUpdater);
                }
                if (settings.getSelectedTheme() == 6) {
                    emptyImage.setColorFilter(Color.BLACK);
                    emptyText.setTextColor(Color.BLACK);
                }
            }
        }

        /**
         * This handler is bound to the share row. It resets the panel, clears openedLayout, and
         * passes the song's file path to MediaUtils.shareSongs.
         */
        public void onSetAsRingtoneClick(QueueViewHolder queueViewHolder, SongInfo songDetail, View view) {
            queueViewHolder.moreExpandLayout.a();
            queueViewHolder.moreExpandLayout.setDuration(300);
            openedLayout = null;
            MediaUtils.getInstance().shareSongs(V(), null, songDetail.filePath);
        }

        /**
         * Looks up every view of one item_queue row once, when the holder is created, so each bind
         * only sets values and listeners.
         */
        public class QueueViewHolder extends RecyclerView.b0 {
            public RelativeLayout artworkLayout;
            public ImageView artworkImage;
            public TextView artworkText;
            public TextView artistText;
            public RelativeLayout deleteLayout;
            public ImageView deleteImage;
            public TextView deleteText;
            public RelativeLayout enqueueLayout;
            public ImageView enqueueImage;
            public TextView enqueueText;
            public Button favouriteButton;
            public ImageView defaultImage;
            public TextView durationText;
            public RelativeLayout nextLayout;
            public ImageView nextImage;
            public TextView nextText;
            public ImageView moreImage;
            public ExpandableLayout moreExpandLayout;
            public LinearLayout mainLayout;
            public RelativeLayout playlistLayout;
            public ImageView playlistImage;
            public TextView playlistText;
            public RelativeLayout shareLayout;
            public ImageView shareImage;
            public TextView shareText;
            public TextView titleText;
            public LottieAnimationView equalizerAnimation;

            public QueueViewHolder(View view) {
                super(view);
                this.defaultImage = view.findViewById(R.id.imgDefault);
                this.moreImage = view.findViewById(R.id.imgMore);
                this.moreExpandLayout = view.findViewById(R.id.llMoreExpand);
                this.durationText = view.findViewById(R.id.txtDuration);
                this.titleText = view.findViewById(R.id.txtName);
                this.nextLayout = view.findViewById(R.id.llNext);
                this.enqueueLayout = view.findViewById(R.id.llEnqueue);
                this.playlistLayout = view.findViewById(R.id.llPlaylist);
                this.artworkLayout = view.findViewById(R.id.llArtwork);
                this.shareLayout = view.findViewById(R.id.llShare);
                this.deleteLayout = view.findViewById(R.id.llDelete);
                this.nextText = view.findViewById(R.id.txtNext);
                this.enqueueText = view.findViewById(R.id.txtEnqueue);
                this.playlistText = view.findViewById(R.id.txtPlaylist);
                this.artworkText = view.findViewById(R.id.txtArtwork);
                this.shareText = view.findViewById(R.id.txtShare);
                this.deleteText = view.findViewById(R.id.txtDelete);
                this.nextImage = view.findViewById(R.id.imgNext);
                this.enqueueImage = view.findViewById(R.id.imgEnqueue);
                this.playlistImage = view.findViewById(R.id.imgPlaylist);
                this.artworkImage = view.findViewById(R.id.imgArtwork);
                this.shareImage = view.findViewById(R.id.imgShare);
                this.deleteImage = view.findViewById(R.id.imgDelete);
                this.artistText = view.findViewById(R.id.txtArtist);
                this.mainLayout = view.findViewById(R.id.llMain);
                this.favouriteButton = view.findViewById(R.id.imgFav);
                this.equalizerAnimation = view.findViewById(R.id.lottieAnim);
            }
        }
    }

}
