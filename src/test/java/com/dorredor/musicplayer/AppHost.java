package com.dorredor.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;
import media.store.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The host's part: a device with songs in its music folder, the launcher, the permission prompt, screen hand-overs. */
public final class AppHost {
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

    /** The app keeps singletons and state in static fields, which outlive one test's application: clears them. */
    public static void reset() {
        com.un4seen.bass.BASS.BASS_Free();
        app.prefs.SettingsStore.instance = null;
        app.database.SongDatabase.instance = null;
        app.promo.apps.AppListProvider.instance = null;
        com.dorredor.musicplayer.Musicmanager.MusicPreferance.playingSongDetail = null;
        com.dorredor.musicplayer.Musicmanager.MediaController.sStream = 0;
        com.dorredor.musicplayer.Musicmanager.MediaController.listener = null;
        com.dorredor.musicplayer.Musicmanager.MediaController.floatinglistener = null;
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.dorredor.musicplayer.Musicmanager.MediaController.class, "instance", null);
        MusicPlayerApplication.allSongsCursor = MusicPlayerApplication.songCursor = null;
        MusicPlayerApplication.albumsCursor = MusicPlayerApplication.artistsCursor = MusicPlayerApplication.genresCursor = null;
        MusicPlayerApplication.themes.clear();
        MusicPlayerApplication.folderList.clear();
        MusicPlayerApplication.songIds.clear();
        b.g.a.h.c = 0;
        for (app.model.Holder<?> filter : app.model.Equalizer.filters) filter.index = 0;
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
