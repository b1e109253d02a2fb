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
            // The filter is collected before allSongs is cleared and then replaces it, so each
            // keystroke narrows the previous result.
            items = screen.allSongs.stream()
                    .filter(lrcFile -> {
                        return lrcFile.getName().toLowerCase().contains(s.toString().toLowerCase());
                    })
                    .collect(Collectors.toList());

            screen.allSongs.clear();

        }

        screen.allSongs.addAll(items);
        screen.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
