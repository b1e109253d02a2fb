/*
 * Reads and writes the player's saved state in one private SharedPreferences file, each value
 * under its own key, using apply so writes happen asynchronously. Songs are stored as Gson JSON
 * and read back as new SongInfo objects. The int and boolean getters fall back to 0 or false when
 * nothing has been saved.
 */
package com.dorredor.musicplayer.Musicmanager;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.SongInfo;

import com.google.gson.Gson;

/**
 * Saved player state: last song (Gson JSON), its position in seconds, its queue index, shuffle and
 * repeat.
 */
public class MusicPreferance {
    public static SongInfo playingSongDetail;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MusicPreferance", Context.MODE_PRIVATE);
    }

    public static SongInfo getLastSong(Context context) {
        // With no saved entry getString returns null, and Gson turns a null string into a null
        // SongInfo, so callers must handle null.
        return new Gson().fromJson(prefs(context).getString("lastSong", null), SongInfo.class);
    }

    public static void saveLastSong(Context context, SongInfo song) {
        // Saving null puts a null string, which removes the key, so the next getLastSong returns
        // null.
        prefs(context).edit().putString("lastSong", song == null ? null : new Gson().toJson(song)).apply();
    }

    public static int getLastPosition(Context context) {
        return prefs(context).getInt("lastPosition", 0);
    }

    public static void saveLastPosition(Context context, int seconds) {
        // The value is in seconds, so a caller restoring playback must scale it for any
        // millisecond-based seek.
        prefs(context).edit().putInt("lastPosition", seconds).apply();
    }

    public static int getlastSongnumn(Context context) {
        return prefs(context).getInt("lastSongnumn", 0);
    }

    public static void savelastSongnumn(Context context, int num) {
        prefs(context).edit().putInt("lastSongnumn", num).apply();
    }

    public static boolean getRepeat(Context context) {
        return prefs(context).getBoolean("repeat", false);
    }

    public static void setRepeat(Context context, boolean repeat) {
        prefs(context).edit().putBoolean("repeat", repeat).apply();
    }

    public static boolean getShuffel(Context context) {
        return prefs(context).getBoolean("shuffel", false);
    }

    public static void setShuffel(Context context, boolean shuffel) {
        prefs(context).edit().putBoolean("shuffel", shuffel).apply();
    }
}
