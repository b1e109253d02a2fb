/*
 * Lists the device's genres in a RecyclerView, with each row showing its song count and artwork,
 * and offers play, enqueue, add-to-playlist, artwork, share and delete actions on one genre's
 * songs. onCreateView replaces the shared genre cursor kept in MusicPlayerApplication and hands it
 * to GenreAdapter; bindView runs one songs query per bound row and wires every row action to that
 * cursor. settings.getAlbumType() decides the style throughout: 0 gives a vertical list whose row
 * menu is an inline ExpandableLayout, and any other value gives a two-column grid whose menu is a
 * PopupWindow. Deleting a genre goes through hideGenre, which records the name, narrows the stored
 * genre selection, requeries, and swaps the new cursor into the static adapter.
 */
package app.album.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.database.SongDatabase;
import app.model.PresetRecord;
import app.prefs.SettingsStore;
import app.prefs.StringListTypeToken;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;

import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.AlbumSongsListScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.google.gson.Gson;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class GenreSongsFragment extends SongEditorFragment {
    /**
     * Static so the static hideGenre and the adapter can reach it; queries, intents and the popup
     * inflater all use this context rather than the fragment's own.
     */
    public static Context appContext;
    /**
     * Static so replaceCursorAt can swap cursors without a fragment reference; onCreateView
     * replaces it each time the view is built.
     */
    public static GenreAdapter adapter;
    public SettingsStore settings;
    public SongDatabase database;
    /**
     * The inline menu recorded as open in list mode, or null; onMoreClicked handles an open one
     * before recording another, so only one is tracked at a time.
     */
    public ExpandableLayout expandedLayout;
    /**
     * Maps a genre name to the string passed to MediaUtils.loadBitmap; reloaded from
     * settings.getGenreArt() in M and after artwork changes, and read in bindView.
     */
    public HashMap<String,String> albumArtPaths = new HashMap<>();
    /**
     * Inflates the layout, requeries genres, picks a list or grid layout manager, and shows either
     * the list or the empty-state text depending on the cursor's row count.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album_song_list,null);
        settings = SettingsStore.getInstance(appContext);
        database = SongDatabase.getInstance(appContext);
        // The genre cursor is shared through MusicPlayerApplication, so an open one left from an
        // earlier view is closed before it is replaced here.
        if (MusicPlayerApplication.genresCursor != null && !MusicPlayerApplication.genresCursor.isClosed())
            MusicPlayerApplication.genresCursor.close();
        // Filter and order come from settings; these are the same two values hideGenre reads when
        // it requeries after a delete.
        MusicPlayerApplication.genresCursor = MediaUtils.getInstance().queryGenres(appContext, settings.getGenreSelectionArg(),settings.getGenreSortArg());
        final RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_grid);
        LinearLayout rootView = (LinearLayout) v.findViewById(R.id.llroot);
        // One-element arrays are passed by reference, so the two layout listeners and
        // FabVisibilityListener share the same int slots.
        final int[] recyclerMaxHeight = new int[1];
        final int[] layoutMaxHeight = new int[1];
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new RecyclerHeightListener3(this, recyclerView, recyclerMaxHeight));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener5(this, rootView, layoutMaxHeight));

        recyclerView.h(new FabVisibilityListener(this, recyclerMaxHeight, layoutMaxHeight));
        // Album type 0 gives a vertical linear list and any other value a grid of 2 columns.
        // onCreateViewHolder and onMoreClicked test the same setting, so the item layout and the
        // menu style match the layout manager chosen here.
        if (settings.getAlbumType() == 0)
        {
            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
        } else {
            RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(V(), 2);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
        }
        adapter = new GenreAdapter(appContext, MusicPlayerApplication.genresCursor);
        recyclerView.setAdapter(adapter);
        TextView noSongTxt = (TextView)v.findViewById(R.id.txtNoSong);
        noSongTxt.setText("No Genre Found!");
        // With zero genres the "No Genre Found!" text is shown and the list is hidden; with one or
        // more, the reverse.
        if (MusicPlayerApplication.genresCursor.getCount() > 0)
        {
            noSongTxt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noSongTxt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        return v;
    }
    /**
     * Binds one genre per cursor row; bindView reads the MediaStore.Audio.Genres NAME and _ID
     * columns with getColumnIndexOrThrow, so a cursor lacking either throws.
     */
    public class GenreAdapter extends CursorRecyclerAdapter {

        public GenreAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Picks the list or grid item layout from the same album type as the layout manager;
            // GenreViewHolder looks up the same view ids in either layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(settings.getAlbumType() == 0 ? R.layout.inflate_list_item : R.layout.inflate_grid_item, parent, false);
            GenreViewHolder vh = new GenreViewHolder(v);
            return vh;
        }

        /**
         * Rebinds a recycled holder. It reads the genre name and id, runs a fresh songs query for
         * that name with the track selection and sort settings, and shows the count and artwork.
         * It then attaches listeners that all act on that songs cursor and on the position given
         * at bind time.
         */
        @Override
        public void bindView(RecyclerView.b0 viewHolder, Cursor cursor, final int position) {
            final GenreViewHolder holder = (GenreViewHolder) viewHolder;
            PresetRecord item = new PresetRecord();
            item.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));
            item.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));
            // The cursor from the holder's previous binding goes to closeUnlessPlaying before the
            // reference is overwritten with the new query.
            MediaUtils.closeUnlessPlaying(holder.songsCursor);
            final Cursor songsList = database.getSongsByGenre(item.name, settings.getTrackSelectionArg(),settings.getTrackSortArg());
            holder.songsCursor = songsList;
            // The song count is the row count of the filtered songs query, so track selection
            // settings change it.
            item.value = songsList.getCount();
            holder.titleView.setText(item.name);
            // Only counts above 1 take the plural: 2 shows "2 songs", while 1 shows "1 song" and 0
            // shows "0 song".
            if (item.value > 1) {
                holder.subtitleView.setText(item.value + " songs");
            } else {
                holder.subtitleView.setText(item.value + " song");
            }
            Bitmap artwork = null;
            // Artwork is keyed by genre name, not id; with no entry, or when loadBitmap gives
            // null, the default genre icon is shown instead.
            if (albumArtPaths.containsKey(item.name)) {
                artwork = MediaUtils.getInstance().loadBitmap(albumArtPaths.get(item.name));
            }
            // A recycled holder may still carry an expanded menu from another row, so it is reset.
            // expandedLayout is cleared if it pointed at this layout, so onMoreClicked never acts
            // on a row that now shows a different genre.
            holder.expandableLayout.setExpanded(false);
            if (expandedLayout == holder.expandableLayout) {
                expandedLayout = null;
            }
            if (artwork != null) {
                holder.albumArtView.setVisibility(View.VISIBLE);
                holder.defaultIcon.setVisibility(View.GONE);
                holder.albumArtView.setImageBitmap(artwork);
            } else {
                holder.albumArtView.setVisibility(View.GONE);
                holder.defaultIcon.setVisibility(View.VISIBLE);
                holder.defaultIcon.setImageDrawable(GenreSongsFragment.this.v().getDrawable(R.drawable.ic_genre));
            }
            // Final copy so the anonymous listeners below can capture the record.
            final PresetRecord finalItem = item;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGenreSongs(finalItem, view);
                }
            });
            holder.playText.setText("Play");
            // Each inline action calls a() on the holder's layout, sets a duration of 300 and
            // clears expandedLayout, so no layout stays recorded as open after an action.
            holder.playNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaUtils.getInstance().playAll(songsList,GenreSongsFragment.this.W());
                    holder.expandableLayout.a();
                    holder.expandableLayout.setDuration(300);
                    expandedLayout = null;
                }
            });
            holder.enqueueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaUtils.getInstance().enqueueSongs(appContext, songsList);
                    holder.expandableLayout.a();
                    holder.expandableLayout.setDuration(300);
                    expandedLayout = null;
                }
            });
            holder.addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddToPlaylistClicked(holder, position, finalItem, view);
                }
            });
            holder.artworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback reloads albumArtPaths from settings, then refreshes only this
                    // row's bound position through MediaUtils.runOnUiThread.
                    showChangeArtDialog(finalItem, () -> {
                        albumArtPaths = settings.getGenreArt();
                        MediaUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshItem(position);
                            }
                        });
                    });
                    holder.expandableLayout.a();
                    holder.expandableLayout.setDuration(300);
                    expandedLayout = null;
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.expandableLayout.a();
                    holder.expandableLayout.setDuration(300);
                    expandedLayout = null;
                    // Shares the URIs of every song in this genre's cursor; the menu is reset
                    // before the share starts.
                    MediaUtils.getInstance().shareSongs(GenreSongsFragment.this.V(), MediaUtils.getInstance().getSongUris(songsList), null);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.expandableLayout.a();
                    holder.expandableLayout.setDuration(300);
                    expandedLayout = null;
                    // The genre is hidden only from the dialog's callback, using the position
                    // captured at bind time.
                    showDeleteDialog(3, finalItem, () -> removeGenreFromItem(finalItem, position));
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMoreClicked(holder, finalItem, songsList, position, view);
                }
            });
        }

        /**
         * In list mode (album type 0) this toggles the row's inline menu; otherwise it shows a
         * PopupWindow at the more button with the same actions, minus edit, trim and ringtone.
         */
        public void onMoreClicked(GenreViewHolder holder, PresetRecord item, Cursor songsList, int position, View view)
        {
            if (settings.getAlbumType() == 0)
            {
                // Any layout already open first gets a duration of 300 and d(false, true), so at
                // most one inline menu is recorded as open.
                if (expandedLayout != null) {
                    expandedLayout.setDuration(300);
                    expandedLayout.d(false, true);
                }

                // Tapping the same row again only clears the record, which toggles it shut. A
                // different row is given c() after 300 ms, the same value as the duration set
                // above, and only then recorded in expandedLayout.
                if (expandedLayout == holder.expandableLayout)
                    expandedLayout = null;
                else {
                    final GenreViewHolder finalHolder = holder;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalHolder.expandableLayout.c();
                            expandedLayout = finalHolder.expandableLayout;
                        }
                    }, 300L);
                }
            } else {
                LayoutInflater layoutInflater = (LayoutInflater) appContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.item_more_tracks,null);
                // Measuring with UNSPECIFIED specs lets the content report its natural size before
                // the WRAP_CONTENT popup is built.
                customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The final true makes the popup focusable, so it takes input while shown.
                final PopupWindow popupWindow = new PopupWindow(
                        customView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        true
                );
                popupWindow.setElevation(20);
                Rect location = MediaUtils.getInstance().getViewRect(holder.moreButton);
                popupWindow.showAtLocation(holder.moreButton, Gravity.TOP|Gravity.LEFT, location.left, location.bottom);
                popupWindow.showAsDropDown(holder.moreButton,0,5);
                TextView txtNext = (TextView) customView.findViewById(R.id.txtPlayNext);
                TextView txtEnqueue = (TextView) customView.findViewById(R.id.txtEnqueue);
                TextView txtAddToPlaylist = (TextView) customView.findViewById(R.id.txtAddToPlaylist);
                TextView txtTrimTrack = (TextView) customView.findViewById(R.id.txtTrim);
                TextView txtSetAsRingtone = (TextView) customView.findViewById(R.id.txtSetAsRingtone);
                TextView txtArtwork = (TextView) customView.findViewById(R.id.txtArtwork);
                TextView txtEditTrackInfo = (TextView) customView.findViewById(R.id.txtEditTrack);
                TextView txtShare = (TextView) customView.findViewById(R.id.txtShare);
                TextView txtDelete = (TextView) customView.findViewById(R.id.txtDelete);
                // The edit, trim and ringtone entries are hidden for genre rows; the first entry
                // is relabelled "Play" and plays the whole songs cursor.
                txtEditTrackInfo.setVisibility(View.GONE);
                txtTrimTrack.setVisibility(View.GONE);
                txtSetAsRingtone.setVisibility(View.GONE);
                txtNext.setText("Play");
                txtNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        MediaUtils.getInstance().playAll(songsList, appContext);
                    }
                });
                txtEnqueue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaUtils.getInstance().enqueueSongs(appContext, songsList);
                        popupWindow.dismiss();
                    }
                });
                txtAddToPlaylist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addToPlaylistFromPopup(position, item, popupWindow, view);
                    }
                });
                txtArtwork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same artwork refresh as in list mode, except that it calls d(position)
                        // directly instead of going through refreshItem.
                        showChangeArtDialog(item, () -> {
                            albumArtPaths = settings.getGenreArt();
                            MediaUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    d(position);
                                }
                            });
                        });
                        popupWindow.dismiss();
                    }
                });
                txtShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                       MediaUtils.getInstance().shareSongs(GenreSongsFragment.this.V(), MediaUtils.getInstance().getSongUris(songsList), null);
                    }
                });

                txtDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hiding happens only in the dialog callback; the popup is dismissed right
                        // after the dialog is requested, without waiting for the answer.
                        showDeleteDialog(3, item, () -> removeGenreFromPopup(item, position));
                        popupWindow.dismiss();
                    }
                });
            }
        }

        /**
         * Resets the inline menu like the other list actions, then opens AddsongToPlaylistScreen
         * with presetFour as type, the bound position and the genre name as extras.
         */
        public void onAddToPlaylistClicked(GenreViewHolder holder, int position, PresetRecord item, View view)
        {
            holder.expandableLayout.a();
            holder.expandableLayout.setDuration(300);
            expandedLayout = null;
            Intent intent = new Intent(appContext, AddsongToPlaylistScreen.class);
            intent.putExtra("type",MediaUtils.getInstance().presetFour);
            intent.putExtra("pos", position);
            intent.putExtra("name",item.name);
            startActivity(intent);
        }

        /**
         * Popup counterpart of onAddToPlaylistClicked: it sends the same three extras and
         * dismisses the popup after starting the activity.
         */
        public void addToPlaylistFromPopup(int position, PresetRecord item, PopupWindow popupWindow, View view)
        {
            Intent intent = new Intent(appContext, AddsongToPlaylistScreen.class);
            intent.putExtra("type",MediaUtils.getInstance().presetFour);
            intent.putExtra("pos", position);
            intent.putExtra("name",item.name);
            startActivity(intent);
            popupWindow.dismiss();
        }

        /**
         * Popup and inline delete both reach hideGenre with the genre name and the position
         * captured when the row was bound.
         */
        public void removeGenreFromPopup(PresetRecord item, int position)
        {
            hideGenre(GenreSongsFragment.this,item.name, position);
        }

        /**
         * Used by the inline artwork callback with the row's bound position and a count of 1.
         */
        public void refreshItem(int position)
        {
            a_5.d(position, 1);
        }

        public void removeGenreFromItem(PresetRecord item, int position)
        {
            hideGenre(GenreSongsFragment.this,item.name, position);
        }

        /**
         * Opens AlbumSongsListScreen with type 2 and the genre name; the genre is passed by name,
         * not by its id.
         */
        public void openGenreSongs(PresetRecord item, View v)
        {
            Intent intent = new Intent(appContext, AlbumSongsListScreen.class);
            intent.putExtra("type", 2);
            intent.putExtra("name",item.name);
            startActivity(intent);
        }

        /**
         * Holds one row's views, looked up once by id, plus songsCursor, the songs query from the
         * row's latest binding, which bindView replaces on every rebind.
         */
        public class GenreViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public ImageView defaultIcon, albumArtView, moreButton;
            public ExpandableLayout expandableLayout;
            public RelativeLayout playNextButton, enqueueButton, addToPlaylistButton,
                    artworkButton, shareButton, deleteButton;
            public TextView playText;
            public Cursor songsCursor;
            public GenreViewHolder(View itemView){
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.line1);
                subtitleView = (TextView) itemView.findViewById(R.id.line2);
                defaultIcon = (ImageView) itemView.findViewById(R.id.iconDefault);
                albumArtView = (ImageView) itemView.findViewById(R.id.imgAlbumArt);
                moreButton = (ImageView) itemView.findViewById(R.id.imgMore);
                expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.llMoreExpand);
                playNextButton = (RelativeLayout) itemView.findViewById(R.id.llNext);
                enqueueButton = (RelativeLayout) itemView.findViewById(R.id.llEnqueue);
                addToPlaylistButton = (RelativeLayout) itemView.findViewById(R.id.llPlaylist);
                artworkButton = (RelativeLayout) itemView.findViewById(R.id.llArtwork);
                shareButton = (RelativeLayout) itemView.findViewById(R.id.llShare);
                deleteButton = (RelativeLayout) itemView.findViewById(R.id.llDelete);
                playText = (TextView)itemView.findViewById(R.id.txtNext);
            }
        }
    }
    /**
     * Sets E, then reloads settings and albumArtPaths from the stored genre art, so later bindings
     * see the latest artwork.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void M(){
        E = true;
        settings = SettingsStore.getInstance(appContext);
        albumArtPaths = settings.getGenreArt();
    }

    // Remembers the genre as deleted and excludes it from the stored genre query.
    public static void hideGenre(GenreSongsFragment fragment, final String itemName, final int pos)
    {
        SettingsStore settings = fragment.settings;
        List<String> deletedIds;
        // An empty or absent deletedGenreid preference starts a fresh list; otherwise the stored
        // JSON array of names is parsed by Gson using the type from StringListTypeToken.
        if (SettingsStore.sharedPreferences.getString("deletedGenreid", "").equals("")) {
            deletedIds = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            Type listType = new StringListTypeToken(settings).getType();
            deletedIds = gson.fromJson(SettingsStore.sharedPreferences.getString("deletedGenreid", ""), listType);
        }
        // The name is appended without a membership check, so hiding the same name twice stores it
        // twice; the whole list is then written back as JSON.
        deletedIds.add(itemName);
        String deletedJson = new Gson().toJson(deletedIds);
        CommonUtils.putPreference(settings, settings.editor, "deletedGenreid", deletedJson);
        String folderSelectionArg = fragment.settings.getGenreSelectionArg();
        final String genreSelection;
        // The new clause is ANDed onto the existing selection, or stands alone when that selection
        // is empty. sqlEscapeString quotes the name and doubles any single quote, so Rock's gives
        // name != 'Rock''s'.
        if (!folderSelectionArg.equalsIgnoreCase("") && !folderSelectionArg.isEmpty())
            genreSelection = folderSelectionArg + " and "+ MediaStore.Audio.Genres.NAME +" != " + DatabaseUtils.sqlEscapeString(itemName);
        else
            genreSelection = MediaStore.Audio.Genres.NAME + " != " + DatabaseUtils.sqlEscapeString(itemName);
        // Saved under genreSelectionArg before the requery, alongside the deleted-name list
        // written above.
        settings.editor.putString("genreSelectionArg", genreSelection).commit();
        // The requery runs on the calling thread. Only the adapter update is posted to
        // mainHandler, with pos and the new cursor captured.
        final Cursor genreCursor = MediaUtils.getInstance().queryGenres(appContext, genreSelection,fragment.settings.getGenreSortArg());
        Runnable refreshFoldersCallback = new Runnable() {
            public void run() {
                replaceCursorAt(pos, genreCursor);
            }
        };
        MusicPlayerApplication.mainHandler.post(refreshFoldersCallback);
    }

    /**
     * Passes pos and 1 to a_5.f, swaps the new genre cursor into the static adapter, then passes
     * pos and the row count of the cursor returned by swapCursor to a_5.d; adapter must already
     * have been set by onCreateView.
     */
    public static void replaceCursorAt(int pos, Cursor cursor) {
        adapter.a_5.f(pos, 1);
        cursor = adapter.swapCursor(cursor);
        adapter.a_5.d(pos, cursor.getCount());
    }
}
