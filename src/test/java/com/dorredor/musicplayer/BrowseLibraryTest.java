/*
 * Launches the app under Robolectric through AppHost and checks what the Library tabs show for the
 * stub songs, for an empty music folder, and after a restart. Each tab is reached by clicking its
 * header and idling the looper. The list read is the first RecyclerView that AppHost.shown finds,
 * and each row becomes the list of its visible texts, so expectations read like [Title, Artist,
 * 0:02].
 */
package com.dorredor.musicplayer;

import static com.dorredor.musicplayer.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.album.ui.AlbumSongsFragment;
import app.album.ui.ArtistListFragment;
import com.dorredor.musicplayer.Activities.AlbumSongsListScreen;
import com.dorredor.musicplayer.Activities.ArtistSongListScreen;
import com.musicplayer.volumnbooster.audioplayer.R;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Library tabs list the media store's songs, albums, artists, genres and folders; rows open their songs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseLibraryTest {
    /**
     * Tab headers in the same order as the empty-state texts expected below.
     */
    private static final int[] TABS = {R.id.relSongs, R.id.relAlbums, R.id.relArtist, R.id.relGenre, R.id.relFolder};

    @Before
    public void start() {
        // AsyncTasks run at once on the calling thread, so queries the tabs start in the
        // background have finished before the lists are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void tabsListTheLibraryAndAlbumAndArtistRowsOpenTheirSongs() throws Exception {
        Activity home = AppHost.home();
        // Four songs across two albums, two artists, two genres and two folders make up the stub
        // library these expectations assume.
        assertEquals("[Blue Tone, Test Artist B, 0:02] [Evening Tone, Test Artist A, 0:01] [Morning Tone, Test Artist A, 0:01] "
                + "[Quiet Tone, Test Artist B, 0:01]", rows(tab(home, R.id.relSongs)));
        assertEquals("[First Album, 2 songs] [Second Album, 2 songs]", rows(tab(home, R.id.relAlbums)));
        assertEquals("[Test Artist A, 2 songs | 1 album] [Test Artist B, 2 songs | 1 album]", rows(tab(home, R.id.relArtist)));
        assertEquals("[Pop, 2 songs] [Jazz, 2 songs]", rows(tab(home, R.id.relGenre)));
        // Folder rows also show a path after the count; the regex drops it, turning a row like
        // [Music, 3 songs, /x/Music] into [Music, 3 songs].
        assertEquals("[more, 1 song] [Music, 3 songs]", rows(tab(home, R.id.relFolder)).replaceAll(", /[^,]*", ""));
        // a row bound again closes the songs cursor of its earlier bind
        RecyclerView albums = tab(home, R.id.relAlbums);
        // The cursor is captured from the first holder before the adapter is made to bind its rows
        // again.
        Cursor albumSongs = ((AlbumSongsFragment.AlbumAdapter.AlbumViewHolder) albums.holders.get(0)).songsCursor;
        albums.adapter.a_5.b();
        RecyclerView artists = tab(home, R.id.relArtist);
        Cursor artistSongs = ((ArtistListFragment.ArtistAdapter.ArtistViewHolder) artists.holders.get(0)).songsCursor;
        artists.adapter.a_5.b();
        assertTrue(albumSongs.isClosed() && artistSongs.isClosed());

        row(tab(home, R.id.relAlbums), "Second Album").performClick();
        // The album row's click must have started AlbumSongsListScreen; open checks the class
        // before building it.
        Activity album = open(home, AlbumSongsListScreen.class);
        // The first visible text on the album screen is the album's title.
        assertEquals("Second Album", texts(album.getWindow().getDecorView()).get(0));
        assertEquals("[Blue Tone, Test Artist B, 0:02] [Quiet Tone, Test Artist B, 0:01]", rows(list(album)));

        row(tab(home, R.id.relArtist), "Test Artist A").performClick();
        Activity artist = open(home, ArtistSongListScreen.class);
        assertEquals("[First Album, 2 songs]", rows(list(artist)));
        // The artist screen first lists albums; TRACKS switches the same list to songs, and the
        // idle lets it reload.
        withText(artist, "TRACKS").performClick();
        AppHost.idle(1);
        assertEquals("[Evening Tone, Test Artist A, 0:01] [Morning Tone, Test Artist A, 0:01]", rows(list(artist)));
    }

    @Test
    public void emptyMusicFolderShowsEachTabsEmptyState() throws Exception {
        // An empty temporary folder as the media source leaves the music folder without songs.
        System.setProperty("media.source", Files.createTempDirectory("nosongs").toString());
        Activity home = AppHost.home();
        List<String> shown = new ArrayList<>();
        for (int tab : TABS) {
            home.findViewById(tab).performClick();
            AppHost.idle(1);
            // Only the selected tab's list is on show, so the first visible text starting with "No
            // " is that tab's empty state.
            shown.add(((TextView) withText(home, "No ")).getText().toString());
        }
        assertEquals(Arrays.asList("No Song Found!", "No Album Found!", "No Artist Found!", "No Genre Found!", "No Folder Found!"), shown);
    }

    @Test
    public void libraryReopensOnTheLastTab() throws Exception {
        tab(AppHost.home(), R.id.relGenre);
        // After the restart the first list on show holds the Genre rows, so the chosen tab
        // survived the new process.
        assertEquals("[Pop, 2 songs] [Jazz, 2 songs]", rows(list(AppHost.restart())));
    }

    private static RecyclerView tab(Activity home, int tab) {
        home.findViewById(tab).performClick();
        // One second lets the clicked tab load and lay out its list before list() looks for it.
        AppHost.idle(1);
        return list(home);
    }

    private static Activity open(Activity from, Class<?> screen) throws Exception {
        AppHost.idle(1);
        // The intent comes from whichever started last, the activity or the application.
        Intent intent = AppHost.next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppHost.open(intent);
    }

    /** The list on show. */
    private static RecyclerView list(Activity activity) {
        // Hidden lists of other tabs are skipped because shown() leaves out views not on show;
        // parents come before their children.
        for (View view : AppHost.shown(activity.getWindow().getDecorView())) if (view instanceof RecyclerView) return (RecyclerView) view;
        throw new AssertionError("no list on show");
    }

    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Rows are joined with single spaces, each as the toString of its text list, for example
        // [First Album, 2 songs] [Second Album, 2 songs].
        for (int i = 0; i < list.getChildCount(); i++) out.append(i > 0 ? " " : "").append(texts(list.getChildAt(i)));
        return out.toString();
    }

    private static View row(RecyclerView list, String text) {
        // Matches a whole text of the row, not a part of one.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text + " is not listed");
    }

    /** The first text on show that starts with the given words. */
    private static View withText(Activity activity, String start) {
        for (View view : AppHost.shown(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return view;
        }
        throw new AssertionError(start + " is not on show");
    }
}
