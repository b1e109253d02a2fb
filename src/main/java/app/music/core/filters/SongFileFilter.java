package app.music.core.filters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.ScanSettingActivity;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the .mp3 files of a folder that the scan would take: the ignore options drop files below
 * the size or length thresholds, and ringtones; length and ringtone flag come from MediaStore.
 */
public class SongFileFilter implements FileFilter {
    public final ScanSettingActivity.PathListAdapter adapter;

    public SongFileFilter(ScanSettingActivity.PathListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile() || !file.getName().endsWith(".mp3")) {
            return false;
        }
        Context context = ScanSettingActivity.activityContext;
        SettingsStore settings = SettingsStore.getInstance(context);
        // Sizes are counted in KB of 1000 bytes, so 2000 KB matches the scan's 2,000,000 bytes.
        if (settings.getIsIgnoreKbFile() && file.length() / 1000L < settings.getIgnoreFileSize()) {
            return false;
        }
        if (!settings.getIsIgnoreLess60secFile() && !settings.getIgnoreRingtone()) {
            return true;
        }
        // A file the media store has not indexed has no known length, so it is left out.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"duration", "is_ringtone"}, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && !(settings.getIsIgnoreLess60secFile() && cursor.getLong(0) / 1000L <= settings.getIgnoreSecSize())
                    && !(settings.getIgnoreRingtone() && cursor.getInt(1) == 1);
        } finally {
            cursor.close();
        }
    }
}
