/*
 * Filters the lyrics screen's list as the user types: each change rebuilds allSongs from
 * relatedSongs and tells the adapter to redraw.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorredor.musicplayer.Activities.LocalLyricsScreen;

import java.util.List;
import java.util.stream.Collectors;

public class LyricsSearchWatcher implements TextWatcher {

    public final LocalLyricsScreen screen;

    public LyricsSearchWatcher(LocalLyricsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        List items;
        // filter and get data
        if (s.length()<=0){
            screen.allSongs.clear();
            items = screen.relatedSongs;
        }
        else {
            // The filter runs over the full relatedSongs list and then replaces allSongs, so each
            // keystroke filters from the complete set.
            items = screen.relatedSongs.stream()
                    .filter(lrcFile -> {
                        // Case-insensitive substring test on the name, so the query "love" keeps
                        // "My_Love.lrc" but drops "Hello.lrc".
                        return lrcFile.getName().toLowerCase().contains(s.toString().toLowerCase());
                    })
                    .collect(Collectors.toList());

            screen.allSongs.clear();

        }

        screen.allSongs.addAll(items);
        // Without this call the list view keeps drawing the old entries.
        screen.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
