/*
 * Lists .lrc lyrics files and lets the user link one to the song that is playing. The list starts
 * empty. In the popup menu, "All Lyrics" scans external storage through MediaUtils.findLyricFiles
 * into allSongs, and "Related Lyrics" clears it; SongAdapter draws allSongs. Tapping a row saves
 * that file's path in SettingsStore's lrc map under the playing song's id and closes the screen.
 * The folder icon opens LocalFldrForLyricsScreen to pick a file by browsing instead. onResume and
 * onAdLoaded move the shared banner view from the static u fields into this screen, as the folder
 * picker does.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.u.u;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.callback.ItemActionListener;
import app.listeners.LyricsSearchWatcher;
import app.media.MediaUtils;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LocalLyricsScreen extends f implements ItemActionListener {

    public SongAdapter adapter;
    public TextView noSpaceText;
    public LinearLayout adBanner;
    /**
     * The only list the adapter reads; every branch that changes it also switches between the list
     * and the empty layout.
     */
    public ArrayList<File> allSongs = new ArrayList<>();
    /**
     * Receives a copy of allSongs after an "All Lyrics" scan and is cleared by "Related Lyrics";
     * the adapter reads only allSongs.
     */
    public ArrayList<File> relatedSongs = new ArrayList<>();
    public LinearLayout emptyLayout;
    public RecyclerView songList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated layout uses it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.layout_show_local_lyrics);

        songList = findViewById(R.id.listSongs);
        emptyLayout = findViewById(R.id.llNomusic);

        TextView noMusicText = findViewById(R.id.txtNomusic);
        noMusicText.setText("No lyrics found");
        ImageView folderImg = findViewById(R.id.imgFolder);


        folderImg.setOnClickListener(v -> {
            Intent intent = new Intent(LocalLyricsScreen.this, LocalFldrForLyricsScreen.class);
            startActivity(intent);
        });

        // In a new instance allSongs is always empty at this point, so the empty layout ("No
        // lyrics found") is what shows first.
        if (allSongs.size() > 0) {
            songList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            songList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        songList.setLayoutManager(layoutManager);
        adapter = new SongAdapter();
        songList.setAdapter(adapter);


        TextView title = findViewById(R.id.txtSongs);
        ImageView back = findViewById(R.id.imgBack);
        EditText editText = findViewById(R.id.edittext);
        editText.addTextChangedListener(new LyricsSearchWatcher(this));
        LinearLayout llSongs = findViewById(R.id.llsongs);
        back.setOnClickListener(v -> {

            finish();
        });


        // A new popup is inflated and shown on each tap of the songs header. Each option dismisses
        // it after updating the list.
        llSongs.setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popup = inflater.inflate(R.layout.item_allsongs, null);
            popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Initialize a new instance of popup window
            PopupWindow mPopupWindow = new PopupWindow(
                    popup,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    true
            );
            // Set an elevation for the popup window
            mPopupWindow.setElevation(20.0f);
            Rect rect = MediaUtils.getInstance().getViewRect(llSongs);
            mPopupWindow.showAtLocation(llSongs, Gravity.TOP | Gravity.LEFT, rect.left, rect.bottom);
            mPopupWindow.showAsDropDown(llSongs, 0, 5);
            // This local TextView shadows the relatedSongs field, which is why the handlers below
            // reach the list through LocalLyricsScreen.this.
            TextView relatedSongs = popup.findViewById(R.id.txtAllSongs);
            TextView allSongsTxt = popup.findViewById(R.id.txtRecentPlay);
            // The popup layout's views are reused with new labels: txtAllSongs becomes "Related
            // Lyrics" and txtRecentPlay becomes "All Lyrics".
            relatedSongs.setText("Related Lyrics");
            allSongsTxt.setText("All Lyrics");
            // Both lists are cleared here, so this option always leaves the empty layout showing.
            relatedSongs.setOnClickListener(v1 -> {
                title.setText("Related Lyrics");

                allSongs.clear();
                LocalLyricsScreen.this.relatedSongs.clear();
                adapter.c();
                if (allSongs.size() > 0) {
                    songList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    songList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                mPopupWindow.dismiss();
            });

            allSongsTxt.setOnClickListener(v12 -> {
                title.setText("All Lyrics");


                // The list is cleared first, so tapping "All Lyrics" again replaces the results
                // instead of adding duplicates.
                allSongs.clear();
                // The scan starts at the external storage root and runs inside the click handler,
                // so it finishes before the list is refreshed.
                allSongs.addAll(MediaUtils.getInstance().findLyricFiles(Environment.getExternalStorageDirectory()));
                LocalLyricsScreen.this.relatedSongs.clear();
                LocalLyricsScreen.this.relatedSongs.addAll(allSongs);
                adapter.c();
                if (allSongs.size() > 0) {
                    songList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    songList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                mPopupWindow.dismiss();
            });
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared banner view is detached from its previous container u.f before being added
        // here, because a view can have only one parent.
        u.d = this;
        noSpaceText = findViewById(R.id.txtNoSpace);
        adBanner = findViewById(R.id.llAdBanner);

        if (u.e_2 && u.b_4 != null) {
            if (u.f != null)
                u.f.removeAllViews();
            u.b_4 = u.c;
            adBanner.removeAllViews();
            adBanner.addView(u.b_4);
            u.f = adBanner;
            noSpaceText.setVisibility(View.GONE);
        }
        u.j0();
    }

    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        // Runs only while the placeholder text is visible, which means no banner is on this screen
        // yet.
        if (noSpaceText.getVisibility() == View.VISIBLE) {


            if (u.f != null)
                u.f.removeAllViews();
            b.e.b.a.a.f adView1 = u.c;
            adBanner.removeAllViews();
            adBanner.addView(adView1);
            u.f = adBanner;
            noSpaceText.setVisibility(View.GONE);


        }
    }

    /**
     * Creates rows from item_tracks in i, reports allSongs' size in a, and in h binds each row's
     * file name and a fixed lyrics icon.
     */
    public class SongAdapter extends RecyclerView.e {

        @Override
        public RecyclerView.b0 i(ViewGroup viewGroup, int i) {
            View v = CommonUtils.inflate(viewGroup, R.layout.item_tracks, viewGroup, false);
            return new SongHolder(v);
        }

        @Override
        public int a() {
            return allSongs.size();
        }


        @Override
        public void h(RecyclerView.b0 viewHolder, final int i) {
            SongHolder bootstrapPurchaseListViewHolder = (SongHolder) viewHolder;

            bootstrapPurchaseListViewHolder.defaultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_lrc));

            bootstrapPurchaseListViewHolder.nameText.setText(allSongs.get(i).getName());

            // The handler uses the position i captured when the row was bound.
            bootstrapPurchaseListViewHolder.a_5.setOnClickListener(v -> {
                playSong(i, v);
            });


        }

        // links the chosen lyrics file to the playing song
        public void playSong(int i, View v) {
            // The map is read, updated under MusicPreferance.playingSongDetail's id, and written
            // back, so an earlier choice for that song is replaced. The screen then closes.
            SettingsStore settingsStore = SettingsStore.getInstance(LocalLyricsScreen.this);
            HashMap<Integer, String> mapout = settingsStore.getLrcFiles();
            mapout.put(MusicPreferance.playingSongDetail.id, allSongs.get(i).getAbsolutePath());

            settingsStore.setLrcFiles(mapout);
            finish();

        }

        /**
         * Looks up every child view of an item_tracks row once, when the holder is created.
         */
        public class SongHolder extends RecyclerView.b0 {
            public Button selectButton;
            public ImageView defaultImage, albumArtImage, moreImage;
            public TextView nameText, artistText;

            public SongHolder(View view) {
                super(view);
                selectButton = view.findViewById(R.id.btnSelect);
                defaultImage = view.findViewById(R.id.imgDefault);
                albumArtImage = view.findViewById(R.id.imgAlbumArt);
                moreImage = view.findViewById(R.id.imgMore);
                nameText = view.findViewById(R.id.txtName);
                artistText = view.findViewById(R.id.txtArtist);


            }
        }
    }
}
