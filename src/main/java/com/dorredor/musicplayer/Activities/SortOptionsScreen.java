/*
 * Shows up to eight sort choices for one of four library lists, picked by the "type" extra (1
 * songs, 2 albums, 3 artists, 4 folders), and applies the chosen one. onCreate relabels and hides
 * rows per type, reads the saved choice index into sortOption and highlights that row. Each row
 * click resets every row through updateLayoutBackgrounds and then tints the clicked one. applySort
 * saves the index and a sort string, re-queries the matching shared cursor and swaps it into that
 * fragment's static adapter, or for folders sorts the shared folderList in place with the static
 * comparators, then closes the screen.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.MediaUtils;
import app.model.AlbumArtInfo;
import app.prefs.SettingsStore;
import app.album.ui.AlbumSongsFragment;
import app.album.ui.ArtistListFragment;
import app.album.ui.FolderFragment;
import app.album.ui.SongsFragment;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Utilities.SquareRelativeLayout;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Sort screen
 */

public class SortOptionsScreen extends f {
    /**
     * The eight selectable rows; a row's place in this order is its option index, from
     * defaultLayout (0, id ll1) to reverseLayout (7, id ll8).
     */
    public SquareRelativeLayout defaultLayout, layoutTwo, layoutThree, layoutFour, titleLayout, yearLayout, dateLayout, reverseLayout;
    /**
     * Index of the highlighted row, 0 to 7. It is loaded from preferences in onCreate, changed by
     * row clicks, and persisted only when Done runs applySort.
     */
    public int sortOption = 0;

    /**
     * Writes go through settings.editor, while onCreate reads the song, album and artist choices
     * through the static SettingsStore.prefs.
     */
    public SettingsStore settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Setting theme
        this.setTheme(MediaUtils.getInstance().getThemeStyle(this));
        // The attribute is resolved after setTheme so the status bar takes the color of the theme
        // just applied, not the manifest theme.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        final int color = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, color);
        setContentView(R.layout.layout_sort_options);

        //Settings instance
        settings = SettingsStore.getInstance(this);

        //Screen type
        Intent intent = getIntent();
        // With a missing or unknown type no branch below runs, sortOption stays 0, and applySort
        // only closes the screen.
        final int type = intent.getIntExtra("type", 0);

        TextView tvDone = findViewById(R.id.imgDone);
        // Done hands the captured type to applySort, which saves the choice and finishes; Back
        // finishes without saving.
        tvDone.setOnClickListener(view -> applySort(type, view));

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());

        // mutate() gives this drawable its own state, so the shuffle-color filter does not spread
        // to other uses of bg_download. This single instance marks whichever row is selected.
        final Drawable bg = a.h.d.a_2.c(this, R.drawable.bg_download).mutate();
        bg.setColorFilter(new PorterDuffColorFilter(MediaUtils.getInstance().getShuffleColor(this), PorterDuff.Mode.SRC_ATOP));

        //RelativeLayouts
        reverseLayout = findViewById(R.id.ll8);
        dateLayout = findViewById(R.id.ll7);
        yearLayout = findViewById(R.id.ll6);
        titleLayout = findViewById(R.id.ll5);
        layoutFour = findViewById(R.id.ll4);
        layoutThree = findViewById(R.id.ll3);
        layoutTwo = findViewById(R.id.ll2);
        defaultLayout = findViewById(R.id.ll1);

        //TextViews
        TextView tvReverse = findViewById(R.id.txt7);
        TextView tvDate = findViewById(R.id.txt6);
        TextView defaultTitle = findViewById(R.id.txt5);
        TextView title = findViewById(R.id.txt4);
        TextView tvYear = findViewById(R.id.txt3);
        TextView tvZ_A = findViewById(R.id.txt2);

        //ImageViews icons
        ImageView imgReverse = findViewById(R.id.img7);
        ImageView imgDate = findViewById(R.id.img6);
        ImageView imgYear = findViewById(R.id.img5);
        ImageView imgZ_A = findViewById(R.id.img4);
        ImageView imgTitle = findViewById(R.id.img3);
        ImageView imgDefaultt = findViewById(R.id.img2);


        TextView heading = findViewById(R.id.txtTitle);

        //Setting background color
        updateLayoutBackgrounds();

        //To show previously selected layout
        if (type == 1) {
            //Song screen
            heading.setText("Songs");
            // Songs keep the labels and icons from the layout file and may use all eight options.
            sortOption = SettingsStore.prefs.getInt("trackSortOpt", 0);

        } else if (type == 2) {

            //Album screen
            heading.setText("Albums");
            tvZ_A.setText("Artist");
            tvYear.setText("Year");
            title.setText("Track Number");
            defaultTitle.setText("Z - A");
            tvDate.setText("Date Added");
            tvReverse.setText("Reverse");

            // Albums hide the eighth row, leaving options 0 to 6, where 6 acts as Reverse in
            // applySort.
            reverseLayout.setVisibility(View.INVISIBLE);

            sortOption = SettingsStore.prefs.getInt("albumSortOpt", 0);

            //Images
            imgDefaultt.setImageDrawable(getDrawable(R.drawable.ic_artist_sort));
            imgTitle.setImageDrawable(getDrawable(R.drawable.ic_year_sort));
            imgZ_A.setImageDrawable(getDrawable(R.drawable.ic_music_note));
            imgYear.setImageDrawable(getDrawable(R.drawable.ic_desc_sort));
            imgDate.setImageDrawable(getDrawable(R.drawable.ic_date_added_sort));
            imgReverse.setImageDrawable(getDrawable(R.drawable.ic_reverse_sort));


        } else if (type == 3) {
            //Artists screen
            heading.setText("Artist");
            tvZ_A.setText("Track Number");
            tvYear.setText("Album Number");
            title.setText("Z - A");
            defaultTitle.setText("Reverse");

            // Artists hide the last three rows, leaving options 0 to 4, where 4 acts as Reverse in
            // applySort.
            reverseLayout.setVisibility(View.INVISIBLE);
            yearLayout.setVisibility(View.INVISIBLE);
            dateLayout.setVisibility(View.INVISIBLE);

            sortOption = SettingsStore.prefs.getInt("artistSortOpt", 0);

            //Images
            imgDefaultt.setImageDrawable(getDrawable(R.drawable.ic_music_note));
            imgTitle.setImageDrawable(getDrawable(R.drawable.ic_album));
            imgZ_A.setImageDrawable(getDrawable(R.drawable.ic_desc_sort));
            imgYear.setImageDrawable(getDrawable(R.drawable.ic_reverse_sort));


        } else if (type == 4) {
            //Folders screen
            heading.setText("Folders");
            tvZ_A.setText("Track Number");
            tvYear.setText("Z - A");
            title.setText("Date Added");
            defaultTitle.setText("Reverse");

            // Folders hide the same three rows, leaving options 0 to 4.
            reverseLayout.setVisibility(View.INVISIBLE);
            yearLayout.setVisibility(View.INVISIBLE);
            dateLayout.setVisibility(View.INVISIBLE);

            // Unlike the other types, the folder choice is read through a getter rather than a raw
            // preference key.
            sortOption = settings.getFolderSortOpt();


            //Images
            imgDefaultt.setImageDrawable(getDrawable(R.drawable.ic_music_note));
            imgTitle.setImageDrawable(getDrawable(R.drawable.ic_desc_sort));
            imgZ_A.setImageDrawable(getDrawable(R.drawable.ic_date_added_sort));
            imgYear.setImageDrawable(getDrawable(R.drawable.ic_reverse_sort));


        }

        //If user has selected any layout before the ribbon will show on that layout
        switch (sortOption) {
            case 0:
                defaultLayout.setBackground(bg);
                break;

            case 1:
                layoutTwo.setBackground(bg);
                break;

            case 2:
                layoutThree.setBackground(bg);
                break;

            case 3:
                layoutFour.setBackground(bg);
                break;

            case 4:
                titleLayout.setBackground(bg);
                break;

            case 5:
                yearLayout.setBackground(bg);
                break;

            case 6:
                dateLayout.setBackground(bg);
                break;

            case 7:
                reverseLayout.setBackground(bg);
                break;

        }


        // Each listener clears all highlights first so only one row is tinted, then records its
        // own index. Nothing is stored until Done.
        defaultLayout.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 0;
            defaultLayout.setBackground(bg);

        });

        layoutTwo.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 1;
            layoutTwo.setBackground(bg);

        });

        layoutThree.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 2;
            layoutThree.setBackground(bg);

        });

        layoutFour.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 3;
            layoutFour.setBackground(bg);

        });
        titleLayout.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 4;
            titleLayout.setBackground(bg);

        });
        yearLayout.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 5;
            yearLayout.setBackground(bg);

        });
        dateLayout.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 6;
            dateLayout.setBackground(bg);

        });
        reverseLayout.setOnClickListener(view -> {
            updateLayoutBackgrounds();
            sortOption = 7;
            reverseLayout.setBackground(bg);

        });


    }

    /**
     * Builds one drawable tinted with the theme's drawerBgColor and gives it to all eight rows. A
     * new mutated copy is made on each call, so tinting it never changes the highlight drawable
     * made in onCreate.
     */
    public final void updateLayoutBackgrounds() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        final int color = typedValue.data;

        final Drawable bg = a.h.d.a_2.c(this, R.drawable.bg_download).mutate();
        bg.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        defaultLayout.setBackground(bg);
        layoutTwo.setBackground(bg);
        layoutThree.setBackground(bg);
        layoutFour.setBackground(bg);
        titleLayout.setBackground(bg);
        yearLayout.setBackground(bg);
        dateLayout.setBackground(bg);
        reverseLayout.setBackground(bg);


    }

    /**
     * This method compares names, ignoring case
     */
    public static int compareByTitle(AlbumArtInfo o1, AlbumArtInfo o2) {
        // Lowercases both names with the default locale and compares them character by character,
        // so "apple" sorts before "Banana". A null name throws a NullPointerException.
        return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
    }

    /**
     * This method compares long values
     */
    public static int compareByDateModified(AlbumArtInfo o1, AlbumArtInfo o2) {
        // Compares the count fields numerically, so 3 sorts before 10, where a text compare would
        // put "10" first.
        return Long.valueOf(o1.count).
                compareTo(Long.valueOf(o2.count));
    }

    /**
     * This method compares the file names (a-z)
     */
    public static int compareByFolderName(AlbumArtInfo o1, AlbumArtInfo o2) {
        // Same comparison as compareByTitle; folder option 2 pairs it with a reverse to get Z to
        // A.
        return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
    }

    /**
     * This method compares the date String values
     *
     * @param df date format
     * @return 0 if a date cannot be parsed
     */
    public static int compareByDateString(DateFormat df, AlbumArtInfo o1, AlbumArtInfo o2) {
        // The artwork field holds date text here. d1 comes from o2 and d2 from o1, so
        // d2.compareTo(d1) orders o1 against o2 and the list ends up earliest first.
        Date d1, d2;
        try {
            Log.e("Afafafadfsad", "==== " + o2.artwork + " ==== " + o1.artwork);
            d1 = df.parse(o2.artwork);
            d2 = df.parse(o1.artwork);
            return d2.compareTo(d1);
        } catch (ParseException e) {
        }
        // Reached when either string fails to parse; the pair then counts as equal and keeps its
        // relative order, because Collections.sort is stable.
        return 0;
    }

    /**
     * As the name tell it applies the sorting methods on given type
     *
     * @param type Type will be verify tracks, albums, artist and folders
     */
    public void applySort(int type, View view) {
        Log.e(" dsasadsadasd ", " ==== " + type);
        if (type == 1) {

            //Tracks section
            settings.editor.putInt("trackSortOpt", sortOption).commit();
            // Each case stores a column name plus " ASC " or " DESC " as the sort order for
            // queryAllSongs. Options 0 and 3 both store "title ASC ".
            switch (sortOption) {

                case 0:
                    settings.editor.putString("trackSortArg", "title" + " ASC ").commit();

                    break;

                case 1:
                    settings.editor.putString("trackSortArg", "album" + " ASC ").commit();

                    break;

                case 2:
                    settings.editor.putString("trackSortArg", "artist" + " ASC ").commit();

                    break;

                case 3:
                    settings.editor.putString("trackSortArg", "title" + " ASC ").commit();

                    break;

                case 4:
                    settings.editor.putString("trackSortArg", "title" + " DESC ").commit();

                    break;

                case 5:
                    settings.editor.putString("trackSortArg", "year" + " DESC ").commit();

                    break;

                case 6:
                    settings.editor.putString("trackSortArg", "date_modified" + " ASC ").commit();

                    break;

                case 7:
                    // Reverse keeps the stored column and flips only its direction, for example
                    // "year DESC " becomes "year ASC ". "DESC" does not contain "ASC", so the
                    // check tells the two apart. Pressing Done twice on Reverse restores the first
                    // order.
                    String newSortArg = settings.getTrackSortArg();
                    if (newSortArg.contains("ASC"))
                        settings.setTrackSortArg(newSortArg.replace("ASC", "DESC"));
                    else
                        settings.setTrackSortArg(newSortArg.replace("DESC", "ASC"));

                    break;

            }

            // The query reads the sort string back after the write above. Its result replaces the
            // application-wide cursor that other code also reads.
            MusicPlayerApplication.allSongsCursor = MediaUtils.getInstance().queryAllSongs(
                    this,
                    settings.getTrackSelectionArg(),
                    settings.getTrackSortArg()
            );
            // SongsFragment.adapter is static and must already be set, or this throws a
            // NullPointerException.
            SongsFragment.adapter.swapCursor(MusicPlayerApplication.allSongsCursor);
            SongsFragment.adapter.a_5.b();

        } else if (type == 2) {

            //Albums section
            settings.editor.putInt("albumSortOpt", sortOption).commit();


            Log.e("ADsadsadsaa", " ==== " + sortOption);
            // Album options: 0 album ascending, 1 artist, 2 minyear, 3 numsongs, 4 album
            // descending, 5 album ascending again, 6 Reverse.
            switch (sortOption) {

                case 0:
                    settings.editor.putString("albumSortArg", "album" + " ASC ").commit();
                    break;

                case 1:
                    settings.editor.putString("albumSortArg", "artist" + " ASC ").commit();
                    break;

                case 2:
                    settings.editor.putString("albumSortArg", "minyear" + " ASC ").commit();
                    break;

                case 3:
                    settings.editor.putString("albumSortArg", "numsongs" + " ASC ").commit();
                    break;


                case 4:
                    settings.editor.putString("albumSortArg", "album" + " DESC ").commit();
                    break;

                case 5:
                    settings.editor.putString("albumSortArg", "album" + " ASC ").commit();
                    break;

                case 6:
                    // Same direction flip as the song Reverse case, applied to the stored album
                    // sort string.
                    String newSortArg = settings.getAlbumSortArg();
                    if (newSortArg.contains("ASC"))
                        settings.setAlbumSortArg(newSortArg.replace("ASC", "DESC"));
                    else
                        settings.setAlbumSortArg(newSortArg.replace("DESC", "ASC"));
                    break;

            }

            // Albums are re-queried with their own selection and the sort string just stored, and
            // the shared albums cursor is replaced.
            MusicPlayerApplication.albumsCursor = MediaUtils.getInstance().queryAlbums(
                    this,
                    settings.getAlbumSelectionArg(),
                    settings.getAlbumSortArg()
            );
            AlbumSongsFragment.adapter.swapCursor(MusicPlayerApplication.albumsCursor);
            AlbumSongsFragment.adapter.a_5.b();

        } else if (type == 3) {

            //Artists Section
            settings.editor.putInt("artistSortOpt", sortOption).commit();
            // Artist options: 0 name ascending, 1 track count, 2 album count, 3 name descending, 4
            // flips the stored direction.
            if (sortOption == 0)
                settings.editor.putString("artistSortArg", "artist" + " ASC ").commit();
            else if (sortOption == 1)
                settings.editor.putString("artistSortArg", "number_of_tracks" + " ASC ").commit();
            else if (sortOption == 2)
                settings.editor.putString("artistSortArg", "number_of_albums" + " ASC ").commit();
            else if (sortOption == 3)
                settings.editor.putString("artistSortArg", "artist" + " DESC ").commit();
            else if (sortOption == 4) {
                //Reverse
                String newSortArg = settings.getArtistSortArg();
                if (newSortArg.contains("ASC"))
                    settings.setArtistSortArg(newSortArg.replace("ASC", "DESC"));
                else
                    settings.setArtistSortArg(newSortArg.replace("DESC", "ASC"));

            }
            // The artist cursor is rebuilt the same way, then swapped into ArtistListFragment's
            // static adapter.
            MusicPlayerApplication.artistsCursor = MediaUtils.getInstance().queryArtists(
                    this,
                    settings.getArtistSelectionArg(),
                    settings.getArtistSortArg()
            );
            ArtistListFragment.adapter.swapCursor(MusicPlayerApplication.artistsCursor);
            ArtistListFragment.adapter.a_5.b();

        } else if (type == 4) {

            //Folder section
            settings.editor.putInt("folderSortOpt", sortOption).commit();
            // Folders are not re-queried; the shared folderList is reordered in place and the
            // adapter is only told to refresh. Options 1 and 2 sort ascending and then reverse,
            // giving the highest count first and names from Z to A.
            if (sortOption == 0)
                Collections.sort(MusicPlayerApplication.folderList, SortOptionsScreen::compareByTitle);
            else if (sortOption == 1) {
                Collections.sort(MusicPlayerApplication.folderList, SortOptionsScreen::compareByDateModified);
                Collections.reverse(MusicPlayerApplication.folderList);
            } else if (sortOption == 2) {
                Collections.sort(MusicPlayerApplication.folderList, SortOptionsScreen::compareByFolderName);
                Collections.reverse(MusicPlayerApplication.folderList);
            } else if (sortOption == 3) {
                // The pattern uses a 12-hour clock with an AM/PM marker, and the English locale
                // lets that marker parse on any device language. Entries in any other format
                // compare as equal.
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                Collections.sort(MusicPlayerApplication.folderList, (o1, o2) -> SortOptionsScreen.compareByDateString(df, o1, o2));
            } else if (sortOption == 4) {
                // Reverses whatever order the list has now, so applying option 4 again brings back
                // the previous order.
                Collections.reverse(MusicPlayerApplication.folderList);
            }
            FolderFragment.folderAdapter.a_5.b();

        }

        // Runs on every path, including an unknown type, so Done always returns to the calling
        // screen.
        finish();

    }
}
