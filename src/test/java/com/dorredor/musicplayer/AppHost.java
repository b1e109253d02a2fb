package com.dorredor.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import media.store.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The host's part: a device with songs in its music folder, the launcher, the permission prompt, screen hand-overs. */
public final class AppHost {
    /** The screens open() created since the process started. */
    private static final List<Activity> screens = new ArrayList<>();

    private AppHost() {
    }

    /** Copies the songs of media.source (default stubs/media) to the device's music folder and serves them as the media store. */
    public static File device() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        Path source = Paths.get(System.getProperty("media.source", "stubs/media"));
        try (Stream<Path> files = Files.walk(source)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                if (!path.toString().endsWith(".wav") && !path.toString().endsWith(".mp3")) continue;
                Path target = music.toPath().resolve(source.relativize(path).toString());
                Files.createDirectories(target.getParent());
                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("media.dir", music.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        return music;
    }

    /** A new user's first start: the songs on the device, the launcher, permissions allowed, on to the home screen. */
    public static Activity home() throws Exception {
        device();
        return launch();
    }

    /** The launcher on to the home screen, permissions allowed. */
    private static Activity launch() throws Exception {
        Activity activity = open(launcher());
        answerPrompt(activity, true);
        for (Intent intent = awaitNext(activity); intent != null; intent = awaitNext(activity)) {
            activity = open(intent);
            answerPrompt(activity, true);
            if (activity.getClass().getSimpleName().equals("HomeScreen")) return activity;
        }
        throw new AssertionError("the home screen did not open");
    }

    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates the activity an intent names and lets the main looper run. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(activity);
        idle(3);
        return activity;
    }

    /** A user answering the permission prompt, if the activity shows one. */
    public static void answerPrompt(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(3);
    }

    /** The next activity that the app started, from the activity or from the application. */
    public static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** next(activity), giving the app's background work (the splash's folder scan) up to 10 s to post it. */
    public static Intent awaitNext(Activity activity) throws InterruptedException {
        Intent intent = next(activity);
        for (int i = 0; intent == null && i < 100; i++) {
            Thread.sleep(100);
            idle(1);
            intent = next(activity);
        }
        return intent;
    }

    /** The process ends and a new one starts on what the app stored: its screens finish, then the application's onCreate (TestMusicPlayerApplication's: reset() first). */
    public static void newProcess() {
        for (Activity screen : screens) screen.finish();
        idle(1);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** newProcess(), then the launcher on to the home screen; the device keeps its songs as they are. */
    public static Activity restart() throws Exception {
        newProcess();
        return launch();
    }

    /** The app keeps singletons and state in static fields, which outlive one test's application: clears them. */
    public static void reset() {
        screens.clear();
        app.player.core.visualizer.VisualizerManager.attachedView = null;
        app.player.core.visualizer.VisualizerManager.updateRegistration();
        com.un4seen.bass.BASS.BASS_Free();
        app.prefs.SettingsStore.instance = null;
        app.database.SongDatabase.instance = null;
        app.promo.apps.AppListProvider.instance = null;
        b.g.a.h.instance = null;
        com.dorredor.musicplayer.Musicmanager.MusicPreferance.playingSongDetail = null;
        com.dorredor.musicplayer.Musicmanager.MediaController.sStream = 0;
        com.dorredor.musicplayer.Musicmanager.MediaController.listener = null;
        com.dorredor.musicplayer.Musicmanager.MediaController.floatinglistener = null;
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.dorredor.musicplayer.Musicmanager.MediaController.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.dorredor.musicplayer.Activities.SplashScreen.class, "sharedRequestQueue", null);
        MusicPlayerApplication.allSongsCursor = MusicPlayerApplication.songCursor = null;
        MusicPlayerApplication.albumsCursor = MusicPlayerApplication.artistsCursor = MusicPlayerApplication.genresCursor = null;
        MusicPlayerApplication.themes.clear();
        MusicPlayerApplication.folderList.clear();
        MusicPlayerApplication.songIds.clear();
        b.g.a.h.c = 0;
        for (app.model.Holder<?> filter : app.model.Equalizer.filters) filter.index = 0;
        com.dorredor.musicplayer.Activities.LocalFldrForLyricsScreen.storageRoots.clear();
        com.dorredor.musicplayer.Activities.SongAddScreen.selectedIds.clear();
        com.dorredor.musicplayer.Activities.PlaylistSongslistScreen.playlistSongIds.clear();
        com.gun0912.tedpermission.TedPermissionActivity.D = null;
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The text of the view textId in each row of a list. */
    public static List<String> names(ViewGroup list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i).findViewById(textId)));
        return names;
    }

    /** The row of a list whose view textId shows the text. */
    public static View row(ViewGroup list, int textId, String text) {
        int i = names(list, textId).indexOf(text);
        if (i < 0) throw new AssertionError(text + " is not in " + names(list, textId));
        return list.getChildAt(i);
    }

    /** The views on show under root, each before its children; a list's rows top to bottom as seen (a dragged row keeps its view). */
    public static List<View> shown(View root) {
        List<View> found = new ArrayList<>();
        if (!root.isShown()) return found;
        found.add(root);
        if (!(root instanceof ViewGroup)) return found;
        List<View> children = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) children.add(((ViewGroup) root).getChildAt(i));
        if (root instanceof RecyclerView) children.sort(Comparator.comparingInt(View::getTop));
        for (View child : children) found.addAll(shown(child));
        return found;
    }

    /** The texts on show under root, in the order of shown(root). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : shown(root)) if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(text(view));
        return texts;
    }

    /** The file that a shared media store uri stands for, as the receiving app reads it. */
    public static String path(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A song file: 8 kHz mono 8-bit WAV of a 440 Hz tone lasting the given seconds. */
    public static void wav(File file, int seconds) throws Exception {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        byte[] second = new byte[8000];
        for (int i = 0; i < 8000; i++) second[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000));
        for (int s = 0; s < seconds; s++) b.put(second);
        Files.createDirectories(file.toPath().getParent());
        Files.write(file.toPath(), b.array());
    }
}
