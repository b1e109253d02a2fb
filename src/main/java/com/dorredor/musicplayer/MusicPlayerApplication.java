/*
 * Holds process-wide state in static fields that screens read directly: the song database helper,
 * settings, shared cursors, folder and song-id lists, theme palette and equalizer presets.
 * onCreate fills them in a set order, and its equalizer part builds the preset table before the
 * saved bands are resolved against it. initLibrary, which needs appContext and preferences from
 * onCreate, queries all songs, adds a default playlist on first run and starts indexSongs on a new
 * thread. indexSongs copies each MediaStore track missing from tbl_songs into the database and
 * records all track ids in songIds.
 */
package com.dorredor.musicplayer;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;

import app.database.ActivityTracker;
import app.database.EqualizerDefaults;
import app.database.SongDatabase;
import app.media.MediaUtils;
import app.model.AlbumArtInfo;
import app.model.Equalizer;
import app.model.EqualizerPreset;
import app.model.Range;
import app.model.SongInfo;
import app.model.TrackMeta;
import app.prefs.SettingsStore;
import app.util.CommonUtils;

import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MusicPlayerApplication extends Application {

    public static SongInfo equalizerSettings = null;
    public static Context appContext = null;
    public static SettingsStore preferences;
    public static MusicPlayerApplication instance;


    /**
     * Shared cursors; AddsongToPlaylistScreen moves songCursor to a row before reading it, so its
     * position is shared state as well.
     */
    public static Cursor songCursor, genresCursor, albumsCursor, artistsCursor;
    public static boolean isScanning = false, isPlayerReady = false;
    public static SongDatabase dbHelper;
    /**
     * Equalizer levels by band key; onCreate replaces this map with the stored one, and
     * saveBandLevel writes through it.
     */
    public static


    HashMap<String, Float> bandLevels = new HashMap<>();

    public static int selectedPreset = 0;

    public static List<EqualizerPreset> equalizerPresets;
    public static List<float[]> presetValues;

    public static Cursor allSongsCursor;

    public static ArrayList<Range> themes = new ArrayList<>();
    public static ArrayList<AlbumArtInfo> folderList = new ArrayList<>();
    public static ArrayList<Integer> songIds = new ArrayList<>();

    /**
     * volatile, so a handler assigned in onCreate is seen by other threads that read the field.
     */
    public static volatile Handler mainHandler = null;

    /**
     * These fields hold the EqualizerDefaults arrays themselves, not copies, so presetValues and
     * each listed preset's bandGains share them.
     */
    public final float[] normalPreset = EqualizerDefaults.NORMAL_BANDS;
    public final float[] presetTwo = EqualizerDefaults.PRESET_TWO_BANDS;
    public final float[] presetThree = EqualizerDefaults.PRESET_THREE_BANDS;
    public final float[] presetFour = EqualizerDefaults.PRESET_FOUR_BANDS;
    public final float[] presetFive = EqualizerDefaults.PRESET_FIVE_BANDS;
    public final float[] presetSix = EqualizerDefaults.PRESET_SIX_BANDS;
    public final float[] presetSeven = EqualizerDefaults.PRESET_SEVEN_BANDS;
    public final float[] presetEight = EqualizerDefaults.PRESET_EIGHT_BANDS;
    public final float[] presetNine = EqualizerDefaults.PRESET_NINE_BANDS;
    public final float[] presetTen = EqualizerDefaults.PRESET_TEN_BANDS;
    public final float[] presetEleven = EqualizerDefaults.PRESET_ELEVEN_BANDS;
    public final float[] presetTwelve = EqualizerDefaults.PRESET_TWELVE_BANDS;

    public static void initLibrary() {
        allSongsCursor = MediaUtils.getInstance().queryAllSongs(appContext, preferences.getTrackSelectionArg(), preferences.getTrackSortArg());

        // A missing flag reads as true, so a fresh install creates the default playlist once; the
        // flag is stored as false right after.
        if (SettingsStore.getInstance(appContext).preferences.getBoolean("isFirstTime", true)) {

            //default playlist

            TrackMeta trackMeta = new TrackMeta();
            trackMeta.artPath = null;
            trackMeta.title = "Default Playlist";

            SongDatabase.getInstance(appContext).insertPlaylist(trackMeta);
            SettingsStore settings = SettingsStore.getInstance(appContext);
            CommonUtils.putBoolean(settings, settings.editor, "isFirstTime", false);
        }

        // Indexing runs on its own thread, so songIds and the database keep filling after
        // initLibrary returns.
        new Thread(MusicPlayerApplication::indexSongs).start();

    }

    public static void indexSongs() {
        SongDatabase db = SongDatabase.getInstance(appContext);

        SettingsStore prefs = SettingsStore.getInstance(appContext);
        Cursor c = MediaUtils.getInstance().queryAllSongs(appContext, prefs.getTrackSelectionArg(), prefs.getTrackSortArg());

        if (c != null) {
            // First pass: every track id is appended to songIds in query order; existing entries
            // are not cleared first.
            if (c.moveToFirst()) {
                do {
                    int trackId = c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID));
                    songIds.add(trackId);
                }
                while (c.moveToNext());
            }
            // Second pass rewinds the same cursor and inserts a track only when a lookup by _id in
            // tbl_songs returns no row.
            if (c.moveToFirst()) {
                do {
                    int trackId = c.getInt(c.getColumnIndex(MediaStore.Audio.Media._ID));
                    String query = CommonUtils.concat("SELECT * FROM tbl_songs WHERE _id = ", trackId);
                    Cursor songCursor = db.getWritableDatabase().rawQuery(query, null);
                    // A null result counts as not indexed, so that track is inserted.
                    boolean isSongIndexed = songCursor != null && songCursor.getCount() > 0;
                    if (songCursor != null) {
                        // Each lookup cursor is closed within its own iteration, before any
                        // insert.
                        songCursor.close();
                    }
                    if (!isSongIndexed) {
                        SongInfo song = MediaUtils.getInstance().cursorToSongDetail(c, appContext);
                        db.insertSong(song);
                    }
                }
                while (c.moveToNext());
            }
            c.close();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs a VM policy built with no checks enabled, replacing whichever policy was in
        // effect.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        if (instance == null) {
            instance = new MusicPlayerApplication();
        }

        appContext = getApplicationContext();

        dbHelper = SongDatabase.getInstance(appContext);
        preferences = SettingsStore.getInstance(appContext);

        // Loads the stored levels here; savedLevels below is a second read of the same store.
        bandLevels = preferences.getEqualizerValues();

        mainHandler = new Handler(appContext.getMainLooper());
        MusicPreferance.playingSongDetail = MusicPreferance.getLastSong(appContext);

        //Add all preset colors in themes Arraylist
        themes = new ArrayList<>();
        //black
        themes.add(new Range(1, Color.parseColor("#121212"), Color.parseColor("#000000"), Color.parseColor("#4683FF")));
        // Themes are numbered 1 to 9 in list order, so theme n sits at index n - 1.
        themes.add(new Range(2, Color.parseColor("#04213F"), Color.parseColor("#07386A"), Color.parseColor("#FFCD29")));
        themes.add(new Range(3, Color.parseColor("#4B0E1E"), Color.parseColor("#7E1832"), Color.parseColor("#D41948")));
        themes.add(new Range(4, Color.parseColor("#7C6421"), Color.parseColor("#946B23"), Color.parseColor("#FF8000")));
        themes.add(new Range(5, Color.parseColor("#0D573F"), Color.parseColor("#086144"), Color.parseColor("#1AD169")));
        themes.add(new Range(6, Color.parseColor("#3e4a54"), Color.parseColor("#373737"), Color.parseColor("#FFCD29")));
        themes.add(new Range(7, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#FFA229")));
        themes.add(new Range(8, Color.parseColor("#688C69"), Color.parseColor("#4B6B4B"), Color.parseColor("#B3CD8E")));
        themes.add(new Range(9, Color.parseColor("#496075"), Color.parseColor("#354655"), Color.parseColor("#C2F1DB")));


        registerActivityLifecycleCallbacks(new ActivityTracker());

        equalizerPresets = new ArrayList<>();
        presetValues = new ArrayList<>();

        HashMap<String, Float> savedLevels = preferences.getEqualizerValues();

        if (savedLevels.size() > 0) {
            Float tone1 = savedLevels.get(getString(R.string.equ_channel_1));
            Float tone2 = savedLevels.get(getString(R.string.equ_channel_2));
            Float tone3 = savedLevels.get(getString(R.string.equ_channel_3));
            Float tone4 = savedLevels.get(getString(R.string.equ_channel_4));
            Float tone5 = savedLevels.get(getString(R.string.equ_channel_5));
            Float tone6 = savedLevels.get(getString(R.string.equ_channel_6));
            Float tone7 = savedLevels.get(getString(R.string.equ_channel_7));
            Float tone8 = savedLevels.get(getString(R.string.equ_channel_8));
            Float tone9 = savedLevels.get(getString(R.string.equ_channel_9));
            Float tone10 = savedLevels.get(getString(R.string.equ_channel_10));
        }

        // The names array needs at least as many entries as presetValues, since the loop below
        // indexes it up to 11.
        String[] presetsNames = getResources().getStringArray(R.array.equalizer_preset);

        // Order matters: index 0 is the normal preset and indices 1 to 11 are presetTwo to
        // presetTwelve, because savedBands looks presets up by this index.
        presetValues.add(normalPreset);
        presetValues.add(presetTwo);
        presetValues.add(presetThree);
        presetValues.add(presetFour);
        presetValues.add(presetFive);
        presetValues.add(presetSix);
        presetValues.add(presetSeven);
        presetValues.add(presetEight);
        presetValues.add(presetNine);
        presetValues.add(presetTen);
        presetValues.add(presetEleven);
        presetValues.add(presetTwelve);

        // Resolved only after presetValues is filled, because savedBands indexes it; with nothing
        // saved the normal preset is used.
        float[] bandValue = savedLevels.size() > 0 ? savedBands(savedLevels) : normalPreset;
        Equalizer equalizer = Equalizer.INSTANCE;
        // This local shadows the static int selectedPreset, which this method leaves at 0.
        EqualizerPreset selectedPreset = new EqualizerPreset();

        // id 0 and the name Normal are applied whichever source bandValue came from.
        selectedPreset.id = 0;
        selectedPreset.name = "Normal";
        if (bandValue != null) {
            // A copy, so the current preset's array stays separate from the preset table and from
            // EqualizerDefaults.
            selectedPreset.bandGains = Arrays.copyOf(bandValue, bandValue.length);
        }
        equalizer.currentPreset = selectedPreset;
        bandValue = selectedPreset.bandGains;
        // Gains are pushed only for exactly ten bands, matching the ten channel keys; any other
        // length leaves the equalizer's bands as they were.
        if (bandValue != null && bandValue.length == 10) {
            for (int index = 0; index < bandValue.length; index++) {
                equalizer.setBandGain(index, bandValue[index]);
            }
        }

        // Builds the pickable presets with ids 1 to 12, one above their index, named from the
        // resource array at the same index.
        for (int x = 0; x < presetValues.size(); x++) {
            EqualizerPreset equalizerPreset = new EqualizerPreset();
            equalizerPreset.id = x + 1;
            equalizerPreset.name = presetsNames[x];
            equalizerPreset.bandGains = presetValues.get(x);

            equalizerPresets.add(equalizerPreset);
        }
    }

    // The stored equalizer: the preset's gains for equ_type 0..11, else the bars' saved positions (0..100 is -15..15).
    private float[] savedBands(HashMap<String, Float> saved) {
        Float typeValue = saved.get(getString(R.string.equ_type));
        if (typeValue == null) return normalPreset;
        int type = typeValue.intValue();
        // Types 0 to 11 pick a preset by index into presetValues; 12 and above read the ten custom
        // bar keys.
        if (type <= 11) return presetValues.get(type);
        int[] keys = {R.string.equ_channel_1, R.string.equ_channel_2, R.string.equ_channel_3, R.string.equ_channel_4, R.string.equ_channel_5,
                R.string.equ_channel_6, R.string.equ_channel_7, R.string.equ_channel_8, R.string.equ_channel_9, R.string.equ_channel_10};
        float[] gains = new float[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Float level = saved.get(getString(keys[i]));
            // Any missing bar key abandons the custom read and falls back to the normal preset.
            if (level == null) return normalPreset;
            // Bar position to gain: 0 gives -15, 50 gives 0, 75 gives 7.5, 100 gives 15.
            gains[i] = level * 30f / 100f - 15f;
        }
        return gains;
    }

    /**
     * Updates one band in the static map and stores the whole map on each call, so bands set
     * earlier in this process are saved again with it.
     */
    public static void saveBandLevel(String freq, float level) {
        SettingsStore pref;
        pref = SettingsStore.getInstance(appContext);
        bandLevels.put(freq, level);
        pref.setEqualizerValues(bandLevels);

    }

}
