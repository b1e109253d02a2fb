/*
 * Counts .mp3 files in chosen folders and shows the progress and totals on screen. Folders come
 * from the static scanPaths queue. ScanSettingActivity fills that queue and sets scanRequested,
 * and onResume then starts the scan; the start button starts a scan directly. startScanning hands
 * the head of the queue to a FolderScanTask. Its background step adds countSongs' result to the
 * shared scanTotal, and its completion step removes that head and starts the next folder until the
 * queue is empty. With an empty queue, the primary external storage directory is scanned instead.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.u.u;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.prefs.SettingsStore;
import app.media.MediaUtils;
import b.a.a.n;
import b.a.a.y.e;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanLibraryActivity extends f implements ItemActionListener {

    /**
     * Queue of folder paths still to scan. Index 0 is the folder in progress and is removed when
     * its task finishes. It is static so ScanSettingActivity can fill it before this activity
     * resumes.
     */
    public static final List<String> scanPaths = new ArrayList<>();
    /**
     * Set by ScanSettingActivity after it fills scanPaths. onResume clears it before scanning, so
     * each request starts at most one scan.
     */
    public static boolean scanRequested = false;
    /** Songs counted so far in this scan, over all the queued folders. */
    public final int[] scanTotal = new int[1];
    public Button startButton;
    public SongDatabase dbHelper;
    public SettingsStore settings;
    public TextView songsDetailsText;
    public ImageView settingsImage;
    public ImageView radarImage;
    public LottieAnimationView animationView;

    public LinearLayout ignoreLess60SecLayout;
    public LinearLayout ignoreKbLayout;
    public LinearLayout ignoreRingtonesLayout;

    public TextView noSpaceText;
    public LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Theme
        setTheme(MediaUtils.getInstance().getThemeResId(this));
        setContentView(R.layout.layout_scan_storage);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int color = typedValue.data;
        MediaUtils.getInstance().applyBackgroundColor(this, color);

        settings = SettingsStore.getInstance(this);

        dbHelper = SongDatabase.getInstance(this);
        // Emptied on each creation, so the start button scans the external storage root unless
        // folders are queued before the next onResume.
        scanPaths.clear();

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
        animationView = findViewById(R.id.lottieAnim);
        songsDetailsText = findViewById(R.id.txtSongsDetails);
        songsDetailsText.setVisibility(View.GONE);
        settingsImage = findViewById(R.id.imgScanSetting);

        animationView.setAnimation("radar_black.json");
        radarImage = findViewById(R.id.imgRadar);
        // For each frame the callback returns a SRC_ATOP filter in the current theme colour; it is
        // passed to the animation view below.
        b.a.a.c0.e<ColorFilter> colorCallback = frameInfo -> new PorterDuffColorFilter(
                MediaUtils.getInstance().getThemeColor(this), PorterDuff.Mode.SRC_ATOP);
        animationView.h.a(
                new e("**"),
                n.C,
                new b.a.a.d_2(animationView, colorCallback));

        ignoreLess60SecLayout = findViewById(R.id.llIgnore60SecLessFile);
        ignoreKbLayout = findViewById(R.id.llIgnoreKb);
        ignoreRingtonesLayout = findViewById(R.id.ignoreRingtones);

        EditText editSec = findViewById(R.id.editSec);
        EditText editSize = findViewById(R.id.editSize);

        editSec.setText(settings.getIgnoreSecSize() + "");
        editSize.setText(settings.getIgnoreFileSize() + "");

        Button btnIgnore60Sec = findViewById(R.id.btnIgnore60Sec);
        Button btnIgnoreRingtone = findViewById(R.id.btnIgnoreRingtone);
        Button btnIgnoreKb = findViewById(R.id.btnIgnoreKb);

        // Each button forwards its tap to its row, so a row and its button share one toggle
        // handler.
        btnIgnore60Sec.setOnClickListener(view -> ignoreLess60SecLayout.performClick());
        btnIgnoreRingtone.setOnClickListener(view -> ignoreRingtonesLayout.performClick());
        btnIgnoreKb.setOnClickListener(view -> ignoreKbLayout.performClick());

        // Button selected states start from the stored settings, and the toggle methods keep the
        // two equal afterwards.
        btnIgnore60Sec.setSelected(settings.getIsIgnoreLess60secFile());
        btnIgnoreKb.setSelected(settings.getIsIgnoreKbFile());
        btnIgnoreRingtone.setSelected(settings.getIgnoreRingtone());

        ignoreLess60SecLayout.setOnClickListener(view -> toggleIgnoreLess60Sec(btnIgnore60Sec, view));
        ignoreKbLayout.setOnClickListener(view ->  toggleIgnoreKb(btnIgnoreKb, view));
        ignoreRingtonesLayout.setOnClickListener(view -> toggleIgnoreRingtone(btnIgnoreRingtone, view));

        startButton = findViewById(R.id.btnStartscan);
        startButton.setOnClickListener(this::onStartScanClick);

        settingsImage.setOnClickListener(
                view -> startActivity(new Intent(this, ScanSettingActivity.class)));
    }

    /**
     * Flips the button's selected state and stores the new value, so the screen and the setting
     * match. countSongs reads the setting for every file during a scan.
     */
    public void toggleIgnoreLess60Sec(Button btnIgnore60Sec, View view){
        boolean isVisibility = !btnIgnore60Sec.isSelected();
        btnIgnore60Sec.setSelected(isVisibility);
        settings.setIsIgnoreLess60secFile(isVisibility);
    }

    public void toggleIgnoreKb(Button btnIgnoreKb, View view){
        boolean isVisibility = !btnIgnoreKb.isSelected();
        btnIgnoreKb.setSelected(isVisibility);
        settings.setIsIgnoreKbFile(isVisibility);
    }

    public void toggleIgnoreRingtone(Button btnIgnoreRingtone, View view) {
        boolean isVisibility = !btnIgnoreRingtone.isSelected();
        btnIgnoreRingtone.setSelected(isVisibility);
        settings.setIsIgnoreRingtone(isVisibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When u.e_2 is set and u.b_4 is non-null, the view in u.c is moved from the previous
        // container u.f into this screen's banner container. u.f is then pointed here. An Android
        // view can have only one parent, so the old container must be emptied before addView.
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

        // The flag is consumed first so a later resume, such as returning from ScanSettingActivity
        // again, does not start a second scan.
        if (scanRequested) {
            scanRequested = false;
            animationView.f();
            radarImage.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            startButton.setText("Scanning files");
            ignoreLess60SecLayout.setVisibility(View.GONE);
            ignoreKbLayout.setVisibility(View.GONE);
            ignoreRingtonesLayout.setVisibility(View.GONE);
            songsDetailsText.setVisibility(View.VISIBLE);
            // The current row count of tbl_songs is shown as the starting figure; a null cursor
            // falls back to 1.
            Cursor countCursor = dbHelper.getWritableDatabase()
                    .rawQuery("SELECT count(_id) FROM tbl_songs", null);
            int songCount;
            if (countCursor == null) {
                songCount = 1;
            } else {
                countCursor.moveToFirst();
                songCount = countCursor.getInt(0);
                countCursor.close();
            }
            songsDetailsText.setText("Get " + songCount
                    + " songs\n0 song added\n0 songs filtered");
            // With nothing queued, no task runs and the button goes straight to the completed
            // state.
            if (scanPaths.size() > 0) {
                // Reset before the first task because each FolderScanTask adds into this shared
                // total.
                scanTotal[0] = 0;
                startScanning();
            } else {
                startButton.setVisibility(View.VISIBLE);
                startButton.setText("Scan is Completed");
            }
        }
    }

    public final void startScanning() {
        File scanFile;
        // Only the head of the queue is scanned here. FolderScanTask.onPostExecute removes it and
        // calls back for the next one.
        if (scanPaths.size() > 0) {
            scanFile = new File(scanPaths.get(0));
        } else {
            scanFile = new File(Environment.getExternalStorageDirectory().toString());
        }
        ScanLibraryActivity.FolderScanTask task = new ScanLibraryActivity.FolderScanTask(scanFile);
        task.execute();
    }

    /**
     * Recursively counts the .mp3 files under scanFile that pass the enabled filters, and runs on
     * the task's background thread. Subfolder counts are added into this call's total. If
     * listFiles returns null (the path is unreadable or not a folder), the result is 0. Each
     * candidate's path is posted to the UI thread as progress text, because views may only be
     * changed there.
     */
    public final int countSongs(File scanFile) {
        final int songCountArr[] = new int[1];
        songCountArr[0] = 0;
        File[] files = scanFile.listFiles();

        if (files == null) {
            return songCountArr[0];
        }

        for (File file : files) {
            if (file.isDirectory()) {
                songCountArr[0] += countSongs(file);
            }
            // Only names ending in lowercase .mp3 are considered, so a file named SONG.MP3 is
            // skipped.
            if (file.isFile() && file.getAbsolutePath().endsWith(".mp3")) {
                MediaUtils.runOnUiThread(() ->
                        songsDetailsText.setText(file.getAbsolutePath()));

                boolean isAccept = false;

                // Duration is read from the MediaStore row whose _data column equals the file
                // path; a file with no row stays unaccepted here. Milliseconds are cut to whole
                // seconds, so 61000 gives 61 and is accepted, while 60999 gives 60 and is not.
                if (settings.getIsIgnoreLess60secFile()) {
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = getContentResolver().query(uri, null, "_data=?",
                            new String[]{file.getAbsolutePath()}, "title ASC");
                    if (cursor != null && cursor.moveToNext()) {
                        String duration = cursor.getString(cursor.getColumnIndex("duration"));
                        String seconds = TextUtils.isEmpty(duration) ? "0"
                                : String.valueOf(Long.valueOf(duration) / 1000L);
                        isAccept = Long.parseLong(seconds) > 60L;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // A file not accepted by duration is counted only when the size option is on and it is large enough
                if (!isAccept && settings.getIsIgnoreKbFile()) {
                    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    Cursor cursor = getContentResolver().query(uri, null, "_data=?",
                            new String[]{file.getAbsolutePath()}, "title ASC");
                    if (cursor != null && cursor.moveToNext()) {
                        String size = cursor.getString(cursor.getColumnIndex("_size"));
                        String sizeValue = "0";
                        if (!TextUtils.isEmpty(size)) {
                            // The two integer divisions make the test size / 1,000,000 > 1. For
                            // example, 2,500,000 bytes gives 250 and then 2, which is accepted;
                            // 1,999,999 gives 199 and then 1, which is rejected.
                            sizeValue = String.valueOf(Long.parseLong(size) / 10000L);
                        }
                        isAccept = Long.parseLong(sizeValue) / 100L > 1.0F;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // With neither option on, isAccept stays false, so no file adds to the count.
                if (isAccept) {
                    songCountArr[0]++;
                }
            }
        }
        return songCountArr[0];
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
     * Starts a scan from the button. It hides the keyboard the number fields may have opened,
     * replaces the option rows with the progress text, resets the total and scans. A failure to
     * hide the keyboard is only logged, so the scan still starts.
     */
    public void onStartScanClick(View clickEvent) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        animationView.f();
        radarImage.setVisibility(View.GONE);

        startButton.setVisibility(View.GONE);
        startButton.setText("Scanning files");

        ignoreLess60SecLayout.setVisibility(View.GONE);
        ignoreKbLayout.setVisibility(View.GONE);
        ignoreRingtonesLayout.setVisibility(View.GONE);

        songsDetailsText.setVisibility(View.VISIBLE);

        scanTotal[0] = 0;
        startScanning();
    }

    /**
     * One task per queued folder; each adds its folder's count to songCountArr, the scan's total.
     */
    public class FolderScanTask extends AsyncTask<Void, Void, Void> {

        /**
         * Same array object as scanTotal, so every task in one scan adds into a single total.
         */
        public final int songCountArr[] = scanTotal;
        public File folder;

        public FolderScanTask(File file) {
            this.folder = file;
        }

        @Override
        public Void doInBackground(Void... params) {

            // Tasks never overlap, because the next one is only started from onPostExecute after
            // this one returns.
            songCountArr[0] += countSongs(folder);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Runs on the UI thread after each folder. A non-empty queue means this task scanned
            // its head, which is removed here.
            if (scanPaths.size() > 0) {
                //Remove finished scan from list, and scan the rest
                scanPaths.remove(0);
                if (scanPaths.size() != 0) {
                    startScanning();
                } else {
                    MediaUtils.runOnUiThread(() -> {
                        startButton.setVisibility(View.VISIBLE);
                        startButton.setText("Scan is Completed");

                        // Added count is the scanned total minus the rows in
                        // MusicPlayerApplication.allSongsCursor, clamped at 0. For example, 120
                        // found with 100 known gives 20, and 90 found gives 0.
                        int songDiff = songCountArr[0] - MusicPlayerApplication.allSongsCursor.getCount();

                        if(songDiff < 0) {
                            songDiff = 0;
                        }
                        animationView.e();
                        animationView.setVisibility(View.GONE);
                        radarImage.setVisibility(View.VISIBLE);

                        songsDetailsText.setText("Get " + songCountArr[0] + " songs\n" +
                                songDiff + " song added\n" + songDiff + " songs filtered");
                    });
                    settingsImage.setEnabled(true);
                    // After completion the button closes the screen instead of starting another
                    // scan.
                    startButton.setOnClickListener(v1 -> finish());
                }
            }else {
                MediaUtils.runOnUiThread(() -> {
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setText("Scan is Completed");

                    int songDiff = songCountArr[0] - MusicPlayerApplication.allSongsCursor.getCount();

                    if(songDiff < 0) {
                        songDiff = 0;
                    }
                    animationView.e();
                    animationView.setVisibility(View.GONE);
                    radarImage.setVisibility(View.VISIBLE);

                    songsDetailsText.setText("Get " + songCountArr[0] + " songs\n" +
                            songDiff + " song added\n" + songDiff + " songs filtered");
                });
                settingsImage.setEnabled(true);
                startButton.setOnClickListener(v1 -> finish());
            }
        }
    }
}
