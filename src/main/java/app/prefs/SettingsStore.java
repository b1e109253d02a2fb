/*
 * Persists the player's settings in one private SharedPreferences file. The constructor opens the
 * file, assigns it to three static fields and keeps one Editor; getInstance builds the single
 * instance on its first call and returns it afterwards, ignoring later contexts. Getters read
 * ints, booleans and strings with fixed defaults, while maps and lists are kept as Gson JSON
 * strings. Every setter hands the Editor, key and value to a CommonUtils helper: j for ints, k for
 * strings and m for booleans.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.musicplayer.volumnbooster.audioplayer.R;

import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsStore {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static SettingsStore instance = null;
    /**
     * Three static aliases of one SharedPreferences object, reassigned whenever the constructor
     * runs; every getter reads through preferences.
     */
    public static SharedPreferences preferences, prefs, sharedPreferences;
    /**
     * Used for string resource lookups when getShufflePages builds its default list.
     */
    public Context context;
    /**
     * One Editor made from preferences and shared by every setter, so all writes go through the
     * same object.
     */
    public SharedPreferences.Editor editor;

    public SettingsStore(Context context) {
        this.context = context;
        preferences = prefs = sharedPreferences = context.getSharedPreferences("PREF_MYMUSICPLAYER",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public int getLastSelectedLibrary() {
        return preferences.getInt("lastSelectedLibrary", 0);
    }

    public HashMap<Integer, String> getLrcFiles() {
        // Checking for an empty string before parsing keeps callers from getting null, since
        // Gson's fromJson returns null for empty input.
        if (preferences.getString("lrcFiles", "").equals("")) {
            return new HashMap<Integer, String>();
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson turns the JSON
            // object's string keys into Integer keys, for example "7" into 7.
            Type type = new TypeToken<HashMap<Integer, String>>() {
            }.getType();
            // The value is read a second time here; malformed JSON makes Gson throw
            // JsonSyntaxException instead of falling back to an empty map.
            return gson.fromJson(preferences.getString("lrcFiles", ""), type);
        }
    }

    public int getLrcSeekProgress() {
        return preferences.getInt("lrcSeekProgress", 0);
    }

    public int getLrcTextSize() {
        // The key is spelled lrcTextsize with a lowercase s, and the default size is 25.
        return preferences.getInt("lrcTextsize", 25);
    }

    public int getRecentPlayedSongLimit() {
        // setTrackLimit writes this same key; 5 is returned until it has been called.
        return preferences.getInt("recentPlayedSongLimit", 5);
    }

    /**
     * The default is six page titles from string resources, encoded to JSON and passed as the
     * getString default, so one fromJson call handles both cases; a missing key parses back to
     * those six titles in resource order.
     */
    public List<String> getShufflePages() {
        Gson gson = new Gson();
        Type typeOfList = new TypeToken<List<String>>() {
        }.getType();
        List<String> defaultVisible = new ArrayList<String>();
        defaultVisible.add(context.getResources().getString(
                R.string.playlist));
        defaultVisible.add(context.getResources().getString(
                R.string.tracks_title));
        defaultVisible.add(context.getResources().getString(
                R.string.albums_title));
        defaultVisible.add(context.getResources().getString(
                R.string.artists_title));
        defaultVisible.add(context.getResources().getString(
                R.string.genres_title));
        defaultVisible.add(context.getResources().getString(
                R.string.folders_title));

        String json = gson.toJson(defaultVisible);
        List<String> VisibleSiteStatus = gson.fromJson(
                preferences.getString("shuffleVisiblePages", json), typeOfList);
        return VisibleSiteStatus;
    }


    /**
     * Stored as a JSON object by setEqualizerValues, and its values come back as Float.
     */
    public HashMap<String, Float> getEqualizerValues() {
        if (preferences.getString("equalizer_values", "").equals("")) {
            return new HashMap<String, Float>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Float>>() {}.getType();
            return gson.fromJson(preferences.getString("equalizer_values", ""), type);
        }
    }
    /**
     * Maps an integer id to an artwork string; setAlbumArt writes the same key.
     */
    public HashMap<Integer, String> getAlbumArt() {
        if (preferences.getString("albumArt", "").equals("")) {
            return new HashMap<Integer, String>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<Integer, String>>() {
            }.getType();
            return gson.fromJson(preferences.getString("albumArt", ""), type);
        }
    }
    public int getSleepTimerMinutes() {
        // The key is sleepTimerTimeInMin, shared with setSleepTimerMinutes, and the default is 10.
        return preferences.getInt("sleepTimerTimeInMin", 10);
    }

    /**
     * The default is a raw SQL WHERE fragment that keeps rows with IS_MUSIC non-zero and a title
     * not beginning with blank (SQLite LIKE ignores ASCII case); a stored string replaces it
     * entirely.
     */
    public String getTrackSelectionArg() {
        return preferences.getString("trackSelectionArg",
                MediaStore.Audio.Media.IS_MUSIC+" != 0 AND "+MediaStore.Audio.Media.TITLE +
                        " NOT LIKE 'blank%' ");
    }
    public String getTrackSortArg() {
        // Returns a raw ORDER BY fragment that defaults to title ascending; setTrackSortArg
        // overwrites it.
        return preferences.getString("trackSortArg",
                MediaStore.Audio.Media.TITLE + " ASC ");
    }



    public HashMap<Integer, String> getArtistArt() {
        if (preferences.getString("artistArt", "").equals("")) {
            return new HashMap<Integer, String>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<Integer, String>>() {
            }.getType();
            return gson.fromJson(preferences.getString("artistArt", ""), type);
        }
    }


    /**
     * The key is deletedAlbumid, written with the same spelling by setDeletedAlbumIds; Gson builds
     * Integer elements from the JSON array.
     */
    public List<Integer> getDeletedAlbumIds() {
        if (preferences.getString("deletedAlbumid", "").equals("")) {
            return new ArrayList<Integer>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return gson.fromJson(preferences.getString("deletedAlbumid", ""), type);
        }
    }

    public List<Integer> getDeletedArtistIds() {
        if (preferences.getString("deletedArtistid", "").equals("")) {
            return new ArrayList<Integer>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            return gson.fromJson(preferences.getString("deletedArtistid", ""), type);
        }
    }

    /**
     * Folder entries are kept as strings, unlike the integer album and artist lists.
     */
    public List<String> getDeletedFolderIds() {
        if (preferences.getString("deletedFolderid", "").equals("")) {
            return new ArrayList<String>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return gson.fromJson(preferences.getString("deletedFolderid", ""), type);
        }
    }

    public HashMap<String, String> getFolderArt() {
        if (preferences.getString("folderArt", "").equals("")) {
            return new HashMap<String, String>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return gson.fromJson(preferences.getString("folderArt", ""), type);
        }
    }

    public HashMap<String, String> getGenreArt() {
        if (preferences.getString("genreArt", "").equals("")) {
            return new HashMap<String, String>();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return gson.fromJson(preferences.getString("genreArt", ""), type);
        }
    }
    /**
     * Writes albumType, which getAlbumType reads with a default of 1.
     */
    public void setAlbumViewType(int sortValue) {
        CommonUtils.j(this, editor,
                "albumType", sortValue);
    }
    /**
     * The whole map is rewritten as one JSON string, so callers must pass the full set of values
     * and not just the changed ones.
     */
    public void setEqualizerValues(HashMap<String, Float> equalizer_values) {
        Gson gson = new Gson();
        String json = gson.toJson(equalizer_values);
        CommonUtils.k(this, editor,
                "equalizer_values", json);
    }

    public void setPlaylistSongSort(int sortValue) {
        CommonUtils.j(this, editor,
                "playlistSongSort", sortValue);
    }

    public void setAlbumArt(HashMap<Integer, String> albumArt) {
        Gson gson = new Gson();
        String json = gson.toJson(albumArt);
        CommonUtils.k(this, editor,
                "albumArt", json);
    }
    public String getAlbumSelectionArg() {
        // The default filter keeps only albums whose numsongs is above zero.
        return preferences.getString("albumSelectionArg","numsongs > 0");
    }

    public void setAlbumSelectionArg(String albumSelection) {
        CommonUtils.k(this, editor,
                "albumSelectionArg", albumSelection);
    }
    public String getAlbumSortArg() {
        return preferences.getString("albumSortArg", MediaStore.Audio.Media.ALBUM + " ASC ");
    }

    public void setAlbumSortArg(String albumSorting) {
        CommonUtils.k(this,
                editor, "albumSortArg", albumSorting);
    }
    public void setArtistArt(HashMap<Integer, String> artistArt) {
        Gson gson = new Gson();
        String json = gson.toJson(artistArt);
        CommonUtils.k(this, editor,
                "artistArt", json);
    }

    public String getArtistSelectionArg() {
        // Defaults to an empty string, unlike the other selection getters, which have non-empty
        // defaults.
        return preferences.getString("artistSelectionArg", "");
    }

    public void setArtistSelectionArg(String artistSelection) {
        CommonUtils.k(this,
                editor, "artistSelectionArg", artistSelection);
    }

    public String getArtistSortArg() {
        // The default sorts by the literal column name artist, ascending.
        return preferences.getString("artistSortArg", "artist ASC ");
    }

    public void setArtistSortArg(String artistSorting) {
        CommonUtils.k(this,
                editor, "artistSortArg", artistSorting);
    }

    public void setBluetoothAutostart(boolean status) {
        // Stored under bluetootheAutostart; any reader must use that exact spelling.
        CommonUtils.m(this, editor,
                "bluetootheAutostart", status);
    }

    public void setBluetoothAutostop(boolean status) {
        // Stored under bluetootheAutostop; any reader must use that exact spelling.
        CommonUtils.m(this, editor,
                "bluetootheAutostop", status);
    }

    /**
     * Replaces the stored list as a whole; getDeletedAlbumIds reads it back from the
     * deletedAlbumid key.
     */
    public void setDeletedAlbumIds(List<Integer> deletedIds) {
        Gson gson = new Gson();
        String json = gson.toJson(deletedIds);
        CommonUtils.k(this, editor,
                "deletedAlbumid", json);
    }


    public void setDeletedArtistIds(List<Integer> deletedIds) {
        Gson gson = new Gson();
        String json = gson.toJson(deletedIds);
        CommonUtils.k(this, editor,
                "deletedArtistid", json);
    }

    public void setDeletedFolderIds(List<String> deletedIds) {
        Gson gson = new Gson();
        String json = gson.toJson(deletedIds);
        CommonUtils.k(this, editor,
                "deletedFolderid", json);
    }

    public void setFolderArt(HashMap<String, String> folderArt) {
        Gson gson = new Gson();
        String json = gson.toJson(folderArt);
        CommonUtils.k(this, editor,
                "folderArt", json);
    }

    /**
     * Defaults to 1 rather than 0 when setAlbumViewType has never been called.
     */
    public int getAlbumType() {
        return preferences.getInt("albumType", 1);
    }

    public void setGenreArt(HashMap<String, String> genreArt) {
        Gson gson = new Gson();
        String json = gson.toJson(genreArt);
        CommonUtils.k(this, editor,
                "genreArt", json);
    }

    public void set12HourFormat(boolean status) {
        CommonUtils.m(this, editor,
                "is12HourFormat", status);
    }

    public void setChangeSongByShake(boolean status) {
        CommonUtils.m(this, editor,
                "isChangeSongByShake", status);
    }

    /**
     * setPlaylistSongSort writes this key; the default is 0.
     */
    public int getPlaylistSongSort() {
        return preferences.getInt("playlistSongSort", 0);
    }
    public void setDesktopLyricsOn(boolean status) {
        CommonUtils.m(this, editor,
                "isDesktopLrcOn", status);
    }
    public int getSelectedTheme() {
        return preferences.getInt("selectedTheme", 0);
    }

    public void setHeadsetControlOn(boolean status) {
        // Writes isHeadsetControllOn, the key that isAutoControlEnabled reads.
        CommonUtils.m(this, editor,
                "isHeadsetControllOn", status);
    }
    public void setSleepTimerOn(boolean status) {
        CommonUtils.m(this, editor,
                "isSleepTimerOn", status);
    }

    public void setSongPlaying(boolean status) {
        CommonUtils.m(this, editor,
                "isSongPlaying", status);
    }
    public void setStopPlayer(boolean status) {
        CommonUtils.m(this, editor,
                "isStopPlayer", status);
    }

    /**
     * Writes isVolumeFadeinOutOn, the key that isVolumeFadeOn reads.
     */
    public void setVolumeFadeOn(boolean status) {
        CommonUtils.m(this, editor,
                "isVolumeFadeinOutOn", status);
    }

    /**
     * Writes isWakeScreenOn, the key that isWakeScreenOn reads.
     */
    public void setLockScreenOn(boolean status) {
        CommonUtils.m(this, editor,
                "isWakeScreenOn", status);
    }


    public void setLrcFiles(HashMap<Integer, String> lrcFiles) {
        Gson gson = new Gson();
        String json = gson.toJson(lrcFiles);
        CommonUtils.k(this, editor,
                "lrcFiles", json);
    }

    public void setPauseWhenHeadsetUnplugged(boolean status) {
        CommonUtils.m(this, editor,
                "pauseWhenHeadsetUnplugged", status);
    }

    public void setPlayWhenHeadsetInserted(boolean status) {
        CommonUtils.m(this, editor,
                "playWhenHeadsetInserted", status);
    }

    /**
     * Writes recentPlayedSongLimit, which getRecentPlayedSongLimit reads with a default of 5.
     */
    public void setTrackLimit(int recentPlayedSongLimitValue) {
        CommonUtils.j(this, editor,
                "recentPlayedSongLimit", recentPlayedSongLimitValue);
    }

    /**
     * Once this has been saved, getShufflePages parses the stored list and no longer uses its
     * resource defaults.
     */
    public void setShuffleTypes(List<String> shuffleVisiblePages) {
        Gson gson = new Gson();
        String json = gson.toJson(shuffleVisiblePages);
        CommonUtils.k(this, editor,
                "shuffleVisiblePages", json);
    }

    public int getFolderSortOpt() {
        return preferences.getInt("folderSortOpt", 0);
    }

    public void setSleepTimerMinutes(int minutes) {
        CommonUtils.j(this, editor,
                "sleepTimerTimeInMin", minutes);
    }




    /**
     * Writes songClickAddToQue, which isSongClickAddToQueue reads.
     */
    public void setClickToAddQueueOn(boolean songClickAddToQue) {
        CommonUtils.m(this, editor,
                "songClickAddToQue", songClickAddToQue);
    }

    public String getGenreSelectionArg() {
        // Excludes rows whose name is the text null; in SQL a NULL name also fails this test,
        // because NULL != 'null' is not true.
        return preferences.getString("genreSelectionArg",
                "name != 'null'");
    }

    /**
     * Writes songClickOpenPlayingpage, the key that isSongClickOpenPlayingPage reads.
     */
    public void setTrackClickOperationOn(boolean songClickOpenPlayingPage) {
        CommonUtils.m(this, editor,
                "songClickOpenPlayingpage", songClickOpenPlayingPage);
    }
    public String getGenreSortArg() {
        // The default orders genres by _ID ascending.
        return preferences.getString("genreSortArg", MediaStore.Audio.Genres._ID
                + " ASC ");
    }
    public void setTrackSelectionArg(String trackSelection) {
        CommonUtils.k(this,
                editor, "trackSelectionArg", trackSelection);
    }

    public boolean isChangeSongByShake() {
        return preferences.getBoolean("isChangeSongByShake", false);
    }

    public void setTrackSortArg(String trackSorting) {
        CommonUtils.k(this,
                editor, "trackSortArg", trackSorting);
    }

    public boolean isDesktopLyricsOn() {
        return preferences.getBoolean("isDesktopLrcOn", false);
    }
    public boolean isPlayToEnd() {
        // Returns false until isPlaytoend has been written to the file.
        return preferences.getBoolean("isPlaytoend", false);
    }

    public boolean isSongPlaying() {
        return preferences.getBoolean("isSongPlaying", false);
    }


    public boolean isStopPlayer() {
        return preferences.getBoolean("isStopPlayer", false);
    }

    public boolean isVolumeFadeOn() {
        return preferences.getBoolean("isVolumeFadeinOutOn", false);
    }

    public boolean isWakeScreenOn() {
        return preferences.getBoolean("isWakeScreenOn", false);
    }
    public boolean isSongClickAddToQueue() {
        return preferences.getBoolean("songClickAddToQue", false);
    }

    public boolean isSongClickOpenPlayingPage() {
        return preferences.getBoolean("songClickOpenPlayingpage", false);
    }

    public boolean isSleepTimerOn() {
        return preferences.getBoolean("isSleepTimerOn", false);
    }

    /** Bluetooth and headset plug actions run only while headset control is on. */
    public boolean isAutoControlEnabled() {
        return preferences.getBoolean("isHeadsetControllOn", false);
    }

    public boolean isDriveModeSafetyScreenShown() {
        return preferences.getBoolean("isDriveModeSafetyScreenShown", false);
    }

    public void setDriveModeSafetyScreenShown(boolean status) {
        // Shares its key with isDriveModeSafetyScreenShown, which defaults to false.
        CommonUtils.m(this, editor, "isDriveModeSafetyScreenShown", status);
    }

    public boolean getIsIgnoreLess60secFile() {
        return preferences.getBoolean("isIgnoreLess60secFile", false);
    }

    public void setIsIgnoreLess60secFile(boolean status) {
        CommonUtils.m(this, editor, "isIgnoreLess60secFile", status);
    }

    public boolean getIsIgnoreKbFile() {
        return preferences.getBoolean("isIgnoreKbFile", false);
    }

    public void setIsIgnoreKbFile(boolean status) {
        CommonUtils.m(this, editor, "isIgnoreKbFile", status);
    }

    public boolean getIgnoreRingtone() {
        return preferences.getBoolean("isIgnoreRingtone", false);
    }

    public void setIsIgnoreRingtone(boolean status) {
        CommonUtils.m(this, editor, "isIgnoreRingtone", status);
    }

    /** Scan thresholds shown on the scan screen: 60 seconds and 2000 KB. */
    public int getIgnoreSecSize() {
        return preferences.getInt("ignoreSecSize", 60);
    }

    public int getIgnoreFileSize() {
        return preferences.getInt("ignoreFileSize", 2000);
    }
}
