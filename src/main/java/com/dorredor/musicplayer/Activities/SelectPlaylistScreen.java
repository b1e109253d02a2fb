/*
 * Shows the stored playlists in a list where rows can be checked one by one or all at once,
 * deleted in bulk after a confirmation dialog, or dragged into a new order. onCreate loads the
 * playlists from SongDatabase into the playlists list, which the adapter reads for its row count
 * and row contents, and it wires every control. Checked rows are tracked by title in
 * selectedPlaylists, which is shared by the row buttons, the select-all control and the delete
 * dialog; each of these keeps the header count and the select-all button in step. onItemMove
 * reorders the in-memory list and writes the new positions back to SongDatabase, while onResume
 * and onAdLoaded move the view held in u.c into llAdBanner.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.q.e.n;
import a.u.u;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.callback.EqualizerListener;
import app.callback.ItemActionListener;
import app.listeners.PlaylistButtonClickListener;
import app.media.MediaUtils;
import app.media.MovedItemCallback;
import app.model.TrackMeta;
import app.prefs.SettingsStore;

import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;

/**
 * Lists playlists for multi-select, bulk delete and drag-to-reorder, with the order kept in
 * SongDatabase.
 */
public class SelectPlaylistScreen extends f implements EqualizerListener, ItemActionListener {
    /**
     * Holds titles, not ids, and each title is added at most once; the delete handler passes these
     * titles to SongDatabase.deletePlaylist.
     */
    public ArrayList<String> selectedPlaylists;
    /**
     * Rows in the order SongDatabase returned them; adapter positions are indices into this list.
     */
    public ArrayList<TrackMeta> playlists;
    /**
     * Created only when onCreate finds at least one playlist, so it stays null on an empty screen;
     * toggleSelectAll checks for null for this reason.
     */
    public PlaylistAdapter adapter  ;
    /**
     * Its selected state means every listed playlist is checked.
     */
    public Button btnS;
    public SettingsStore settings;
    /**
     * Set only alongside the adapter, so rows that use it exist only when it is set.
     */
    public n itemTouchHelper;
    public SongDatabase playlistManager;
    public LinearLayout llAdBanner;
    public TextView txtTitle;

    /**
     * Looked up in onResume. onAdLoaded uses its visibility to tell whether llAdBanner already
     * holds the view.
     */
    public TextView textNoAd;

    public SelectPlaylistScreen() {
        this.playlists = new ArrayList<>();
        this.selectedPlaylists = new ArrayList<>();
    }
    /**
     * Has no data of its own and binds rows straight from the outer playlists and
     * selectedPlaylists lists, so any change to them shows once the rows are bound again.
     */
    public class PlaylistAdapter extends RecyclerView.e {

        public class PlaylistViewHolder extends RecyclerView.b0 {
            public TextView txtName;
            public TextView txtDANDA;
            public Button btnSelect;
            public ImageView imgDefault;
            public LinearLayout llMain;
            public ImageView albumArt;
            public ImageView imgDefault1;

            public PlaylistViewHolder(View view) {
                super(view);
                txtName = (TextView) view.findViewById(R.id.txtName);
                imgDefault1 = (ImageView) view.findViewById(R.id.imgDefault1);
                albumArt = (ImageView) view.findViewById(R.id.imgAlbumArt);
                imgDefault = (ImageView) view.findViewById(R.id.imgDefault);
                btnSelect = (Button) view.findViewById(R.id.btnSelect);
                txtDANDA = (TextView) view.findViewById(R.id.txtDurationAndArtist);
                llMain = (LinearLayout) view.findViewById(R.id.llMain);
            }
        }

        @Override 
        public RecyclerView.b0 i(ViewGroup viewGroup, int viewType) {
            // Inflates with attachToRoot false because the list attaches the row itself. The
            // holder finds its child views once, so binding does no lookups.
            return new PlaylistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_playlist, viewGroup, false));
        }

        @Override 
        public int a() {
            // The count is read live from the outer list, so reloading playlists after a delete
            // changes it without a new adapter.
            return SelectPlaylistScreen.this.playlists.size();
        }

        @Override 
        public void h(RecyclerView.b0 viewHolder, int position) {
            final PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
            final TrackMeta minfo = playlists.get(position);
            // Pressing the handle starts dragging the row
            holder.imgDefault.setOnTouchListener(new View.OnTouchListener() {
                @Override 
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // 0 is MotionEvent.ACTION_DOWN. Returning true consumes the press; every other
                    // action returns false and falls through to the view's normal handling.
                    if (motionEvent.getAction() != 0) {
                        return false;
                    }
                    itemTouchHelper.t(holder);
                    return true;
                }
            });


            holder.txtName.setText(minfo.title);
            // Only song counts above 1 take the plural: 3 gives "3
            // songs", while 1 and 0 give "1 song" and "0 song".
            if (minfo.songCount > 1) {
                holder.txtDANDA.setText(String.valueOf(minfo.songCount) + " songs");
            } else {
                holder.txtDANDA.setText(String.valueOf(minfo.songCount) + " song");
            }
            // The check state is reapplied from selectedPlaylists on every bind, because a
            // recycled holder still carries the state of the row it showed before.
            holder.btnSelect.setSelected(selectedPlaylists.contains(minfo.title));
            // Both branches set both image views, since a recycled holder may come from the other
            // case.
            if (minfo.artPath == null) {
                holder.albumArt.setVisibility(View.GONE);
                holder.imgDefault1.setVisibility(View.VISIBLE);
            } else {
                holder.albumArt.setVisibility(View.VISIBLE);
                holder.imgDefault1.setVisibility(View.GONE);
                b.c.a.b_2.c(SelectPlaylistScreen.this).g(SelectPlaylistScreen.this).j(minfo.artPath).v(holder.albumArt);
            }
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    // The listener captures this bind's holder and TrackMeta, so a tap updates the
                    // row it was bound to.
                    toggleItemSelection(holder, minfo, view);
                }
            });
            holder.a_5.setOnClickListener(new PlaylistButtonClickListener(holder));
        }

        /**
         * Flips the row button, mirrors the change in selectedPlaylists, then syncs the header.
         * Example: with 4 playlists and 3 checked, checking the fourth makes the size 4, equal to
         * 4, so btnS turns selected; unchecking any row gives 3 and clears it.
         */
        public void toggleItemSelection(PlaylistViewHolder playlistViewHolder, TrackMeta mplaylistinfo, View view) {
            if (playlistViewHolder.btnSelect.isSelected()) {
                playlistViewHolder.btnSelect.setSelected(false);
                if (SelectPlaylistScreen.this.selectedPlaylists.contains(mplaylistinfo.title)) {
                    SelectPlaylistScreen.this.selectedPlaylists.remove(mplaylistinfo.title);
                }
            } else {
                playlistViewHolder.btnSelect.setSelected(true);
                // The contains check keeps titles unique, so the size comparison below counts each
                // playlist once.
                if (!SelectPlaylistScreen.this.selectedPlaylists.contains(mplaylistinfo.title)) {
                    SelectPlaylistScreen.this.selectedPlaylists.add(mplaylistinfo.title);
                }
            }
            SelectPlaylistScreen.this.btnS.setSelected(SelectPlaylistScreen.this.selectedPlaylists.size() == SelectPlaylistScreen.this.playlists.size());
            // Only counts above 1 take the plural: 2 gives "2 Playlists Selected", while 1 and 0
            // stay singular.
            if (SelectPlaylistScreen.this.selectedPlaylists.size() > 1) {
                SelectPlaylistScreen.this.txtTitle.setText(SelectPlaylistScreen.this.selectedPlaylists.size() + " Playlists Selected");
            } else {
                SelectPlaylistScreen.this.txtTitle.setText(SelectPlaylistScreen.this.selectedPlaylists.size() + " Playlist Selected");
            }
        }
    }


    /**
     * Clears the selection first, then either leaves it empty or refills it with every title, so
     * earlier single picks never mix in. Example: with 3 playlists, 1 checked and btnS unselected,
     * the result is all 3 titles and "3 Playlists Selected".
     */
    public void toggleSelectAll(View view) {
        SelectPlaylistScreen.this.selectedPlaylists.clear();
        if (btnS.isSelected()) {
            btnS.setSelected(false);

        } else {
            btnS.setSelected(true);
            for (int i = 0; i < playlists.size(); i++) {
                selectedPlaylists.add(playlists.get(i).title);
            }
        }
        if (SelectPlaylistScreen.this.selectedPlaylists.size() > 1) {
            SelectPlaylistScreen.this.txtTitle.setText(SelectPlaylistScreen.this.selectedPlaylists.size() + " Playlists Selected");
        } else {
            SelectPlaylistScreen.this.txtTitle.setText(SelectPlaylistScreen.this.selectedPlaylists.size() + " Playlist Selected");
        }
        if (adapter != null) {
            adapter.a_5.b();
        }
    }

    /**
     * Moves one entry from fromPosition to toPosition and stores new positions for just those two
     * indices. Example: moving 2 to 3 removes index 2 and inserts it at 3; the dragged item is
     * written with position 3, and the item that slid into index 2 is written with position 2.
     */
    @Override 
    public void onItemMove(int fromPosition, int toPosition) {
        ArrayList<TrackMeta> arrayList = this.playlists;
        // The remove runs first and shifts later items down, so toPosition is applied to the
        // shortened list and the item ends up at toPosition in the final list.
        arrayList.add(toPosition, arrayList.remove(fromPosition));

        SelectPlaylistScreen selectPlaylistScreen = SelectPlaylistScreen.this;
        selectPlaylistScreen.playlistManager.updatePlaylistPosition(toPosition, selectPlaylistScreen.playlists.get(toPosition).id);

        SelectPlaylistScreen selectPlaylistScreen1 = SelectPlaylistScreen.this;
        selectPlaylistScreen1.playlistManager.updatePlaylistPosition(fromPosition, selectPlaylistScreen1.playlists.get(fromPosition).id);

        this.adapter.a_5.c(fromPosition, toPosition);
    }

    @Override 
    public void onCreate(Bundle bundle) {
        SelectPlaylistScreen selectPlaylistScreen = SelectPlaylistScreen.this;
        // The theme is set before super.onCreate and setContentView so the inflated layout and the
        // theme lookup below use the chosen style.
        setTheme(MediaUtils.getInstance().getThemeStyle(selectPlaylistScreen));
        super.onCreate(bundle);
        setContentView(R.layout.layout_select_playlists);
        SelectPlaylistScreen selectPlaylistScreen2 = SelectPlaylistScreen.this;
        selectPlaylistScreen2.settings = SettingsStore.getInstance(selectPlaylistScreen2);
        playlistManager = SongDatabase.getInstance(SelectPlaylistScreen.this);
        TypedValue typedValue = new TypedValue();
        // Resolves drawerBgColor from the theme just set; typedValue.data then holds the colour
        // passed to applyStatusBarColor.
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        MediaUtils.getInstance().applyStatusBarColor(SelectPlaylistScreen.this, typedValue.data);
        // Loaded once here. Afterwards the list changes only through onItemMove and the reload in
        // the delete handler.
        this.playlists.addAll(playlistManager.getPlaylists());


        SelectPlaylistScreen selectPlaylistScreen3 = SelectPlaylistScreen.this;
        selectPlaylistScreen3.txtTitle = (TextView) selectPlaylistScreen3.findViewById(R.id.txt_title);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listPlaylist);
        final LinearLayout llNomusic = (LinearLayout) findViewById(R.id.llNomusic);
        final LinearLayout llAll = (LinearLayout) findViewById(R.id.llAllsongs);

        btnS = (Button) SelectPlaylistScreen.this.findViewById(R.id.btnSelectAll);
        final TextView txtAll = (TextView) SelectPlaylistScreen.this.findViewById(R.id.txtAll);
        // llAll is the single route into toggleSelectAll. btnS and txtAll forward their taps to it
        // with performClick, so all three act the same.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                toggleSelectAll(view);
            }
        });

        btnS.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                llAll.performClick();
            }
        });

        btnS.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                llAll.performClick();
            }
        });
        txtAll.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                llAll.performClick();
            }
        });
        final ImageView imgMusic = (ImageView) SelectPlaylistScreen.this.findViewById(R.id.imgMusic);
        ((ImageView) SelectPlaylistScreen.this.findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                SelectPlaylistScreen.this.finish();
            }
        });
        final TextView textView = (TextView) SelectPlaylistScreen.this.findViewById(R.id.txtNomusic);
        textView.setText("No Playlist Found!");
        ((Button) SelectPlaylistScreen.this.findViewById(R.id.btnDeletePlaylist)).setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // With nothing checked, no dialog opens. A short toast (duration 0 is
                // LENGTH_SHORT) asks for a selection, or says the list is empty.
                if (selectedPlaylists.size() > 0) {
                    final Dialog dialog = new Dialog(SelectPlaylistScreen.this);
                    dialog.setContentView(R.layout.dialog_deletesong);
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    dialog.getWindow().setLayout(-1, -2);
                    TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);

                    TextView textCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                    TextView textDelete = (TextView) dialog.findViewById(R.id.txtDelete);
                    // 8 is View.GONE, which hides the device-deletion checkbox of the shared
                    // dialog layout.
                    dialog.findViewById(R.id.checkDeletFromDevice).setVisibility(8);
                    textDelete.setText("Ok");
                    textCancel.setOnClickListener(new View.OnClickListener() {
                        @Override 
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    txtMsg.setText("Are you sure to delete the selected playlists ?");
                    textDelete.setOnClickListener(new View.OnClickListener() {
                        @Override 
                        public void onClick(View view) {
                            // Deletes each checked title, then reloads from SongDatabase instead
                            // of removing rows locally, so playlists matches what remains stored.
                            for (int i = 0; i < selectedPlaylists.size(); i++) {
                                SelectPlaylistScreen selectPlaylistScreen = SelectPlaylistScreen.this;
                                selectPlaylistScreen.playlistManager.deletePlaylist(selectPlaylistScreen.selectedPlaylists.get(i));
                            }
                            playlists.clear();
                            playlists.addAll(playlistManager.getPlaylists());
                            selectedPlaylists.clear();
                            txtTitle.setText("0 Playlist Selected");
                            if (playlists.size() > 0) {
                                adapter.c();
                            } else {
                                // 4 is View.INVISIBLE, so the select-all controls keep their
                                // layout space while the list is removed and the empty view shows.
                                txtAll.setVisibility(4);
                                btnS.setVisibility(4);
                                recyclerView.setVisibility(8);
                                llNomusic.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
                Toast.makeText(SelectPlaylistScreen.this, playlists.size() > 0 ? "Please select playlist." : "There is no playlist to select.", 0).show();
            }
        });
        // The layout manager, touch helper and adapter are built only here, which is why adapter
        // and itemTouchHelper stay null for an empty list.
        if (this.playlists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llNomusic.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));


            // Receives this activity, which implements ItemActionListener with onItemMove and
            // onItemClear.
            MovedItemCallback customItemTouchHelperCallback = new MovedItemCallback(this);
            itemTouchHelper = new n(customItemTouchHelperCallback);
            itemTouchHelper.i(recyclerView);

            adapter = new PlaylistAdapter();
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(8);
            llNomusic.setVisibility(View.VISIBLE);
            if (SelectPlaylistScreen.this.settings.getSelectedTheme() == 6) {
                // -16777216 is opaque black (0xFF000000), applied to both the empty-state icon and
                // its text.
                imgMusic.setColorFilter(-16777216);
                textView.setTextColor(-16777216);
            }
        }
    }


    
    /**
     * Needs no work, because onItemMove has already written the positions during the move.
     */
    @Override 
    public void onItemClear() {
    }

    
    /**
     * On each resume, when u.e_2 is set and u.b_4 is non-null, the view in u.c leaves the
     * container recorded in u.f and is placed in llAdBanner, which is then recorded in u.f, and
     * the placeholder text is hidden.
     */
    @Override 
    public void onResume() {
        super.onResume();
        u.d = this;
        textNoAd = (TextView) SelectPlaylistScreen.this.findViewById(R.id.txtNoSpace);
        this.llAdBanner = (LinearLayout) SelectPlaylistScreen.this.findViewById(R.id.llAdBanner);
        if (u.e_2 && u.b_4 != null) {
            ViewGroup viewGroup = u.f;
            if (viewGroup != null) {
                // The previous container is emptied first because a view can have only one parent,
                // and addView throws if it still has one.
                viewGroup.removeAllViews();
            }
            u.b_4 = u.c;
            llAdBanner.removeAllViews();
            llAdBanner.addView(u.b_4);
            u.f = llAdBanner;
            this.textNoAd.setVisibility(8);
        }

        u.j0();
    }

    @Override 
    public void onAdLoaded(b.e.b.a.a.f adView) {
        // Acts only while the placeholder is still visible, that is, when onResume has not already
        // placed the view, so the view is added once.
        if (this.textNoAd.getVisibility() == View.VISIBLE) {
            ViewGroup viewGroup = u.f;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            b.e.b.a.a.f bannerView = u.c;
            llAdBanner.removeAllViews();
            llAdBanner.addView(bannerView);
            u.f = llAdBanner;
            textNoAd.setVisibility(View.GONE);
        }
    }

}
