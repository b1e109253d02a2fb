/*
 * Lets the user browse readable folders, starting from the storage roots, and tick the ones to
 * scan. Roots are found by reflection on StorageManager and cached in the static rootPaths.
 * showRoots lists the roots, and listDirectory lists one folder's subfolders into visibleFiles,
 * which PathListAdapter draws. folderDepth records how far below the roots the list is, so
 * onBackPressed can step back up. Ticked folders collect in selectedPaths, and the start button
 * copies them into ScanLibraryActivity.scanPaths and sets scanRequested before finishing.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.u.u;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.music.core.filters.SongFileFilter;
import app.callback.ItemActionListener;
import app.media.MediaUtils;

import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ScanSettingActivity extends f implements ItemActionListener {
    /**
     * Built from string resources on the first call of createPathListExtraString and reused
     * afterwards; each carries a leading space.
     */
    public static String songLabel;
    public static String songsLabel;
    /**
     * Holds the live instance for the start button's toast. onDestroy clears it only while it
     * still points at that instance.
     */
    public static Context activityContext;
    public TextView pathText;
    /**
     * Folders currently shown. PathListAdapter reads this list directly and is notified after each
     * change.
     */
    public final ArrayList<File> visibleFiles = new ArrayList<>();
    public PathListAdapter pathAdapter;
    /**
     * Static cache of storage root paths with primary external storage first; it is filled only
     * when empty.
     */
    public static final List<String> rootPaths = new ArrayList<>(2);
    public String currentPath;

    /**
     * 0 while the roots are listed, 1 inside a root, and one more for each folder opened below
     * that.
     */
    public int folderDepth;

    public ArrayList<File> rootFiles = new ArrayList<>();

    public FileFilter directoryFilter = new ScanSettingActivity.DirectoryFilter(this);
    public Comparator<File> fileComparator = new ScanSettingActivity.FileNameComparator(this);

    public final List<String> selectedPaths = new ArrayList<>();

    public TextView noSpaceText;
    public LinearLayout adContainer;

    public String rootLabel;

    @Override
    public void onBackPressed() {
        // For example, after opening a root and then a Music folder inside it, depth is 2. The
        // first back lists the root again, the second shows the roots, and the third closes the
        // screen.
        if (this.folderDepth == 0) {
            super.onBackPressed();
        } else if (this.folderDepth == 1) {
            this.folderDepth--;
            this.showRoots();
        } else {
            this.folderDepth--;
            this.listDirectory(new File(this.currentPath).getParentFile().getAbsolutePath());
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setTheme(MediaUtils.getInstance().getThemeResId(this));
        super.onCreate(savedInstanceState);
        //Theme

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int color = typedValue.data;
        MediaUtils.getInstance().applyBackgroundColor(this, color);

        setContentView(R.layout.layout_scan_lib_settings);

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        activityContext = this;
        // The static reference is cleared in onDestroy.

        pathText = findViewById(R.id.scan_setting_path_dir);

        this.rootFiles.clear();

        android.content.Context c = this.getApplicationContext();
        // A copy of the cache is used when it exists, so the lookup below only runs while
        // rootPaths is empty.
        List roots = rootPaths.isEmpty() ? new ArrayList(2) : new ArrayList(rootPaths);
        if (rootPaths.isEmpty()) {

            StorageManager storageManager = (StorageManager) c.getSystemService(Context.STORAGE_SERVICE);

            try {
                // getVolumePaths and getVolumeState are looked up by reflection. Any exception is
                // logged, and the list then falls back to primary storage alone.
                Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
                Object files = getVolumePaths.invoke(storageManager);
                if (files != null) {
                    Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                    Object[] volumePaths = (Object[]) ((Object[]) files);
                    int volumeCount = volumePaths.length;

                    for (int i = 0; i < volumeCount; ++i) {
                        Object state = volumePaths[i];
                        String mountedState = (String) getVolumeState.invoke(storageManager, state);
                        // Only volumes whose state is "mounted" are kept.
                        if ("mounted".equals(mountedState)) {
                            roots.add(state);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Primary storage is moved to the front without being duplicated. For example, [sd,
            // primary] becomes [primary, sd], and an empty list becomes [primary].
            String primaryStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (roots.isEmpty()) {
                roots.add(primaryStorageRoot);
            } else {
                roots.remove(primaryStorageRoot);
                roots.add(0, primaryStorageRoot);
            }

            rootPaths.addAll(roots);
        }

        Iterator itr = roots.iterator();

        while (itr.hasNext()) {
            String root = (String) itr.next();
            this.rootFiles.add(new File(root));
        }

        ListView pathList = findViewById(R.id.scan_setting_path_list);
        this.pathAdapter = new PathListAdapter();
        pathList.setAdapter(this.pathAdapter);
        this.showRoots();

        TextView startButton = this.findViewById(R.id.scan_setting_path_start);
        // The selection is handed over through ScanLibraryActivity's static fields, which its
        // onResume reads after this screen finishes. With nothing ticked, the screen stays open
        // and shows a toast.
        startButton.setOnClickListener(v -> {
            if (selectedPaths.size() > 0) {
                ScanLibraryActivity.scanPaths.clear();
                ScanLibraryActivity.scanPaths.addAll(selectedPaths);
                ScanLibraryActivity.scanRequested = true;
                finish();
            } else {
                Toast.makeText(activityContext, "Please select folder to scan", Toast.LENGTH_SHORT)
                        .show();
            }
        });


    }

    /**
     * Sets currentPath and the header text before checking the folder. If the folder is missing,
     * unreadable or not a directory, the label changes while the previous list stays on screen.
     */
    public final void listDirectory(String path) {
        this.currentPath = path;
        this.pathText.setText(path);
        File f = new File(path);
        if (f.exists() && f.canRead() && f.isDirectory()) {
            File[] files = f.listFiles(this.directoryFilter);
            this.visibleFiles.clear();
            if (files != null) {
                this.visibleFiles.addAll(Arrays.asList(files));
            }

            // Sorted by name so the order does not depend on the file system's listing order.
            Collections.sort(this.visibleFiles, this.fileComparator);
            this.pathAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the cached roots under the label "/storage". With no roots, it falls back to listing
     * "/" itself.
     */
    public final void showRoots() {
        if (this.rootFiles.isEmpty()) {
            this.rootLabel = "/";
            this.listDirectory("/");
        } else {
            this.rootLabel = "/storage";
            this.visibleFiles.clear();
            this.visibleFiles.addAll(this.rootFiles);
            this.pathAdapter.notifyDataSetChanged();
            this.pathText.setText(this.rootLabel);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        u.d = this;
        noSpaceText = findViewById(R.id.txtNoSpace);
        adContainer = findViewById(R.id.llAdBanner);

        if(u.e_2 && u.b_4 != null) {
            if (u.f != null) {
                u.f.removeAllViews();
            }

            u.b_4 = u.c;

            adContainer.removeAllViews();
            adContainer.addView(u.b_4);

            u.f = adContainer;
            noSpaceText.setVisibility(View.GONE);
        }

        u.j0();
    }

    @Override
    public void onDestroy() {
        // A newer instance may already have replaced the reference, and it must not be wiped.
        if (activityContext == this) {
            activityContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(b.e.b.a.a.f bannerAdView) {
        if(noSpaceText.getVisibility() == View.VISIBLE) {
            if (u.f != null) {
                u.f.removeAllViews();
            }

            adContainer.removeAllViews();
            adContainer.addView(u.c);

            u.f = adContainer;
            noSpaceText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only readable, non-hidden directories, so plain files never appear in the list.
     */
    public static class DirectoryFilter implements FileFilter {
        public final ScanSettingActivity activity;

        public DirectoryFilter(ScanSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean accept(File file) {
            return file.isDirectory() && !file.isHidden() && file.canRead();
        }
    }

    /**
     * String.compareTo is case-sensitive, so "Zed" sorts before "abc".
     */
    public static class FileNameComparator implements Comparator<File> {
        public final ScanSettingActivity activity;

        public FileNameComparator(ScanSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    public class PathListAdapter extends BaseAdapter {

        public File getFileAt(int position) {
            return (File) ScanSettingActivity.this.visibleFiles.get(position);
        }

        @Override
        public int getCount() {
            return ScanSettingActivity.this.visibleFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return (File) ScanSettingActivity.this.visibleFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses the row view and its holder when one is passed in. The tick state is recomputed
         * from selectedPaths on every bind, so a recycled row never shows another folder's tick.
         */
        @Override
        public View getView(int position, View v, ViewGroup container) {
            ScanSettingActivity.ListItemHolder holder;
            if (v == null) {
                v = ScanSettingActivity.this.getLayoutInflater().inflate(R.layout.layout_scan_lib_setting_list_item, (ViewGroup) null);
                holder = new ScanSettingActivity.ListItemHolder();
                holder.checkBox = v.findViewById(R.id.scan_setting_item_checkbox);
                holder.titleView = (TextView) v.findViewById(R.id.scan_setting_item_title);
                holder.extraView = (TextView) v.findViewById(R.id.scan_setting_item_extra);
                holder.rowLayout = (LinearLayout) v.findViewById(R.id.llRow);
                v.setTag(holder);
            } else {
                holder = (ScanSettingActivity.ListItemHolder) v.getTag();
            }

            final File file = (File) ScanSettingActivity.this.visibleFiles.get(position);
            holder.checkBox.setSelected(ScanSettingActivity.this.selectedPaths.contains(file.getAbsolutePath()));
            holder.titleView.setText(file.getName());
            holder.extraView.setText(createPathListExtraString(ScanSettingActivity.this, file.getAbsolutePath()));

            if (ScanSettingActivity.this.selectedPaths.contains(file.getAbsolutePath())) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }

            final ScanSettingActivity.ListItemHolder finalHolder = holder;

            holder.checkBox.setOnClickListener(view -> this.onItemCheckToggled(finalHolder, file, view));
            // The position is stored on the row and read at click time, so a recycled row opens
            // the folder it currently shows, not the one it was first bound to.
            v.setTag(R.id.scan_setting_item_title, Integer.valueOf(position));

            View view = v;

            holder.rowLayout.setOnClickListener( view1 -> {

                int position1 = (int) view.getTag(R.id.scan_setting_item_title);
                File fileObj = pathAdapter.getFileAt(position1);

                ScanSettingActivity mainActivity = ScanSettingActivity.this;
                // Only directories open. folderDepth is raised so that back returns to this list.
                if (fileObj.isDirectory()) {
                    mainActivity.folderDepth++;
                    mainActivity.listDirectory(fileObj.getAbsolutePath());
                }

            });

            return v;
        }

        /**
         * Toggles the folder's membership in selectedPaths. The full refresh redraws rows whose
         * parent or child selections addToSelected dropped.
         */
        public void onItemCheckToggled(ScanSettingActivity.ListItemHolder holder, File file, View view) {
            String path = file.getAbsolutePath();
            if (holder.checkBox.isSelected()) {
                holder.checkBox.setSelected(false);
                ScanSettingActivity.this.selectedPaths.remove(path);
            } else {
                holder.checkBox.setSelected(true);
                ScanSettingActivity.this.addToSelected(path);
            }
            this.notifyDataSetChanged();
        }
    }

    // Selecting a folder drops any selected parent or child folder of it
    private void addToSelected(String path){
        // The loop runs over a copy because removing from selectedPaths while iterating it
        // directly would throw ConcurrentModificationException. Adding the separator stops
        // "/x/Music2" from matching "/x/Music". For example, selecting "/x/Music/Rock" while
        // "/x/Music" is selected leaves only "/x/Music/Rock".
        List<String> copy = new ArrayList<>(selectedPaths);
        for (String ex : copy){
            if (path.equals(ex) || path.startsWith(ex + File.separator) || ex.startsWith(path + File.separator)){
                selectedPaths.remove(ex);
            }

        }
        selectedPaths.add(path);
    }

    public class ListItemHolder {
        public Button checkBox;
        public TextView titleView;
        public TextView extraView;
        public LinearLayout rowLayout;
    }

    /**
     * Counts only the files directly in path that SongFileFilter accepts; a null listing counts as
     * 0. Counts of 0 and 1 take the singular label, and 2 or more take the plural.
     */
    String createPathListExtraString(f activity, String path) {
        File[] songFiles = (new File(path)).listFiles(new SongFileFilter(pathAdapter));
        int songCount = songFiles == null ? 0 : songFiles.length;
        if (songLabel == null) {
            Resources r = activity.getResources();
            songLabel = " " + r.getString(R.string.des_song);
            songsLabel = " " + r.getString(R.string.des_songs);
        }

        return songCount < 2 ? songCount + songLabel : songCount + songsLabel;
    }
}
