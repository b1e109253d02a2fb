/*
 * Lists the songs behind one static cursor in a RecyclerView and handles the actions in each row's
 * expandable menu: play, queue, add to playlist, trim, set as ringtone, change artwork, edit tags,
 * share and delete. The cursor, table key, adapter and application context are static, so
 * removeSong and the notify helpers can reach them without an instance. Deleting a song appends an
 * exclusion to the stored track selection and requeries. If no rows remain, the same id exclusion
 * is recorded for the artist list. Media controller callbacks trigger a full adapter refresh on
 * the UI thread.
 */
package app.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import app.callback.SongListener;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import app.util.CommonUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.ArtistSongListScreen;
import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.TrimSongScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AlbumSongListFragment extends SongEditorFragment implements SongListener {
    /**
     * Result set the adapter shows. removeSong and onActivityResult replace it after swapping it
     * into the adapter, then pass the old cursor to closeUnlessPlaying. onCreateView reads it, and
     * a null value shows the empty message.
     */
    public static Cursor songCursor;

    /**
     * Key passed to queryArtistSongs when requerying and to renameArtistToUnknown when the last
     * song is removed.
     */
    public static String songTable;


    /**
     * Id appended to the deleted-artist list and the artist selection when a removal leaves the
     * query with no rows.
     */
    public static int lastSongId;

    public TextView emptyText;
    public RecyclerView recyclerView;
    /**
     * Static so the static notify helpers and removeSong can reach it; each onCreateView call
     * replaces it with a new adapter.
     */
    public static SongAdapter songAdapter;
    public static Context appContext;
    public SettingsStore playlistManager;
    public SongDatabase songDatabase;
    /**
     * Row menu currently open, or null; onExpandClick keeps at most one row menu recorded here.
     */
    public ExpandableLayout expandedLayout;
    /**
     * Adapter position of the last tapped row, or of the row matching the playing song; a row tap
     * passes it to d so the previous row is redrawn.
     */
    public int expandedPosition;

    /**
     * Each call permanently narrows the stored track selection by appending " and _id != <id>".
     * For example, with selection "x" and song id 42, it becomes "x and _id != 42". The query then
     * runs again with that selection. The selection grows by one clause per deletion.
     */
    public static void removeSong(AlbumSongListFragment albumSongListFragment, SongInfo song, int position) {
        albumSongListFragment.playlistManager.setTrackSelectionArg(albumSongListFragment.playlistManager.getTrackSelectionArg()+" and _id != "+song.id);
        Cursor songCursor = MediaUtils.getInstance().queryArtistSongs(appContext,songTable,albumSongListFragment.playlistManager.getTrackSortArg(),albumSongListFragment.playlistManager.getTrackSelectionArg());
        // A null or empty requery result means the last song is gone. lastSongId is then hidden
        // from the artist list, and the table's artist is renamed to unknown.
        if (songCursor==null || songCursor.getCount()<=0){
            List<Integer> idList = SettingsStore.getInstance(albumSongListFragment.W()).getDeletedArtistIds();
            idList.add(lastSongId);
            SettingsStore.getInstance(albumSongListFragment.W()).setDeletedArtistIds(idList);
            String selectionArg = SettingsStore.getInstance(albumSongListFragment.W()).getArtistSelectionArg();
            // An empty selection starts without a leading "and". With "" and id 7 the result is
            // "_id != 7"; with "a" it is "a and _id != 7".
            if (selectionArg.equalsIgnoreCase("") || selectionArg.isEmpty()){
                selectionArg = "_id != "+lastSongId;
            }else {
                selectionArg = selectionArg+" and _id != "+lastSongId;
            }
            SettingsStore.getInstance(albumSongListFragment.W()).setArtistSelectionArg(selectionArg);
            albumSongListFragment.songDatabase.renameArtistToUnknown(songTable);
        }

        // The database mark, adapter swap and visibility changes are posted as one block to the
        // main handler, so they run in this order after removeSong returns.
        MusicPlayerApplication.mainHandler.post(() -> {
            albumSongListFragment.songDatabase.markSongDeleted(song.id);
            songAdapter.a_5.f(position, 1);
            albumSongListFragment.onSongRemoved(song.id);
            // The new cursor is swapped in and stored before the old one is released, so the
            // adapter is not left holding the released cursor.
            Cursor oldCursor = songAdapter.swapCursor(songCursor);
            AlbumSongListFragment.songCursor = songCursor;
            MediaUtils.closeUnlessPlaying(oldCursor);
            // Uses the requeried cursor: an empty result hides the list and shows the empty text.
            if (songCursor==null || songCursor.getCount()<=0) {
                albumSongListFragment.emptyText.setVisibility(View.VISIBLE);
                albumSongListFragment.recyclerView.setVisibility(View.GONE);
            }else {
                albumSongListFragment.emptyText.setVisibility(View.GONE);
                albumSongListFragment.recyclerView.setVisibility(View.VISIBLE);
                songAdapter.a_5.d(position, songCursor.getCount());
            }
            // The artist list is refreshed only when its adapter exists. artistsCursor is read
            // here without a null check, so it must be set whenever that adapter is.
            if (ArtistListFragment.adapter!=null){

                if (MusicPlayerApplication.artistsCursor.getCount()>0) {
                    ArtistListFragment.adapter.d(0);
                }
                ArtistListFragment.adapter.a_5.b();
            }
        });
    }

    /**
     * Acts only on an OK result for request code 2002, the code the trim action launches with. A
     * requery and swap happen only when the selected artist's title contains "unknown". Every
     * accepted result ends with a full refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            if (ArtistSongListScreen.selectedArtist.title.contains("unknown")) {
                Cursor songCursor = MediaUtils.getInstance().queryArtistSongs(appContext,songTable,playlistManager.getTrackSortArg(),playlistManager.getTrackSelectionArg());

                // The position comes from the old cursor before the swap: with 5 old rows, 4 is
                // passed.
                songAdapter.e(AlbumSongListFragment.songCursor.getCount() - 1);
                Cursor cursor = songAdapter.swapCursor(songCursor);
                // The count passed here is read from the old cursor returned by swapCursor, not
                // from the new one.
                songAdapter.a_5.d(AlbumSongListFragment.songCursor.getCount() - 1, cursor.getCount());
                AlbumSongListFragment.songCursor = songCursor;
                MediaUtils.closeUnlessPlaying(cursor);
                if (songCursor.getCount() >0){
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            songAdapter.a_5.b();
        }
    }

    /**
     * The three helpers below all refresh the whole adapter. They differ only in which listener
     * callback posts them.
     */
    public static void notifyAdapterChanged() {
        songAdapter.a_5.b();
    }


    public static void notifyAdapterReset() {
        songAdapter.a_5.b();
    }

    public static void notifyAdapterRemoved() {
        songAdapter.a_5.b();
    }

    /**
     * Sets E and registers this fragment as the static MediaController listener, so the three
     * callbacks at the end of the class reach it.
     */
    @Override
    public void M() {
        this.E = true;
        MediaController.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_song_list, null);
        // The settings store and database singletons are fetched before the adapter exists,
        // because bindView and removeSong read both fields.
        playlistManager = SettingsStore.getInstance(W());
        songDatabase = SongDatabase.getInstance(W());
        // The application context is kept statically; removeSong's queries and the row intents use
        // it.
        appContext = W().getApplicationContext();
        recyclerView = rootView.findViewById(R.id.recyclerview_grid);
        emptyText = rootView.findViewById(R.id.txtNoSong);
        songAdapter = new SongAdapter(appContext, songCursor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(songAdapter);
        // The initial visibility follows the static cursor: null or zero rows shows only the empty
        // text.
        if (songCursor == null || songCursor.getCount() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }


        return rootView;
    }


    @Override
    public void onDataChanged() {
        MediaUtils.runOnUiThread(AlbumSongListFragment::notifyAdapterReset);
    }

    @Override
    public void onSongDeleted(SongInfo data) {
        MediaUtils.runOnUiThread(AlbumSongListFragment::notifyAdapterChanged);
    }

    @Override
    public void onPlaylistChanged() {
        MediaUtils.runOnUiThread(AlbumSongListFragment::notifyAdapterRemoved);
    }

    /**
     * An inner class so rows can reach fragment fields, dialog helpers and removeSong through
     * AlbumSongListFragment.this.
     */
    public class SongAdapter extends CursorRecyclerAdapter {


        public SongAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = CommonUtils.inflateView(viewGroup, R.layout.item_tracks, viewGroup, false);
            return new SongViewHolder(view);
        }

        @Override
        public void bindView(androidx.recyclerview.widget.RecyclerView.b0 viewHolder, Cursor cursor, int i) {

            final SongViewHolder holder = (SongViewHolder) viewHolder;

            try {

                int songId = cursor.getInt(cursor.getColumnIndex("_id"));
                SongInfo songDetails = songDatabase.getSongById(songId);
                if (songDetails.title == null) {
                    // Not cached yet: read it from the cursor and store it
                    songDetails = MediaUtils.getInstance().cursorToSongDetail(cursor, appContext);

                    songDatabase.insertSong(songDetails);
                }
                final SongInfo songDetail = songDetails;

                String duration = "";

                // If formatting throws NumberFormatException, the duration text stays empty.
                try {
                    duration = MediaUtils.getInstance().formatDuration(songDetail.duration);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only a non-null path that does not start with "content" is decoded into a
                // bitmap; content URIs and null paths show the default art.
                if (songDetail.artPath != null && !songDetail.artPath.startsWith("content")) {
                    Bitmap bitmap = MediaUtils.getInstance().loadBitmap(songDetail.artPath);
                    holder.albumArt.setVisibility(View.VISIBLE);
                    holder.albumArt.setImageBitmap(bitmap);
                    holder.defaultArt.setVisibility(View.GONE);
                } else {
                    holder.defaultArt.setVisibility(View.VISIBLE);
                    holder.albumArt.setVisibility(View.GONE);

                }
                holder.durationText.setText(!duration.isEmpty() ? duration : "");
                holder.artistText.setText(songDetail.artist);
                holder.nameText.setText(songDetail.title);

                // Holders are recycled, so the animation is hidden first and shown again only on
                // the row whose id matches the playing song.
                holder.playingAnim.setVisibility(View.GONE);

                // The playing row also records expandedPosition and publishes its animation view
                // to HomeScreen.playPauseAnimation. Whether the audio is playing decides which of
                // the two animation calls runs.
                if (MusicPreferance.playingSongDetail != null) {
                    if (songDetail.id == MusicPreferance.playingSongDetail.id) {
                        holder.playingAnim.setVisibility(View.VISIBLE);
                        expandedPosition = i;
                        if (MediaController.getInstance().isPlayingAudio(appContext)) {
                            holder.playingAnim.f();

                        } else {
                            holder.playingAnim.e();

                        }
                        HomeScreen.playPauseAnimation = holder.playingAnim;
                    }
                }
                // A recycled holder may carry an open menu from another song; it is reset, and
                // expandedLayout is cleared if it pointed here.
                holder.moreExpand.setExpanded(false);
                if (expandedLayout == holder.moreExpand) {
                    expandedLayout = null;
                }

                // Every menu action repeats the same steps on moreExpand with a 300 ms duration
                // and clears expandedLayout before doing its own work.
                holder.nextButton.setOnClickListener(v -> {
                    MediaUtils.getInstance().replaceQueueWith(songDetail, V());
                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;
                });

                holder.enqueueButton.setOnClickListener(v -> {
                    MediaUtils.getInstance().addSongToQueue(appContext, songDetail);
                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;
                });


                holder.playlistButton.setOnClickListener(v -> onAddToPlaylistClick(holder, songDetail, i, v));
                holder.trimButton.setOnClickListener(view -> {
                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;
                    // Before launch, the song is handed over through
                    // MusicPlayerApplication.equalizerSettings and TrimSongScreen's static state
                    // is reset. Request code 2002 is matched in onActivityResult.
                    Intent trimScreen = new Intent(appContext, TrimSongScreen.class);
                    MusicPlayerApplication.equalizerSettings = songDetail;
                    TrimSongScreen.isSaved = false;
                    TrimSongScreen.isTrimPlaying = false;
                    TrimSongScreen.outputPath = "";
                    h0(trimScreen, 2002);
                });

                holder.ringButton.setOnClickListener(view -> {

                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;
                    setAsRingtone(songDetail);
                });

                holder.artworkButton.setOnClickListener(view -> {
                    // The callback passes the bind-time position i to d on the UI thread; if rows
                    // have shifted since binding, that position can point at another row.
                    showChangeArtDialog(songDetail, () -> MediaUtils.runOnUiThread(() -> {
                        d(i);
                    }));
                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;

                });

                holder.editButton.setOnClickListener(view -> {
                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;
                    showEditSongDialog(songDetail, () -> MediaUtils.runOnUiThread(() -> {
                        d(i);
                    }));

                });


                holder.shareButton.setOnClickListener(v -> onShareClick(songDetail, holder, v));
                holder.deleteButton.setOnClickListener(view -> {
                    holder.moreExpand.a();
                    holder.moreExpand.setDuration(300);
                    expandedLayout = null;


                    // Removal runs only from the dialog's confirm callback and uses the position
                    // captured at bind time.
                    showDeleteSongDialog(songDetail,() -> {
                        removeSong(AlbumSongListFragment.this, songDetail, i);
                    });
                });
                holder.moreButton.setOnClickListener(v -> onExpandClick(holder, v));
                // A tap plays the song with the whole cursor as its context, calls d for both the
                // previous and the tapped position, and then records the tapped one.
                holder.mainLayout.setOnClickListener(view -> {
                    MediaUtils.getInstance().playSongDetail(appContext, songDetail, i, songCursor);
                    d(expandedPosition);
                    d(i);
                    expandedPosition = i;
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shares the song's file path, then runs the same menu steps as the other actions.
         */
        public void onShareClick(SongInfo songDetail, SongViewHolder holder, View v) {
            MediaUtils.getInstance().shareSongs(V(), null, songDetail.filePath);
            holder.moreExpand.a();
            holder.moreExpand.setDuration(300);
            expandedLayout = null;
        }

        /**
         * An already open menu is handled first. Tapping the open row again only clears
         * expandedLayout. Any other row opens 300 ms later, matching the duration just set, and
         * only then becomes expandedLayout.
         */
        public void onExpandClick(SongViewHolder holder, View v) {
            if (expandedLayout != null) {
                expandedLayout.setDuration(300);
                expandedLayout.d(false, true);
            }
            if (expandedLayout == holder.moreExpand) {

                expandedLayout = null;

            } else {
                // The no-argument Handler binds to the calling thread's Looper, which here is the
                // thread running the click listener.
                new Handler().postDelayed(() -> {
                    holder.moreExpand.c();
                    expandedLayout = holder.moreExpand;
                }, 300);

            }
        }

        /**
         * The playlist screen receives the preset type, the song id and the bind-time position as
         * extras.
         */
        public void onAddToPlaylistClick(SongViewHolder holder, SongInfo songDetail,int position, View v) {
            holder.moreExpand.a();
            holder.moreExpand.setDuration(300);
            expandedLayout = null;

            Intent i = new Intent(appContext, AddsongToPlaylistScreen.class);
            i.putExtra("type", MediaUtils.getInstance().presetOne);
            i.putExtra("id", songDetail.id);
            i.putExtra("pos", position);
            g0(i);

        }

        /**
         * Holds the views of one item_tracks row, including the nine action buttons inside the
         * expandable menu.
         */
        public class SongViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

            public ImageView moreButton;
            public ImageView defaultArt;
            public ImageView albumArt;
            public LinearLayout mainLayout;
            public ExpandableLayout moreExpand;
            public TextView nameText;
            public TextView durationText;
            public TextView artistText;
            public LottieAnimationView playingAnim;
            public RelativeLayout nextButton,enqueueButton,playlistButton,trimButton,ringButton,
            artworkButton,editButton,shareButton,deleteButton;
            public SongViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.txtName);
                albumArt = view.findViewById(R.id.imgAlbumArt);
                defaultArt = view.findViewById(R.id.imgDefault);
                moreButton = view.findViewById(R.id.imgMore);
                durationText = view.findViewById(R.id.txtDuration);
                artistText = view.findViewById(R.id.txtArtist);
                playingAnim = view.findViewById(R.id.lottieAnim);
                mainLayout = view.findViewById(R.id.llMain);
                moreExpand = view.findViewById(R.id.llMoreExpand);
                nextButton = view.findViewById(R.id.llNext);
                enqueueButton = view.findViewById(R.id.llEnqueue);
                playlistButton = view.findViewById(R.id.llPlaylist);
                trimButton = view.findViewById(R.id.llTrim);
                ringButton = view.findViewById(R.id.llSetasRing);
                artworkButton = view.findViewById(R.id.llArtwork);
                editButton = view.findViewById(R.id.llEditTrack);
                shareButton = view.findViewById(R.id.llShare);
                deleteButton = view.findViewById(R.id.llDelete);
            }

        }

    }
}
