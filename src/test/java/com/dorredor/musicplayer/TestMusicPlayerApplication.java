package com.dorredor.musicplayer;

/**
 * Robolectric creates this in place of MusicPlayerApplication (the test application it looks for by name): each test's
 * application then starts as a new process would, with the static fields that the last test's application left cleared.
 */
public class TestMusicPlayerApplication extends MusicPlayerApplication {
    /** Each test's device holds the songs of stubs/media unless the test names another folder (AppHost.device()). */
    public TestMusicPlayerApplication() {
        System.clearProperty("media.source");
    }

    @Override
    public void onCreate() {
        AppHost.reset();
        super.onCreate();
    }
}
