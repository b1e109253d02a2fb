/*
 * Lets the user browse mounted storage volumes and their folders to pick a .lrc file, which is
 * then saved as the lyrics file for the song that is playing. onCreate collects the volume roots
 * once into the static storageRoots cache and turns them into defaultFiles. showRoots and
 * showDirectory refill currentFiles, and DirectoryAdapter draws that list. A tap on a folder
 * raises depth and opens it, and back lowers depth, returning to the parent folder or to the
 * roots. onResume and onAdLoaded move the shared banner view held in the static u fields into this
 * screen's banner container.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.u.u;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.ItemActionListener;
import app.media.MediaUtils;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LocalFldrForLyricsScreen extends f implements ItemActionListener {

    /**
     * The single list that DirectoryAdapter reads; showRoots and showDirectory clear and refill
     * it, then notify the adapter.
     */
    public final ArrayList<File> currentFiles = new ArrayList<>();
    public ArrayList<File> defaultFiles = new ArrayList<>();
    public TextView noSpaceText;
    public LinearLayout adBanner;
    /**
     * Static, so a later instance reuses the first instance's volume lookup instead of querying
     * StorageManager again.
     */
    public static final List<String> storageRoots = new ArrayList<>(2);// temporary cache for volumes list
    public String currentPath;// currently shown directory
    public DirectoryAdapter listAdapter;
    public TextView pathText;
    public int depth;// 0 = show roots; 1 = show root directories; >=2 = show actual location
    public final List<String> selectedPaths = new ArrayList<>();
    public static Context activeScreen;


    @Override
    public void onBackPressed() {
        // At the roots, back goes to f_3.a() instead of changing depth.
        if (depth == 0) {
            f_3.a();
        } else if (depth == 1) {
            depth--;
            showRoots();
        } else {
            depth--;
            // From depth 2 or deeper, back shows the parent of currentPath; e.g.
            // /storage/emulated/0/Music at depth 2 goes back to /storage/emulated/0 at depth 1.
            showDirectory(new File(currentPath).getParentFile().getAbsolutePath());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scan_lib_settings);

        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        findViewById(R.id.scan_setting_path_start).setVisibility(View.GONE);
        // A static handle to the live screen; onDestroy clears it only if it still points at this
        // instance.
        activeScreen = this;
        pathText = findViewById(R.id.scan_setting_path_dir);

        List<String> apiVolumes;

        // mounted volume paths, cached after the first lookup
        defaultFiles.clear();
        final Context context = getApplicationContext();

        // On a cache hit, a copy of the cache is used, so the loop below does not walk the shared
        // static list.
        if (!storageRoots.isEmpty()) {
            apiVolumes = new ArrayList<>(storageRoots);
        } else {
            final List<String> vols = new ArrayList<>();
            final StorageManager stMgr = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // The volume methods are looked up on StorageManager through reflection. Any
                // exception ends the lookup and keeps the volumes found so far; primary storage is
                // still added below.
                final Method methGetVolPaths = stMgr.getClass().getMethod("getVolumePaths");
                final String[] volPaths = (String[]) methGetVolPaths.invoke(stMgr);
                if (volPaths != null) {
                    final Method methGetVolState = stMgr.getClass().getMethod("getVolumeState", String.class);
                    for (String volPath : volPaths) {
                        // Only volumes whose state equals MEDIA_MOUNTED are kept, so an unmounted
                        // card is left out.
                        if (Environment.MEDIA_MOUNTED.equals(methGetVolState.invoke(stMgr, volPath))) {
                            vols.add(volPath);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // add primary storage anyway
            final String primary_storage = Environment.getExternalStorageDirectory().getAbsolutePath();
            // If no volume was found, primary storage is the only root; otherwise it is removed
            // and put back at index 0, so it is listed once and first.
            if (vols.isEmpty()) vols.add(primary_storage);
            else {
                // We must be sure that the path is on first position
                vols.remove(primary_storage);
                vols.add(0, primary_storage);
            }
            apiVolumes = vols;
            // The cache is filled only on this path, so the reflection lookup runs once per
            // process unless the list stays empty.
            storageRoots.addAll(vols);
        }

        // use volumes paths as the roots
        for (String loc : apiVolumes) {
            defaultFiles.add(new File(loc));
        }

        // fill ListView with file(folder) items and assign adapter
        final ListView listView = findViewById(R.id.scan_setting_path_list);
        // The adapter has to be assigned before showRoots, because showRoots calls
        // notifyDataSetChanged on listAdapter.
        listView.setAdapter(this.listAdapter = new DirectoryAdapter());

        showRoots();

        // assign actions
        final TextView startButton = findViewById(R.id.scan_setting_path_start);
        // This is the same view hidden above. A click copies selectedPaths into
        // ScanLibraryActivity's static scanPaths, sets scanRequested and closes the screen.
        startButton.setOnClickListener(v -> {
            ScanLibraryActivity.scanPaths.clear();
            ScanLibraryActivity.scanPaths.addAll(selectedPaths);
            ScanLibraryActivity.scanRequested = true;
            LocalFldrForLyricsScreen.this.finish();

        });
    }

    /**
     * The path label and currentPath change even if the folder does not exist; in that case the
     * list keeps its old rows. If listFiles returns null, as for an unreadable folder, the list
     * becomes empty. Entries come in listFiles order, unsorted.
     */
    public final void showDirectory(final String absolutePath) {
        currentPath = absolutePath;
        pathText.setText(currentPath);
        final File targetDir = new File(absolutePath);
        if (targetDir.exists()) {
            final File[] files = targetDir.listFiles();

            currentFiles.clear();
            if (files != null) {
                currentFiles.addAll(Arrays.asList(files));
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no roots, this falls back to listing "/". Otherwise it lists the volume roots under the
     * fixed label /storage and leaves currentPath unchanged.
     */
    public final void showRoots() {
        if (defaultFiles.isEmpty()) {
            showDirectory("/");
        } else {
            currentFiles.clear();
            currentFiles.addAll(defaultFiles);
            this.listAdapter.notifyDataSetChanged();
            pathText.setText("/storage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared banner view can have only one parent, so it is removed from its previous
        // container u.f before it is added here, and u.f then points at this screen's container.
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
    public void onDestroy() {
        if (activeScreen == this) activeScreen = null;
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        // Runs only while the placeholder text is still shown, which means no banner has been
        // placed on this screen yet.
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
     * Cached child views of a row, stored as the row's default tag so a recycled row skips
     * findViewById. defaultIcon keeps the layout's own drawable so it can be restored.
     */
    public class RowHolder {
        public TextView extraText;
        public Button checkBox;
        public TextView titleText;
        public ImageView iconImage;
        public LinearLayout rowLayout;
        public android.graphics.drawable.Drawable defaultIcon;
    }

    public class DirectoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentFiles.size();
        }

        @Override
        public Object getItem(final int position) {

            return currentFiles.get(position);
        }

        @Override
        public long getItemId(final int id) {
            return id;
        }

        @Override
        public View getView(final int index, View rowView, final ViewGroup parent) {

            final RowHolder holder;

            if (rowView == null) {
                rowView = getLayoutInflater().inflate(R.layout.layout_scan_lib_setting_list_item, null);
                holder = new RowHolder();
                holder.checkBox = rowView.findViewById(R.id.scan_setting_item_checkbox);
                holder.titleText = rowView.findViewById(R.id.scan_setting_item_title);
                holder.extraText = rowView.findViewById(R.id.scan_setting_item_extra);
                holder.iconImage = rowView.findViewById(R.id.scan_setting_item_image);
                // Captured before any setImageDrawable call, so a recycled row that showed the
                // lyrics icon can go back to the default icon.
                holder.defaultIcon = holder.iconImage.getDrawable();
                holder.rowLayout = rowView.findViewById(R.id.llRow);

                rowView.setTag(holder);
            } else {
                holder = (RowHolder) rowView.getTag();
            }

            final File data = currentFiles.get(index);
            holder.checkBox.setVisibility(View.GONE);

            // The match is case-sensitive: "song.lrc" gets the lyrics icon, but "song.LRC" gets
            // the default icon and is treated as a plain file when tapped.
            if (data.getAbsolutePath().endsWith(".lrc")) {
                holder.iconImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_lrc_square));
            } else {
                holder.iconImage.setImageDrawable(holder.defaultIcon);
            }
            holder.titleText.setText(data.getName());
            holder.extraText.setText(data.getAbsolutePath());

            // The row position is stored under a second tag key, so the default tag can keep
            // holding the RowHolder.
            rowView.setTag(R.id.scan_setting_item_title, index);
            final View clickedRow = rowView;
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    onItemClick(data, clickedRow, v);
                }
            });
            return rowView;
        }

        /**
         * For a .lrc file, the song-id-to-path map is read, updated and written back, then the
         * screen closes. For anything else, the file is fetched again by its stored position;
         * folders raise depth and open, and other files do nothing.
         */
        public void onItemClick(File fixedData, View rowView, View v) {
            if (fixedData.getAbsolutePath().endsWith(".lrc")) {
                // link the chosen lyrics file to the playing song
                SettingsStore settingsStore = SettingsStore.getInstance(LocalFldrForLyricsScreen.this);
                HashMap<Integer, String> mapout = settingsStore.getLrcFiles();
                // Keyed by the id of MusicPreferance.playingSongDetail, so a lyrics file chosen
                // earlier for the same song is replaced.
                mapout.put(MusicPreferance.playingSongDetail.id, fixedData.getAbsolutePath());

                settingsStore.setLrcFiles(mapout);
                finish();
            } else {
                int index = (Integer) rowView.getTag(R.id.scan_setting_item_title);

                File data = listAdapter.getFileAt(index);
                if (data.isDirectory()) {
                    depth++;
                    showDirectory(data.getAbsolutePath());
                }
            }
        }


        public File getFileAt(int index) {
            return currentFiles.get(index);
        }
    }

}
