/*
 * Shows a theme picker with a live preview of the music library, and applies one of nine color
 * themes to that preview. onCreate inflates the layout under the current theme style and loads the
 * saved art-path maps. It caches up to nine songs from the shared all-songs cursor, restores the
 * last-played bar, and looks up either the list-row views or the grid-cell views, chosen by the
 * saved library tab and album layout type. It then calls one show method for the saved tab; that
 * method fills up to ten rows or six grid cells through the bind methods and hides the slots that
 * have no data. Tapping a theme tile, its check mark or its image calls applyTheme with an index
 * from 0 to 8, which stores the index, recolors the preview and moves the check mark. Later
 * methods pick between list and grid fields with preference tests that match onCreate's for
 * library values 0 to 4, because the unused set is never looked up.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.MediaUtils;
import app.model.AlbumInfo;
import app.model.ArtistInfo;
import app.model.AlbumArtInfo;
import app.model.GenreInfo;
import app.model.SongInfo;
import app.prefs.SettingsStore;
import app.util.CommonUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every preview view is held in its own field. Rows are numbered 1 to 10 and grid cells 1 to 6,
 * and the show methods always pass same-numbered fields together to a bind method, so row 3's
 * image, name and duration views travel as one group.
 */
public class ThemesetScreen extends f
{
    /**
     * Toolbar and player-bar icons that applyTheme recolors. defaultPlayingImage is the
     * placeholder in the last-played bar, shown when the last song has no art path or the path is
     * a content URI.
     */
    public ImageView menuImage, shuffleImage, sortImage, searchImage,
            prevImage, playPauseImage, nextImage,
            defaultPlayingImage;
    /**
     * The Grid fields are looked up in onCreate only in grid mode, and the Track and albumArt
     * fields only in list mode. The other set stays null for the life of the screen, so any code
     * touching them must sit behind the same mode test. In each slot the default image and the art
     * image are alternatives: the bind methods make one visible and the other GONE.
     */
    public ImageView moreGrid1Image, moreGrid2Image, moreGrid3Image, moreGrid4Image, moreGrid5Image, moreGrid6Image,
            defaultGrid1Image, defaultGrid2Image, defaultGrid3Image, defaultGrid4Image, defaultGrid5Image, defaultGrid6Image,
            albumArtGrid1Image, albumArtGrid2Image, albumArtGrid3Image, albumArtGrid4Image, albumArtGrid5Image, albumArtGrid6Image,
            moreTrack1Image, moreTrack2Image, moreTrack3Image, moreTrack4Image, moreTrack5Image, moreTrack6Image, moreTrack7Image, moreTrack8Image, moreTrack9Image, moreTrack10Image,
            defaultTrack1Image, defaultTrack2Image, defaultTrack3Image, defaultTrack4Image, defaultTrack5Image, defaultTrack6Image, defaultTrack7Image, defaultTrack8Image, defaultTrack9Image, defaultTrack10Image,
            albumArt1Image, albumArt2Image, albumArt3Image, albumArt4Image, albumArt5Image, albumArt6Image, albumArt7Image, albumArt8Image, albumArt9Image, albumArt10Image;
    /**
     * The numbered name, artist, duration and count fields belong to list rows 1 to 10, and the
     * nameGrid and artistGrid fields to grid cells 1 to 6. For album, artist, genre and folder
     * rows, the duration field receives the count or path text instead of a time. The unnumbered
     * fields are the tab labels, the title bar text and the two lines of the last-played bar.
     */
    public TextView name1Text, name2Text, name3Text, name4Text, name5Text, name6Text, name7Text, name8Text, name9Text, name10Text,
            artist1Text, artist2Text, artist3Text, artist4Text, artist5Text,
            artist6Text, artist7Text, artist8Text, artist9Text, artist10Text,
            duration1Text, duration2Text, duration3Text, duration4Text, duration5Text,
            duration6Text, duration7Text, duration8Text, duration9Text, duration10Text,
            albumText, genresText, folderText, artistText, titleText, currentSongNameText, subText, tracksText,
            nameGrid1Text, nameGrid2Text, nameGrid3Text, nameGrid4Text, nameGrid5Text, nameGrid6Text,
            count1Text, count2Text, count3Text, count4Text, count5Text,
            count6Text, count7Text, count8Text, count9Text, count10Text,
            artistGrid1Text, artistGrid2Text, artistGrid3Text, artistGrid4Text, artistGrid5Text, artistGrid6Text;

    /**
     * One check mark per theme tile, in tile order, so check1Image marks theme index 0.
     * updateThemeChecks hides all nine and then shows at most one.
     */
    public ImageView check1Image, check2Image, check3Image, check4Image, check5Image, check6Image, check7Image, check8Image, check9Image;
    /**
     * trackLayout rows and gridLayout cells are the slots the show methods hide when there are
     * fewer items than slots. lastPlayedLayout is the bar that onCreate shows or removes depending
     * on whether a last song is stored.
     */
    public LinearLayout trackLayout1, trackLayout2, trackLayout3, trackLayout4, trackLayout5, trackLayout6, trackLayout7, trackLayout8, trackLayout9, trackLayout10, lastPlayedLayout,
            gridLayout1, gridLayout2, gridLayout3, gridLayout4, gridLayout5, gridLayout6;
    /**
     * The five tab layouts are tinted as a group, with the saved tab given a different tint.
     * mainPreviewLayout carries the theme background, and the albumGrid layouts get a translucent
     * per-cell background in grid mode.
     */
    public RelativeLayout songsLayout, albumsLayout, artistLayout, folderLayout, genreLayout, mainPreviewLayout, titleFrameLayout,
            albumGrid1Layout, albumGrid2Layout, albumGrid3Layout, albumGrid4Layout, albumGrid5Layout, albumGrid6Layout;
    /**
     * Color resolved from the current theme's drawerBgColor attribute in onCreate. It colors the
     * status bar and is the first tint of the unselected tabs, until applyTheme replaces those
     * tints.
     */
    public int drawerBgColor;

    //animation
    public LottieAnimationView lottieAnim1, lottieAnim2, lottieAnim3, lottieAnim4, lottieAnim5, lottieAnim6, lottieAnim7, lottieAnim8, lottieAnim9, lottieAnim10;


    /**
     * Filled in onCreate from the all-songs cursor. When the cursor has more than eight rows the
     * loop stops once nine songs are collected, and otherwise it takes every row, so this list
     * never exceeds nine entries after onCreate.
     */
    public ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
    /**
     * Art file paths keyed by artist id. onCreate replaces this empty map with the one
     * SettingsStore returns, so lookups made before that would always miss.
     */
    public HashMap<Integer, String> artistArtPaths = new HashMap<>();
    /**
     * Album art paths keyed by album id, replaced in onCreate like the artist map. bindAlbum falls
     * back to the placeholder when an id is absent.
     */
    public HashMap<Integer, String> albumArtPaths = new HashMap<>();
    /**
     * Genre art paths keyed by genre name rather than id. Two genres with the same name would
     * therefore share one entry.
     */
    public HashMap<String, String> genreArtPaths = new HashMap<>();
    /**
     * Folder art paths keyed by folder name, which bindFolder looks up for each AlbumArtInfo it
     * binds.
     */
    public HashMap<String, String> folderArtPaths = new HashMap<>();
    /**
     * Preference store obtained in onCreate before any view work. Every other method reads it, so
     * none of them may run before onCreate reaches the art-loading step.
     */
    public SettingsStore themePrefs;

    /**
     * Stores the tapped theme index, then recolors the whole preview in place without recreating
     * the screen. The index must be valid for MusicPlayerApplication.themes, since get would throw
     * before any color is set. For index 2 the switches below give primary #9F802A and accent
     * #FF8000.
     */
    public final void applyTheme(int selectedTheme) {
        // Saved before anything else so that updateThemeChecks, called near the end, sees the new
        // index when it reads getSelectedTheme back from the same preference store.
        CommonUtils.saveInt(themePrefs, themePrefs.preferences, "selectedTheme", selectedTheme);
        // SRC_ATOP replaces the colors of the background drawable's drawn pixels but keeps its
        // alpha, so the shuffle button keeps its shape and takes the theme's button color.
        shuffleImage.getBackground().setColorFilter(MusicPlayerApplication.themes.get(selectedTheme).buttonColor, PorterDuff.Mode.SRC_ATOP);
        mainPreviewLayout.setBackgroundColor(MusicPlayerApplication.themes.get(selectedTheme).backgroundColor);

        // Maps the index to the tab and title color. Index 0 and any value outside 1 to 8 use the
        // default. Theme 6's string has eight hex digits, so it carries an alpha part, and the
        // tabs and title bar are partly see-through over the preview background for that theme.
        String primaryColor;
        switch (selectedTheme) {
            case 1:
                primaryColor = "#06325F";
                break;
            case 2:
                primaryColor = "#67172C";
                break;
            case 3:
                primaryColor = "#9F802A";
                break;
            case 4:
                primaryColor = "#14805D";
                break;
            case 5:
                primaryColor = "#5C6E7D";
                break;
            case 6:
                primaryColor = "#39000000";
                break;
            case 7:
                primaryColor = "#76A377";
                break;
            case 8:
                primaryColor = "#5F7C98";
                break;
            default:
                primaryColor = "#212121";
                break;
        }
        // parseColor accepts both the six-digit and the eight-digit forms used above; a malformed
        // string would throw IllegalArgumentException here.
        int primaryColorInt = Color.parseColor(primaryColor);

        // The accent marks the selected tab, the menu icon and the list-row artist names. Indices
        // 1 and 5 share the same accent, and index 0 takes the default like any unmatched value.
        String accentColor;
        switch (selectedTheme) {
            case 1:
            case 5:
                accentColor = "#FFCD29";
                break;
            case 2:
                accentColor = "#D41948";
                break;
            case 3:
                accentColor = "#FF8000";
                break;
            case 4:
                accentColor = "#1AD169";
                break;
            case 6:
                accentColor = "#FFA229";
                break;
            case 7:
                accentColor = "#BAD199";
                break;
            case 8:
                accentColor = "#C2F1DB";
                break;
            default:
                accentColor = "#FF2959";
                break;
        }
        // The accent is parsed once and reused for every view below that takes it.
        int accentColorInt = Color.parseColor(accentColor);

        // A state set of new int[0] matches every view state, so each ColorStateList acts as one
        // fixed color. All five tabs get the primary color first, so none keeps a tint from an
        // earlier tap.
        artistLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{primaryColorInt}));
        albumsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{primaryColorInt}));
        genreLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{primaryColorInt}));
        folderLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{primaryColorInt}));
        songsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{primaryColorInt}));

        // The saved tab is then repainted with the accent. A library value outside 0 to 4 matches
        // no branch and leaves all five tabs at the primary color.
        if (themePrefs.getLastSelectedLibrary() == 0) {
            songsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{accentColorInt}));
        } else if (themePrefs.getLastSelectedLibrary() == 1) {
            albumsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{accentColorInt}));
        } else if (themePrefs.getLastSelectedLibrary() == 2) {
            artistLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{accentColorInt}));
        } else if (themePrefs.getLastSelectedLibrary() == 3) {
            genreLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{accentColorInt}));
        } else if (themePrefs.getLastSelectedLibrary() == 4) {
            folderLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{accentColorInt}));
        }

        // The title bar and the last-played bar share the primary color with the unselected tabs.
        titleFrameLayout.setBackgroundColor(primaryColorInt);
        lastPlayedLayout.setBackgroundColor(primaryColorInt);

        // Tints the background of the placeholder in the last-played bar. Its foreground filter is
        // set further down, depending on theme and mode.
        defaultPlayingImage.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[0]},
                new int[]{
                        primaryColorInt
                }
        ));

        // Theme 6, the seventh tile, is the light theme and uses black text with black translucent
        // tints. Every other index uses white text with white translucent tints. For example,
        // index 3 gives white text, tintColor #40ffffff and cells at the same translucent white.
        String tintColor;
        int textColor, gridBackgroundColor;
        if (selectedTheme == 6) {
            textColor = Color.parseColor("#000000");
            tintColor = "#40000000";
            gridBackgroundColor = Color.parseColor("#40000000");
            // This is the list-mode test: songs tab, folders tab, or albums, artists or genres tab
            // with albumType 0. In list mode theme 6 whitens the playing placeholder and tints row
            // placeholders 1 to 9. In grid mode it leaves defaultPlayingImage's filter as it was.
            if (themePrefs.getLastSelectedLibrary() == 0 || (themePrefs.getLastSelectedLibrary() == 1 && themePrefs.getAlbumType() == 0) || (themePrefs.getLastSelectedLibrary() == 2 && themePrefs.getAlbumType() == 0) || (themePrefs.getLastSelectedLibrary() == 3 && themePrefs.getAlbumType() == 0) || themePrefs.getLastSelectedLibrary() == 4) {
                defaultPlayingImage.setColorFilter(Color.WHITE);
                defaultTrack1Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack2Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack3Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack4Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack5Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack6Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack7Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack8Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
                defaultTrack9Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40000000")));
            }
        } else {
            // Every theme except 6 whitens the playing placeholder in both modes.
            textColor = Color.parseColor("#ffffff");
            tintColor = "#40ffffff";
            gridBackgroundColor = Color.parseColor("#40ffffff");
            defaultPlayingImage.setColorFilter(Color.WHITE);
        }
        // The same list-mode test guards the row placeholders, because the defaultTrack fields are
        // looked up only in list mode and would be null in grid mode. Rows 1 to 9 are tinted, and
        // defaultTrack10Image keeps the tint it has.
        if (themePrefs.getLastSelectedLibrary() == 0 || (themePrefs.getLastSelectedLibrary() == 1 && themePrefs.getAlbumType() == 0) || (themePrefs.getLastSelectedLibrary() == 2 && themePrefs.getAlbumType() == 0) || (themePrefs.getLastSelectedLibrary() == 3 && themePrefs.getAlbumType() == 0) || themePrefs.getLastSelectedLibrary() == 4) {
            defaultTrack1Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack2Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack3Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack4Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack5Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack6Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack7Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack8Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
            defaultTrack9Image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
        }

        // Tab labels and toolbar icons take the text color, except the menu icon, which takes the
        // accent. These calls need no mode test because these views are looked up in both modes.
        tracksText.setTextColor(textColor);
        albumText.setTextColor(textColor);
        artistText.setTextColor(textColor);
        genresText.setTextColor(textColor);
        folderText.setTextColor(textColor);
        menuImage.setColorFilter(accentColorInt);
        sortImage.setColorFilter(textColor);
        searchImage.setColorFilter(textColor);
        playPauseImage.setColorFilter(textColor);
        nextImage.setColorFilter(textColor);
        prevImage.setColorFilter(textColor);
        titleText.setTextColor(textColor);
        currentSongNameText.setTextColor(textColor);
        subText.setTextColor(textColor);
        tracksText.setTextColor(textColor);
        artistText.setTextColor(textColor);
        albumText.setTextColor(textColor);
        genresText.setTextColor(textColor);
        folderText.setTextColor(textColor);

        // Moves the check mark to the tile whose index was just saved.
        updateThemeChecks();

        // The exact negation of the list-mode test. Library 1 with albumType 1 gives grid; library
        // 2 with albumType 0 gives list. For library values 0 to 4 it agrees with onCreate's
        // choice of which view set to look up, so only fields that exist get recolored.
        if (themePrefs.getLastSelectedLibrary() != 0 && (themePrefs.getLastSelectedLibrary() != 1 || themePrefs.getAlbumType() != 0) && (themePrefs.getLastSelectedLibrary() != 2 || themePrefs.getAlbumType() != 0) && (themePrefs.getLastSelectedLibrary() != 3 || themePrefs.getAlbumType() != 0) && themePrefs.getLastSelectedLibrary() != 4) {
            // grid preview
            nameGrid1Text.setTextColor(textColor);
            nameGrid2Text.setTextColor(textColor);
            nameGrid3Text.setTextColor(textColor);
            nameGrid4Text.setTextColor(textColor);
            nameGrid5Text.setTextColor(textColor);
            nameGrid6Text.setTextColor(textColor);
            artistGrid1Text.setTextColor(textColor);
            artistGrid2Text.setTextColor(textColor);
            artistGrid3Text.setTextColor(textColor);
            artistGrid4Text.setTextColor(textColor);
            artistGrid5Text.setTextColor(textColor);
            artistGrid6Text.setTextColor(textColor);
            moreGrid1Image.setColorFilter(textColor);
            moreGrid2Image.setColorFilter(textColor);
            moreGrid3Image.setColorFilter(textColor);
            moreGrid4Image.setColorFilter(textColor);
            moreGrid5Image.setColorFilter(textColor);
            moreGrid6Image.setColorFilter(textColor);
            // Grid cells get a translucent background instead of a solid one, so the theme
            // background set on mainPreviewLayout still shows through each cell.
            albumGrid1Layout.setBackgroundColor(gridBackgroundColor);
            albumGrid2Layout.setBackgroundColor(gridBackgroundColor);
            albumGrid3Layout.setBackgroundColor(gridBackgroundColor);
            albumGrid4Layout.setBackgroundColor(gridBackgroundColor);
            albumGrid5Layout.setBackgroundColor(gridBackgroundColor);
            albumGrid6Layout.setBackgroundColor(gridBackgroundColor);
        } else {
            // list preview
            name1Text.setTextColor(textColor);
            name2Text.setTextColor(textColor);
            name3Text.setTextColor(textColor);
            name4Text.setTextColor(textColor);
            name5Text.setTextColor(textColor);
            name6Text.setTextColor(textColor);
            name7Text.setTextColor(textColor);
            name8Text.setTextColor(textColor);
            name9Text.setTextColor(textColor);
            name10Text.setTextColor(textColor);
            count1Text.setTextColor(textColor);
            count2Text.setTextColor(textColor);
            count3Text.setTextColor(textColor);
            count4Text.setTextColor(textColor);
            count5Text.setTextColor(textColor);
            count6Text.setTextColor(textColor);
            count7Text.setTextColor(textColor);
            count8Text.setTextColor(textColor);
            count9Text.setTextColor(textColor);
            count10Text.setTextColor(textColor);
            duration1Text.setTextColor(textColor);
            duration2Text.setTextColor(textColor);
            duration3Text.setTextColor(textColor);
            duration4Text.setTextColor(textColor);
            duration5Text.setTextColor(textColor);
            duration6Text.setTextColor(textColor);
            duration7Text.setTextColor(textColor);
            duration8Text.setTextColor(textColor);
            duration9Text.setTextColor(textColor);
            duration10Text.setTextColor(textColor);
            // Artist names in list rows take the accent rather than the text color, which sets
            // them apart from the title and duration in the same row.
            artist1Text.setTextColor(accentColorInt);
            artist2Text.setTextColor(accentColorInt);
            artist3Text.setTextColor(accentColorInt);
            artist4Text.setTextColor(accentColorInt);
            artist5Text.setTextColor(accentColorInt);
            artist6Text.setTextColor(accentColorInt);
            artist7Text.setTextColor(accentColorInt);
            artist8Text.setTextColor(accentColorInt);
            artist9Text.setTextColor(accentColorInt);
            artist10Text.setTextColor(accentColorInt);
            // The per-row overflow icons follow the text color, as the grid-cell icons do in the
            // other branch.
            moreTrack1Image.setColorFilter(textColor);
            moreTrack2Image.setColorFilter(textColor);
            moreTrack3Image.setColorFilter(textColor);
            moreTrack4Image.setColorFilter(textColor);
            moreTrack5Image.setColorFilter(textColor);
            moreTrack6Image.setColorFilter(textColor);
            moreTrack7Image.setColorFilter(textColor);
            moreTrack8Image.setColorFilter(textColor);
            moreTrack9Image.setColorFilter(textColor);
            moreTrack10Image.setColorFilter(textColor);
        }
    }

    /**
     * Reads the cursor's current row into a new AlbumInfo. The caller must position the cursor
     * first, as every show method does with moveToPosition. A missing _id or album column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public final AlbumInfo albumFromCursor(Cursor cursor) {
        AlbumInfo album = new AlbumInfo();
        // The id is read as an int because albumArtPaths is keyed by Integer, and bindAlbum looks
        // the art up with this value.
        album.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        album.name = cursor.getString(cursor.getColumnIndexOrThrow("album"));
        cursor.getString(cursor.getColumnIndexOrThrow("artist"));
        cursor.getInt(cursor.getColumnIndexOrThrow("minyear"));
        // Unlike the columns above, numsongs is located with getColumnIndex, which returns -1
        // rather than throwing when the column is absent. The value drives the song-count label in
        // bindAlbum.
        album.songCount = cursor.getInt(cursor.getColumnIndex("numsongs"));
        return album;
    }

    /**
     * Builds an ArtistInfo from the cursor's current row. The caller positions the cursor. _id and
     * artist must exist or getColumnIndexOrThrow throws.
     */
    public final ArtistInfo artistFromCursor(Cursor cursor) {
        ArtistInfo artist = new ArtistInfo();
        artist.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        artist.name = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
        // Album and track counts are located with getColumnIndex, which gives -1 instead of
        // throwing for a missing column. bindArtist combines both counts into one label.
        artist.albumCount = cursor.getInt(cursor.getColumnIndex("number_of_albums"));
        artist.trackCount = cursor.getInt(cursor.getColumnIndex("number_of_tracks"));
        return artist;
    }

    /**
     * Reads a genre row and then counts its songs with a separate query. Each genre bound in the
     * preview costs one database query, so the ten-row list case runs ten.
     */
    public final GenreInfo genreFromCursor(Cursor cursor) {
        GenreInfo genre = new GenreInfo();
        genre.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        genre.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        // The query uses the same selection and sort arguments as the track list, so the count
        // reflects the songs that list would include for this genre.
        Cursor genreSongs = MusicPlayerApplication.dbHelper.getSongsByGenre(genre.name, themePrefs.getTrackSelectionArg(), themePrefs.getTrackSortArg());
        // Only the row count of the query is used, not the rows themselves.
        genre.songCount = genreSongs.getCount();
        // The per-genre cursor is closed right after counting. The shared genresCursor is left at
        // the caller's position, ready for the next moveToPosition.
        genreSongs.close();
        return genre;
    }

    /**
     * Fills one list row or grid cell with an album. The art comes from albumArtPaths by album id,
     * and the count text is built from songCount. Grid callers pass null for animView, which is
     * why it is checked before use.
     */
    public final void bindAlbum(AlbumInfo album, ImageView defaultImage, ImageView artImage, TextView nameText, TextView countText,
            LottieAnimationView animView) {
        Bitmap bitmap;
        // containsKey guards the lookup so that an album with no stored path goes straight to the
        // placeholder without calling getBitmap.
        if (albumArtPaths.containsKey(album.id)) {
            bitmap = MediaUtils.getInstance().getBitmap(albumArtPaths.get(album.id));
        } else {
            bitmap = null;
        }
        // getBitmap may still give null for a stored path, and that case takes the placeholder
        // branch just like a missing key.
        if (bitmap != null) {
            artImage.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            artImage.setImageBitmap(bitmap);
        } else {
            artImage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            // The art view also gets the default album drawable even though it is hidden. If
            // another call makes it visible before new art arrives, it shows that drawable instead
            // of stale art from an earlier bind.
            artImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_default_album_art));
        }
        nameText.setText(album.name);
        // Only counts above one are pluralized, so 12 gives "12 songs" while both 1 and 0 give the
        // singular form, for example "0 song".
        if (album.songCount > 1) {
            countText.setText(album.songCount + " songs");
        } else {
            countText.setText(album.songCount + " song");
        }
        // A row can hold a playing animation left from an earlier bind, so it is hidden. In grid
        // cells no animation view exists and null is passed.
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the whole setup in a fixed order: theme and layout, preferences and art maps, song
     * cache, last-played bar, toolbar and tab views, theme tiles, then the list or grid views, and
     * last the show method for the saved tab. The show methods use the fields assigned just before
     * them, so that step must stay last.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme style is applied before setContentView so that attributes used by the layout,
        // and the drawerBgColor lookup below, resolve against the chosen style.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.layout_themes);
        TypedValue value = new TypedValue();
        // With resolveRefs true a reference is followed to its final value, so value.data holds a
        // color int that can go straight to the status bar and tab tints.
        getTheme().resolveAttribute(R.attr.drawerBgColor, value, true);
        drawerBgColor = value.data;
        MediaUtils.getInstance().setStatusBarColor(this, drawerBgColor);
        // themePrefs is assigned inside this expression, so the art maps and everything else in
        // the class that reads themePrefs depend on this statement running first.
        artistArtPaths = (themePrefs = SettingsStore.getInstance(this)).getArtistArt();
        albumArtPaths = themePrefs.getAlbumArt();
        genreArtPaths = themePrefs.getGenreArt();
        folderArtPaths = themePrefs.getFolderArt();

        // The all-songs cursor is shared application state and may be null, in which case songs
        // stays empty and showSongs hides every row.
        Cursor songsCursor = MusicPlayerApplication.allSongsCursor;
        if (songsCursor != null) {
            // With more than eight rows the loop checks the size before each add. With 20 rows,
            // songs reaches nine after positions 0 to 8, the next pass sees size 9 and breaks, and
            // nine songs are kept.
            if (songsCursor.getCount() > 8) {
                if (MusicPlayerApplication.allSongsCursor.moveToFirst()) {
                    do {
                        // Tested before reading the row, so the row at the break position is never
                        // read or looked up.
                        if (songs.size() > 8) {
                            break;
                        }
                        Cursor cursor = MusicPlayerApplication.allSongsCursor;
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        // Each song is first looked up by id in the app database. A record with a
                        // null title is taken as not yet stored.
                        SongInfo song = MusicPlayerApplication.dbHelper.getSongById(id);
                        // For an unstored song, the SongInfo is built from the cursor's current
                        // row and inserted, so the next lookup for this id finds it in the
                        // database.
                        if (song.title == null) {
                            song = MediaUtils.getInstance().getSongFromCursor(MusicPlayerApplication.allSongsCursor, this);
                            MusicPlayerApplication.dbHelper.insertSong(song);
                        }
                        // The database copy is used when it has a title, and the freshly built one
                        // otherwise, so songs keeps the cursor's order either way.
                        songs.add(song);
                    } while (MusicPlayerApplication.allSongsCursor.moveToNext());
                }
            } else if (MusicPlayerApplication.allSongsCursor.moveToFirst()) {
                do {
                    Cursor cursor = MusicPlayerApplication.allSongsCursor;
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    SongInfo song = MusicPlayerApplication.dbHelper.getSongById(id);
                    if (song.title == null) {
                        song = MediaUtils.getInstance().getSongFromCursor(MusicPlayerApplication.allSongsCursor, this);
                        MusicPlayerApplication.dbHelper.insertSong(song);
                    }
                    songs.add(song);
                } while (MusicPlayerApplication.allSongsCursor.moveToNext());
            }
        }

        // The last-played bar's views are looked up before the bar is filled. defaultPlayingImage
        // is also stored in a field because applyTheme recolors it.
        currentSongNameText = (TextView) findViewById(R.id.txtCurrentSongName);
        subText = (TextView) findViewById(R.id.txtSub);
        lastPlayedLayout = (LinearLayout) findViewById(R.id.llLastPlayed);
        ImageView lastPlayedImage = (ImageView) findViewById(R.id.imgLastPlayed);
        defaultPlayingImage = (ImageView) findViewById(R.id.imgDefaultPlaying);
        // A stored last song makes the bar visible and prepares playback state. With none, the bar
        // is removed from the layout.
        SongInfo lastSong = MusicPreferance.getLastSong(this);
        if (lastSong != null) {
            // A stream is created only when MediaController.sStream is 0, so an existing stream is
            // reused rather than replaced.
            if (MediaController.sStream == 0) {
                try {
                    // The BASS stream is opened from the last song's file path with offset 0 and
                    // length 0, and the flag value is passed as given. Any exception is printed
                    // and setup continues, leaving sStream unchanged.
                    MediaController.sStream = BASS.BASS_StreamCreateFile(MusicPreferance.getLastSong(this).filePath, 0L, 0L,
                            2293760);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Copies the saved playback position into MusicPreferance.playingSongDetail. bindSong
            // later compares its id to find the playing row.
            MusicPreferance.playingSongDetail.lastPosition = MusicPreferance.getLastPosition(this);
            lastPlayedLayout.setVisibility(View.VISIBLE);
            currentSongNameText.setText(lastSong.title);
            subText.setText(lastSong.artist);
            String albumArt = lastSong.artPath;
            // A path beginning with "content" is a content URI, which this code does not load
            // through getBitmap, so those songs fall back to the placeholder icon as songs with no
            // art do.
            if (albumArt != null && !albumArt.startsWith("content")) {
                Bitmap bitmap = MediaUtils.getInstance().getBitmap(lastSong.artPath);
                defaultPlayingImage.setVisibility(View.GONE);
                lastPlayedImage.setVisibility(View.VISIBLE);
                // The decoded bitmap is shown as-is, and a null result leaves the image view empty
                // while the placeholder stays hidden.
                lastPlayedImage.setImageBitmap(bitmap);
            } else {
                defaultPlayingImage.setVisibility(View.VISIBLE);
                lastPlayedImage.setVisibility(View.GONE);
            }
        } else {
            // GONE rather than INVISIBLE, so the bar takes no space when nothing has been played.
            lastPlayedLayout.setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.btnTrans)).setOnClickListener(v -> {});
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(v -> finish());
        // Toolbar views are looked up here and kept in fields, because applyTheme recolors each of
        // them.
        titleFrameLayout = (RelativeLayout) findViewById(R.id.frame_title);
        sortImage = (ImageView) findViewById(R.id.imgSort);
        titleText = (TextView) findViewById(R.id.txt_title);
        menuImage = (ImageView) findViewById(R.id.imgmenu);
        shuffleImage = (ImageView) findViewById(R.id.imgShuffle);
        searchImage = (ImageView) findViewById(R.id.imgSearch);
        mainPreviewLayout = (RelativeLayout) findViewById(R.id.relMainPreview);
        playPauseImage = (ImageView) findViewById(R.id.imgPlayPause);
        nextImage = (ImageView) findViewById(R.id.imgNext);
        prevImage = (ImageView) findViewById(R.id.imgPrev);
        tracksText = (TextView) findViewById(R.id.txtTracks);
        artistText = (TextView) findViewById(R.id.txtArtist);
        albumText = (TextView) findViewById(R.id.txtAlbum);
        genresText = (TextView) findViewById(R.id.txtGenres);
        folderText = (TextView) findViewById(R.id.txtFolder);
        // Local because only the delayed scroll below needs it.
        HorizontalScrollView tabScrollView = (HorizontalScrollView) findViewById(R.id.scrollTab);
        songsLayout = (RelativeLayout) findViewById(R.id.relSongs);
        albumsLayout = (RelativeLayout) findViewById(R.id.relAlbums);
        artistLayout = (RelativeLayout) findViewById(R.id.relArtist);
        genreLayout = (RelativeLayout) findViewById(R.id.relGenre);
        folderLayout = (RelativeLayout) findViewById(R.id.relFolder);
        ((Button) findViewById(R.id.llTrans)).setOnClickListener(v -> {});
        // The selected-tab color comes from the theme's shuffleBgColor attribute until a theme
        // tile is tapped, after which applyTheme uses the hard-coded accent colors.
        TypedValue shuffleValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.shuffleBgColor, shuffleValue, true);
        int shuffleBgColor = shuffleValue.data;
        // Every tab starts at drawerBgColor, and then the saved tab is overwritten below, the same
        // reset-then-highlight order applyTheme uses.
        artistLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{drawerBgColor}));
        albumsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{drawerBgColor}));
        genreLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{drawerBgColor}));
        folderLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{drawerBgColor}));
        songsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{drawerBgColor}));
        // Only one of these branches runs. A library value outside 0 to 4 leaves every tab at
        // drawerBgColor.
        if (themePrefs.getLastSelectedLibrary() == 0) {
            songsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{shuffleBgColor}));
        } else if (themePrefs.getLastSelectedLibrary() == 1) {
            albumsLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{shuffleBgColor}));
        } else if (themePrefs.getLastSelectedLibrary() == 2) {
            artistLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{shuffleBgColor}));
        } else if (themePrefs.getLastSelectedLibrary() == 3) {
            genreLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{shuffleBgColor}));
            // the last tabs are off screen, scroll them into view
            tabScrollView.postDelayed(() -> tabScrollView.fullScroll(View.FOCUS_RIGHT), 100L);
        } else if (themePrefs.getLastSelectedLibrary() == 4) {
            folderLayout.setBackgroundTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{shuffleBgColor}));
            // The 100 ms delay lets the tab strip be measured before fullScroll runs, so the
            // genres and folders tabs, at the right end, are scrolled into view.
            tabScrollView.postDelayed(() -> tabScrollView.fullScroll(View.FOCUS_RIGHT), 100L);
        }
        // Nine tiles map to theme indices 0 to 8, in the same order as the check marks and tile
        // images.
        RelativeLayout theme1Layout = (RelativeLayout) findViewById(R.id.relTheme1);
        RelativeLayout theme2Layout = (RelativeLayout) findViewById(R.id.relTheme2);
        RelativeLayout theme3Layout = (RelativeLayout) findViewById(R.id.relTheme3);
        RelativeLayout theme4Layout = (RelativeLayout) findViewById(R.id.relTheme4);
        RelativeLayout theme5Layout = (RelativeLayout) findViewById(R.id.relTheme5);
        RelativeLayout theme6Layout = (RelativeLayout) findViewById(R.id.relTheme6);
        RelativeLayout theme7Layout = (RelativeLayout) findViewById(R.id.relTheme7);
        RelativeLayout theme8Layout = (RelativeLayout) findViewById(R.id.relTheme8);
        RelativeLayout theme9Layout = (RelativeLayout) findViewById(R.id.relTheme9);
        // The check marks must be assigned before updateThemeChecks, which dereferences all nine.
        check1Image = (ImageView) findViewById(R.id.imgCheck1);
        check2Image = (ImageView) findViewById(R.id.imgCheck2);
        check3Image = (ImageView) findViewById(R.id.imgCheck3);
        check4Image = (ImageView) findViewById(R.id.imgCheck4);
        check5Image = (ImageView) findViewById(R.id.imgCheck5);
        check6Image = (ImageView) findViewById(R.id.imgCheck6);
        check7Image = (ImageView) findViewById(R.id.imgCheck7);
        check8Image = (ImageView) findViewById(R.id.imgCheck8);
        check9Image = (ImageView) findViewById(R.id.imgCheck9);
        ImageView theme1Image = (ImageView) findViewById(R.id.imgTheme1);
        ImageView theme2Image = (ImageView) findViewById(R.id.imgTheme2);
        ImageView theme3Image = (ImageView) findViewById(R.id.imgTheme3);
        ImageView theme4Image = (ImageView) findViewById(R.id.imgTheme4);
        ImageView theme5Image = (ImageView) findViewById(R.id.imgTheme5);
        ImageView theme6Image = (ImageView) findViewById(R.id.imgTheme6);
        ImageView theme7Image = (ImageView) findViewById(R.id.imgTheme7);
        ImageView theme8Image = (ImageView) findViewById(R.id.imgTheme8);
        ImageView theme9Image = (ImageView) findViewById(R.id.imgTheme9);
        // Shows the mark for the theme saved from an earlier visit before the user taps anything.
        updateThemeChecks();
        // Each tile raises HomeScreen's static themeChanged flag and then applies its index. The
        // tile numbers count from 1 and the theme indices from 0, so this tile applies theme 0.
        theme1Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(0);
        });
        theme2Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(1);
        });
        theme3Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(2);
        });
        theme4Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(3);
        });
        theme5Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(4);
        });
        theme6Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(5);
        });
        theme7Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(6);
        });
        theme8Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(7);
        });
        theme9Layout.setOnClickListener(v -> {
            HomeScreen.themeChanged = true;
            applyTheme(8);
        });
        // A check mark forwards its tap to its tile through performClick, so tile, mark and image
        // share one handler and cannot apply different indices.
        check1Image.setOnClickListener(v -> theme1Layout.performClick());
        check2Image.setOnClickListener(v -> theme2Layout.performClick());
        check3Image.setOnClickListener(v -> theme3Layout.performClick());
        check4Image.setOnClickListener(v -> theme4Layout.performClick());
        check5Image.setOnClickListener(v -> theme5Layout.performClick());
        check6Image.setOnClickListener(v -> theme6Layout.performClick());
        check7Image.setOnClickListener(v -> theme7Layout.performClick());
        check8Image.setOnClickListener(v -> theme8Layout.performClick());
        check9Image.setOnClickListener(v -> theme9Layout.performClick());
        // Tile images forward to their tile in the same way as the check marks.
        theme1Image.setOnClickListener(v -> theme1Layout.performClick());
        theme2Image.setOnClickListener(v -> theme2Layout.performClick());
        theme3Image.setOnClickListener(v -> theme3Layout.performClick());
        theme4Image.setOnClickListener(v -> theme4Layout.performClick());
        theme5Image.setOnClickListener(v -> theme5Layout.performClick());
        theme6Image.setOnClickListener(v -> theme6Layout.performClick());
        theme7Image.setOnClickListener(v -> theme7Layout.performClick());
        theme8Image.setOnClickListener(v -> theme8Layout.performClick());
        theme9Image.setOnClickListener(v -> theme9Layout.performClick());
        // Grid mode needs a non-zero albumType and a tab other than songs or folders. For example,
        // albums with albumType 1 gives grid, while folders with albumType 1 still gives list.
        if (themePrefs.getAlbumType() != 0 && themePrefs.getLastSelectedLibrary() != 4 && themePrefs.getLastSelectedLibrary() != 0) {
            // Reveals the grid container. The list container keeps its layout visibility, and its
            // fields stay null.
            findViewById(R.id.llArtist).setVisibility(View.VISIBLE);
            // Grid cells, their backgrounds, art and placeholder images, overflow icons and texts
            // are all looked up here. showAlbums, showArtists and showGenres reach them only when
            // albumType is non-zero.
            gridLayout1 = (LinearLayout) findViewById(R.id.llGrid1);
            gridLayout2 = (LinearLayout) findViewById(R.id.llGrid2);
            gridLayout3 = (LinearLayout) findViewById(R.id.llGrid3);
            gridLayout4 = (LinearLayout) findViewById(R.id.llGrid4);
            gridLayout5 = (LinearLayout) findViewById(R.id.llGrid5);
            gridLayout6 = (LinearLayout) findViewById(R.id.llGrid6);
            albumGrid1Layout = (RelativeLayout) findViewById(R.id.relAlbumGrid1);
            albumGrid2Layout = (RelativeLayout) findViewById(R.id.relAlbumGrid2);
            albumGrid3Layout = (RelativeLayout) findViewById(R.id.relAlbumGrid3);
            albumGrid4Layout = (RelativeLayout) findViewById(R.id.relAlbumGrid4);
            albumGrid5Layout = (RelativeLayout) findViewById(R.id.relAlbumGrid5);
            albumGrid6Layout = (RelativeLayout) findViewById(R.id.relAlbumGrid6);
            albumArtGrid1Image = (ImageView) findViewById(R.id.imgAlbumArtGrid1);
            albumArtGrid2Image = (ImageView) findViewById(R.id.imgAlbumArtGrid2);
            albumArtGrid3Image = (ImageView) findViewById(R.id.imgAlbumArtGrid3);
            albumArtGrid4Image = (ImageView) findViewById(R.id.imgAlbumArtGrid4);
            albumArtGrid5Image = (ImageView) findViewById(R.id.imgAlbumArtGrid5);
            albumArtGrid6Image = (ImageView) findViewById(R.id.imgAlbumArtGrid6);
            defaultGrid1Image = (ImageView) findViewById(R.id.iconDefaultGrid1);
            defaultGrid2Image = (ImageView) findViewById(R.id.iconDefaultGrid2);
            defaultGrid3Image = (ImageView) findViewById(R.id.iconDefaultGrid3);
            defaultGrid4Image = (ImageView) findViewById(R.id.iconDefaultGrid4);
            defaultGrid5Image = (ImageView) findViewById(R.id.iconDefaultGrid5);
            defaultGrid6Image = (ImageView) findViewById(R.id.iconDefaultGrid6);
            moreGrid1Image = (ImageView) findViewById(R.id.imgMoreGrid1);
            moreGrid2Image = (ImageView) findViewById(R.id.imgMoreGrid2);
            moreGrid3Image = (ImageView) findViewById(R.id.imgMoreGrid3);
            moreGrid4Image = (ImageView) findViewById(R.id.imgMoreGrid4);
            moreGrid5Image = (ImageView) findViewById(R.id.imgMoreGrid5);
            moreGrid6Image = (ImageView) findViewById(R.id.imgMoreGrid6);
            nameGrid1Text = (TextView) findViewById(R.id.txtnameGrid1);
            nameGrid2Text = (TextView) findViewById(R.id.txtnameGrid2);
            nameGrid3Text = (TextView) findViewById(R.id.txtnameGrid3);
            nameGrid4Text = (TextView) findViewById(R.id.txtnameGrid4);
            nameGrid5Text = (TextView) findViewById(R.id.txtnameGrid5);
            nameGrid6Text = (TextView) findViewById(R.id.txtnameGrid6);
            artistGrid1Text = (TextView) findViewById(R.id.txtArtistGrid1);
            artistGrid2Text = (TextView) findViewById(R.id.txtArtistGrid2);
            artistGrid3Text = (TextView) findViewById(R.id.txtArtistGrid3);
            artistGrid4Text = (TextView) findViewById(R.id.txtArtistGrid4);
            artistGrid5Text = (TextView) findViewById(R.id.txtArtistGrid5);
            artistGrid6Text = (TextView) findViewById(R.id.txtArtistGrid6);
        } else {
            // List mode reveals the rows container and looks up all ten rows' views. showSongs and
            // showFolders always use these, as do the other three show methods when albumType is
            // 0.
            findViewById(R.id.llTracks).setVisibility(View.VISIBLE);
            albumArt1Image = (ImageView) findViewById(R.id.imgAlbumArt1);
            albumArt2Image = (ImageView) findViewById(R.id.imgAlbumArt2);
            albumArt3Image = (ImageView) findViewById(R.id.imgAlbumArt3);
            albumArt4Image = (ImageView) findViewById(R.id.imgAlbumArt4);
            albumArt5Image = (ImageView) findViewById(R.id.imgAlbumArt5);
            albumArt6Image = (ImageView) findViewById(R.id.imgAlbumArt6);
            albumArt7Image = (ImageView) findViewById(R.id.imgAlbumArt7);
            albumArt8Image = (ImageView) findViewById(R.id.imgAlbumArt8);
            albumArt9Image = (ImageView) findViewById(R.id.imgAlbumArt9);
            albumArt10Image = (ImageView) findViewById(R.id.imgAlbumArt10);
            defaultTrack1Image = (ImageView) findViewById(R.id.imgDefault1);
            defaultTrack2Image = (ImageView) findViewById(R.id.imgDefault2);
            defaultTrack3Image = (ImageView) findViewById(R.id.imgDefault3);
            defaultTrack4Image = (ImageView) findViewById(R.id.imgDefault4);
            defaultTrack5Image = (ImageView) findViewById(R.id.imgDefault5);
            defaultTrack6Image = (ImageView) findViewById(R.id.imgDefault6);
            defaultTrack7Image = (ImageView) findViewById(R.id.imgDefault7);
            defaultTrack8Image = (ImageView) findViewById(R.id.imgDefault8);
            defaultTrack9Image = (ImageView) findViewById(R.id.imgDefault9);
            defaultTrack10Image = (ImageView) findViewById(R.id.imgDefault10);
            moreTrack1Image = (ImageView) findViewById(R.id.imgMore1);
            moreTrack2Image = (ImageView) findViewById(R.id.imgMore2);
            moreTrack3Image = (ImageView) findViewById(R.id.imgMore3);
            moreTrack4Image = (ImageView) findViewById(R.id.imgMore4);
            moreTrack5Image = (ImageView) findViewById(R.id.imgMore5);
            moreTrack6Image = (ImageView) findViewById(R.id.imgMore6);
            moreTrack7Image = (ImageView) findViewById(R.id.imgMore7);
            moreTrack8Image = (ImageView) findViewById(R.id.imgMore8);
            moreTrack9Image = (ImageView) findViewById(R.id.imgMore9);
            moreTrack10Image = (ImageView) findViewById(R.id.imgMore10);
            name1Text = (TextView) findViewById(R.id.txtName1);
            name2Text = (TextView) findViewById(R.id.txtName2);
            name3Text = (TextView) findViewById(R.id.txtName3);
            name4Text = (TextView) findViewById(R.id.txtName4);
            name5Text = (TextView) findViewById(R.id.txtName5);
            name6Text = (TextView) findViewById(R.id.txtName6);
            name7Text = (TextView) findViewById(R.id.txtName7);
            name8Text = (TextView) findViewById(R.id.txtName8);
            name9Text = (TextView) findViewById(R.id.txtName9);
            name10Text = (TextView) findViewById(R.id.txtName10);
            count1Text = (TextView) findViewById(R.id.txtCount1);
            count2Text = (TextView) findViewById(R.id.txtCount2);
            count3Text = (TextView) findViewById(R.id.txtCount3);
            count4Text = (TextView) findViewById(R.id.txtCount4);
            count5Text = (TextView) findViewById(R.id.txtCount5);
            count6Text = (TextView) findViewById(R.id.txtCount6);
            count7Text = (TextView) findViewById(R.id.txtCount7);
            count8Text = (TextView) findViewById(R.id.txtCount8);
            count9Text = (TextView) findViewById(R.id.txtCount9);
            count10Text = (TextView) findViewById(R.id.txtCount10);
            duration1Text = (TextView) findViewById(R.id.txtDuration1);
            duration2Text = (TextView) findViewById(R.id.txtDuration2);
            duration3Text = (TextView) findViewById(R.id.txtDuration3);
            duration4Text = (TextView) findViewById(R.id.txtDuration4);
            duration5Text = (TextView) findViewById(R.id.txtDuration5);
            duration6Text = (TextView) findViewById(R.id.txtDuration6);
            duration7Text = (TextView) findViewById(R.id.txtDuration7);
            duration8Text = (TextView) findViewById(R.id.txtDuration8);
            duration9Text = (TextView) findViewById(R.id.txtDuration9);
            duration10Text = (TextView) findViewById(R.id.txtDuration10);
            artist1Text = (TextView) findViewById(R.id.txtArtist1);
            artist2Text = (TextView) findViewById(R.id.txtArtist2);
            artist3Text = (TextView) findViewById(R.id.txtArtist3);
            artist4Text = (TextView) findViewById(R.id.txtArtist4);
            artist5Text = (TextView) findViewById(R.id.txtArtist5);
            artist6Text = (TextView) findViewById(R.id.txtArtist6);
            artist7Text = (TextView) findViewById(R.id.txtArtist7);
            artist8Text = (TextView) findViewById(R.id.txtArtist8);
            artist9Text = (TextView) findViewById(R.id.txtArtist9);
            artist10Text = (TextView) findViewById(R.id.txtArtist10);
            // The playing-animation views exist only in list rows. Grid binds pass null in their
            // place.
            lottieAnim1 = (LottieAnimationView) findViewById(R.id.lottieAnim1);
            lottieAnim2 = (LottieAnimationView) findViewById(R.id.lottieAnim2);
            lottieAnim3 = (LottieAnimationView) findViewById(R.id.lottieAnim3);
            lottieAnim4 = (LottieAnimationView) findViewById(R.id.lottieAnim4);
            lottieAnim5 = (LottieAnimationView) findViewById(R.id.lottieAnim5);
            lottieAnim6 = (LottieAnimationView) findViewById(R.id.lottieAnim6);
            lottieAnim7 = (LottieAnimationView) findViewById(R.id.lottieAnim7);
            lottieAnim8 = (LottieAnimationView) findViewById(R.id.lottieAnim8);
            lottieAnim9 = (LottieAnimationView) findViewById(R.id.lottieAnim9);
            lottieAnim10 = (LottieAnimationView) findViewById(R.id.lottieAnim10);
            // Row containers are what the show methods hide when fewer than ten items exist.
            trackLayout1 = (LinearLayout) findViewById(R.id.ll1);
            trackLayout2 = (LinearLayout) findViewById(R.id.ll2);
            trackLayout3 = (LinearLayout) findViewById(R.id.ll3);
            trackLayout4 = (LinearLayout) findViewById(R.id.ll4);
            trackLayout5 = (LinearLayout) findViewById(R.id.ll5);
            trackLayout6 = (LinearLayout) findViewById(R.id.ll6);
            trackLayout7 = (LinearLayout) findViewById(R.id.ll7);
            trackLayout8 = (LinearLayout) findViewById(R.id.ll8);
            trackLayout9 = (LinearLayout) findViewById(R.id.ll9);
            trackLayout10 = (LinearLayout) findViewById(R.id.ll10);
        }
        // Dispatches on the saved tab. Any value other than 0 to 3 falls to the folders preview,
        // which uses list fields, consistent with onCreate picking list mode for library 4.
        if (themePrefs.getLastSelectedLibrary() == 0) {
            showSongs();
        } else if (themePrefs.getLastSelectedLibrary() == 1) {
            showAlbums();
        } else if (themePrefs.getLastSelectedLibrary() == 2) {
            showArtists();
        } else if (themePrefs.getLastSelectedLibrary() == 3) {
            showGenres();
        } else {
            showFolders();
        }
        // Selecting a TextView lets a marquee ellipsize scroll, so a long last-song title can move
        // without focus.
        currentSongNameText.setSelected(true);
        // Puts the play/pause icon in its selected state, which a state-list drawable can draw
        // differently.
        playPauseImage.setSelected(true);
    }

    /**
     * Fills a row or cell with an artist, using art from artistArtPaths by artist id and a label
     * that combines the track and album counts. animView is null for grid cells.
     */
    public final void bindArtist(ArtistInfo artist, ImageView defaultImage, ImageView artImage, TextView nameText, TextView countText,
            LottieAnimationView animView) {
        Bitmap bitmap;
        // An artist with no stored path goes straight to the placeholder. A stored path whose
        // bitmap cannot be loaded ends there too.
        if (artistArtPaths.containsKey(artist.id)) {
            bitmap = MediaUtils.getInstance().getBitmap(artistArtPaths.get(artist.id));
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            artImage.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            artImage.setImageBitmap(bitmap);
        } else {
            artImage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            // The hidden art view receives the default drawable so that no earlier artist's
            // picture stays in it.
            artImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_default_album_art));
        }
        nameText.setText(artist.name);
        String songsLabel;
        // Only the songs part is pluralized, and only above one: 1 track gives " song | ", 0 or 1
        // give the singular, and 5 give " songs | ".
        if (artist.trackCount > 1) {
            songsLabel = " songs | ";
        } else {
            songsLabel = " song | ";
        }
        // Worked example: 14 tracks on 2 albums gives "14 songs | 2 album". The album word stays
        // singular for every count.
        countText.setText(artist.trackCount + songsLabel + artist.albumCount + " album");
        // Grid callers pass null, so the hide is skipped for them.
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a list row with a folder: art from folderArtPaths by folder name, the name, the path
     * and a song count. It receives both the duration field, as pathText, and the count field, so
     * a folder row shows its path where songs show their time.
     */
    public final void bindFolder(AlbumArtInfo folder, ImageView defaultImage, ImageView artImage, TextView nameText, TextView pathText,
            LottieAnimationView animView, TextView countText) {
        Bitmap bitmap;
        // Keyed by folder name, so two folders with the same name in different places share one
        // art entry.
        if (folderArtPaths.containsKey(folder.name)) {
            bitmap = MediaUtils.getInstance().getBitmap(folderArtPaths.get(folder.name));
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            artImage.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            artImage.setImageBitmap(bitmap);
        } else {
            artImage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            // Folders fall back to the folder icon rather than the album placeholder used by the
            // other bind methods.
            artImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_folder));
        }
        nameText.setText(folder.name);
        // The path goes into the row's duration field.
        pathText.setText(folder.path);
        // MIDDLE ellipsizing keeps both the start and the end of a long path, so the folder's own
        // name at the end stays readable.
        pathText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Pluralized above one only, so 1 gives "1 song" and 7 gives "7 songs".
        if (folder.count > 1) {
            countText.setText(folder.count + " songs");
        } else {
            countText.setText(folder.count + " song");
        }
        // Forces the count field visible, which no other bind method does for its count.
        countText.setVisibility(View.VISIBLE);
        // Dereferenced with no null check, so a caller must pass a real animation view.
        // showFolders always passes the list rows' lottie fields.
        animView.setVisibility(View.GONE);
    }

    /**
     * Fills a row or cell with a genre: art from genreArtPaths by name and the song count computed
     * in genreFromCursor. animView is null in grid cells.
     */
    public final void bindGenre(GenreInfo genre, ImageView defaultImage, ImageView artImage, TextView nameText, TextView countText,
            LottieAnimationView animView) {
        Bitmap bitmap;
        // The lookup uses the genre name, matching how genreArtPaths is keyed.
        if (genreArtPaths.containsKey(genre.name)) {
            bitmap = MediaUtils.getInstance().getBitmap(genreArtPaths.get(genre.name));
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            artImage.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            artImage.setImageBitmap(bitmap);
        } else {
            artImage.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            // The hidden art view is reset to the default drawable so that a recycled slot shows
            // no earlier genre's art.
            artImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_default_album_art));
        }
        nameText.setText(genre.name);
        // Pluralized above one: 3 gives "3 songs", and 0 or 1 use "song".
        if (genre.songCount > 1) {
            countText.setText(genre.songCount + " songs");
        } else {
            countText.setText(genre.songCount + " song");
        }
        // Skipped for grid cells, where null is passed.
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a list row with a song and shows the playing animation when this song is the one in
     * MusicPreferance.playingSongDetail. Song rows exist only in list mode, so animView is never
     * null here.
     */
    public final void bindSong(SongInfo song, ImageView defaultImage, ImageView artImage, TextView nameText, TextView durationText, TextView artistText,
            LottieAnimationView animView) {
        String empty = "";
        String albumArt = song.artPath;
        // A missing art path or a content URI shows the placeholder. A file path is decoded
        // straight into the art view.
        if (albumArt != null && !albumArt.startsWith("content")) {
            artImage.setVisibility(View.VISIBLE);
            // Decoded on the calling thread for each bound song, up to ten per preview.
            artImage.setImageBitmap(MediaUtils.getInstance().getBitmap(song.artPath));
            defaultImage.setVisibility(View.GONE);
        } else {
            defaultImage.setVisibility(View.VISIBLE);
            artImage.setVisibility(View.GONE);
        }
        String duration;
        // formatDuration can throw NumberFormatException for this song's duration. That case is
        // caught and leaves the duration text empty instead of ending onCreate.
        try {
            duration = MediaUtils.getInstance().formatDuration(song.duration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            duration = "";
        }
        // Title and artist are set directly from the SongInfo, including null values.
        artistText.setText(song.artist);
        durationText.setText(!duration.isEmpty() ? duration : empty);
        nameText.setText(song.title);
        // Hidden first so that only the matching song shows the animation.
        animView.setVisibility(View.GONE);
        // With no playing song recorded, no row gets the indicator, and the method ends here.
        SongInfo playingSong = MusicPreferance.playingSongDetail;
        if (playingSong == null) {
            return;
        }
        // Rows are matched by id, so a song that appears twice in the list would show the
        // indicator on both rows.
        if (song.id == playingSong.id) {
            animView.setVisibility(View.VISIBLE);
            // The indicator is visible either way. The controller's play state decides which of
            // the two one-letter animation calls runs.
            if (MediaController.getInstance().isPlayingAudio(this)) {
                animView.f();
            } else {
                animView.e();
            }
        }
    }

    /**
     * Hides all nine check marks, then shows the one for the saved theme index. An index outside 0
     * to 8 returns early and leaves every mark hidden.
     */
    public final void updateThemeChecks() {
        // Clearing all nine first means the mark for a previously applied theme never stays next
        // to the new one.
        check1Image.setVisibility(View.GONE);
        check2Image.setVisibility(View.GONE);
        check3Image.setVisibility(View.GONE);
        check4Image.setVisibility(View.GONE);
        check5Image.setVisibility(View.GONE);
        check6Image.setVisibility(View.GONE);
        check7Image.setVisibility(View.GONE);
        check8Image.setVisibility(View.GONE);
        check9Image.setVisibility(View.GONE);
        ImageView checkImage;
        // Each branch calls getSelectedTheme again, but all of them read the same stored value, so
        // index 4 lands on check5Image.
        if (themePrefs.getSelectedTheme() == 0) {
            checkImage = check1Image;
        } else if (themePrefs.getSelectedTheme() == 1) {
            checkImage = check2Image;
        } else if (themePrefs.getSelectedTheme() == 2) {
            checkImage = check3Image;
        } else if (themePrefs.getSelectedTheme() == 3) {
            checkImage = check4Image;
        } else if (themePrefs.getSelectedTheme() == 4) {
            checkImage = check5Image;
        } else if (themePrefs.getSelectedTheme() == 5) {
            checkImage = check6Image;
        } else if (themePrefs.getSelectedTheme() == 6) {
            checkImage = check7Image;
        } else if (themePrefs.getSelectedTheme() == 7) {
            checkImage = check8Image;
        } else {
            // The final else covers every index above 7 and every negative index. Only 8 reaches
            // check9Image, and anything else returns before the visibility call.
            if (themePrefs.getSelectedTheme() != 8) {
                return;
            }
            checkImage = check9Image;
        }
        // Reached only with one of the nine marks assigned, so this never touches a null
        // reference.
        checkImage.setVisibility(View.VISIBLE);
    }

    /**
     * Previews the albums tab. albumType 0 fills up to ten list rows and any other value fills up
     * to six grid cells, in both cases from the shared albumsCursor, moving to each position
     * before reading it. Slots beyond the album count are hidden.
     */
    public final void showAlbums() {
        // This mode test matches onCreate's: it runs only when library 1 is saved, and albumType
        // then decides which view set exists.
        if (themePrefs.getAlbumType() == 0) {
            // An empty cursor hides all ten rows and returns, so no moveToPosition is attempted.
            if (MusicPlayerApplication.albumsCursor.getCount() == 0) {
                trackLayout1.setVisibility(View.GONE);
                trackLayout2.setVisibility(View.GONE);
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                return;
            }
            // Each branch hides the rows past the album count and binds the rest from cursor
            // positions 0 upward. For one album, rows 2 to 10 are hidden and row 1 shows position
            // 0.
            if (MusicPlayerApplication.albumsCursor.getCount() == 1) {
                trackLayout2.setVisibility(View.GONE);
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                // The position must be set before albumFromCursor, which reads whichever row the
                // cursor is on.
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                // In list rows the duration field receives the song-count text.
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 2) {
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 3) {
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 4) {
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 5) {
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 6) {
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.albumsCursor.moveToPosition(5);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 7) {
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.albumsCursor.moveToPosition(5);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.albumsCursor.moveToPosition(6);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 8) {
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.albumsCursor.moveToPosition(5);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.albumsCursor.moveToPosition(6);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.albumsCursor.moveToPosition(7);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 9) {
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.albumsCursor.moveToPosition(5);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.albumsCursor.moveToPosition(6);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.albumsCursor.moveToPosition(7);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
                MusicPlayerApplication.albumsCursor.moveToPosition(8);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9);
            } else {
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.albumsCursor.moveToPosition(5);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.albumsCursor.moveToPosition(6);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.albumsCursor.moveToPosition(7);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
                MusicPlayerApplication.albumsCursor.moveToPosition(8);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9);
                MusicPlayerApplication.albumsCursor.moveToPosition(9);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultTrack10Image, albumArt10Image, name10Text, duration10Text, lottieAnim10);
            }
        } else {
            // Grid mode hides empty cells with INVISIBLE, which keeps their space so the grid's
            // shape does not change with the album count.
            if (MusicPlayerApplication.albumsCursor.getCount() == 0) {
                gridLayout1.setVisibility(View.INVISIBLE);
                gridLayout2.setVisibility(View.INVISIBLE);
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                return;
            }
            // One album fills cell 1, and cells 2 to 6 keep their space but show nothing. The
            // artist text field holds the song count, and null is passed for the missing animation
            // view.
            if (MusicPlayerApplication.albumsCursor.getCount() == 1) {
                gridLayout2.setVisibility(View.INVISIBLE);
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 2) {
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 3) {
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 4) {
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
            } else if (MusicPlayerApplication.albumsCursor.getCount() == 5) {
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid5Image, albumArtGrid5Image, nameGrid5Text, artistGrid5Text, null);
            } else {
                MusicPlayerApplication.albumsCursor.moveToPosition(0);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(1);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(2);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(3);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(4);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid5Image, albumArtGrid5Image, nameGrid5Text, artistGrid5Text, null);
                MusicPlayerApplication.albumsCursor.moveToPosition(5);
                bindAlbum(albumFromCursor(MusicPlayerApplication.albumsCursor), defaultGrid6Image, albumArtGrid6Image, nameGrid6Text, artistGrid6Text, null);
            }
        }
    }

    /**
     * Previews the artists tab with the same slot rules as showAlbums: up to ten list rows when
     * albumType is 0, otherwise up to six grid cells, filled from artistsCursor in order. Each
     * label carries both the track and album counts.
     */
    public final void showArtists() {
        if (themePrefs.getAlbumType() == 0) {
            // No artists: all ten rows are hidden and the method returns before touching the
            // cursor.
            if (MusicPlayerApplication.artistsCursor.getCount() == 0) {
                trackLayout1.setVisibility(View.GONE);
                trackLayout2.setVisibility(View.GONE);
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                return;
            }
            // One artist: rows 2 to 10 are hidden, and position 0 fills row 1 with its name and
            // count label.
            if (MusicPlayerApplication.artistsCursor.getCount() == 1) {
                trackLayout2.setVisibility(View.GONE);
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 2) {
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 3) {
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 4) {
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 5) {
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 6) {
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.artistsCursor.moveToPosition(5);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 7) {
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.artistsCursor.moveToPosition(5);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.artistsCursor.moveToPosition(6);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 8) {
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.artistsCursor.moveToPosition(5);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.artistsCursor.moveToPosition(6);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.artistsCursor.moveToPosition(7);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 9) {
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.artistsCursor.moveToPosition(5);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.artistsCursor.moveToPosition(6);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.artistsCursor.moveToPosition(7);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
                MusicPlayerApplication.artistsCursor.moveToPosition(8);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9);
            } else {
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.artistsCursor.moveToPosition(5);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.artistsCursor.moveToPosition(6);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.artistsCursor.moveToPosition(7);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
                MusicPlayerApplication.artistsCursor.moveToPosition(8);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9);
                MusicPlayerApplication.artistsCursor.moveToPosition(9);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultTrack10Image, albumArt10Image, name10Text, duration10Text, lottieAnim10);
            }
        } else {
            // An empty artist grid uses GONE, so the six cells give up their space. The album and
            // genre grids use INVISIBLE, which keeps it.
            if (MusicPlayerApplication.artistsCursor.getCount() == 0) {
                gridLayout1.setVisibility(View.GONE);
                gridLayout2.setVisibility(View.GONE);
                gridLayout3.setVisibility(View.GONE);
                gridLayout4.setVisibility(View.GONE);
                gridLayout5.setVisibility(View.GONE);
                gridLayout6.setVisibility(View.GONE);
                return;
            }
            // From one artist upward, unused cells are INVISIBLE, keeping their space, the same as
            // in the other grids.
            if (MusicPlayerApplication.artistsCursor.getCount() == 1) {
                gridLayout2.setVisibility(View.INVISIBLE);
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 2) {
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 3) {
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 4) {
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
            } else if (MusicPlayerApplication.artistsCursor.getCount() == 5) {
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid5Image, albumArtGrid5Image, nameGrid5Text, artistGrid5Text, null);
            } else {
                MusicPlayerApplication.artistsCursor.moveToPosition(0);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(1);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(2);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(3);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(4);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid5Image, albumArtGrid5Image, nameGrid5Text, artistGrid5Text, null);
                MusicPlayerApplication.artistsCursor.moveToPosition(5);
                bindArtist(artistFromCursor(MusicPlayerApplication.artistsCursor), defaultGrid6Image, albumArtGrid6Image, nameGrid6Text, artistGrid6Text, null);
            }
        }
    }

    /**
     * Previews the folders tab from the shared folderList, always in list rows, indexing the list
     * directly with no cursor. It is also the fallback for any saved tab value outside 0 to 3.
     */
    public final void showFolders() {
        // No folders hides all ten rows. The chain has no other branch for this case, so no bind
        // runs.
        if (MusicPlayerApplication.folderList.size() == 0) {
            trackLayout1.setVisibility(View.GONE);
            trackLayout2.setVisibility(View.GONE);
            trackLayout3.setVisibility(View.GONE);
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
        } else if (MusicPlayerApplication.folderList.size() == 1) {
            trackLayout2.setVisibility(View.GONE);
            trackLayout3.setVisibility(View.GONE);
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
        } else if (MusicPlayerApplication.folderList.size() == 2) {
            trackLayout3.setVisibility(View.GONE);
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
        } else if (MusicPlayerApplication.folderList.size() == 3) {
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
        } else if (MusicPlayerApplication.folderList.size() == 4) {
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
        } else if (MusicPlayerApplication.folderList.size() == 5) {
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
            bindFolder(MusicPlayerApplication.folderList.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5, count5Text);
        } else if (MusicPlayerApplication.folderList.size() == 6) {
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
            bindFolder(MusicPlayerApplication.folderList.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5, count5Text);
            bindFolder(MusicPlayerApplication.folderList.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6, count6Text);
        } else if (MusicPlayerApplication.folderList.size() == 7) {
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
            bindFolder(MusicPlayerApplication.folderList.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5, count5Text);
            bindFolder(MusicPlayerApplication.folderList.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6, count6Text);
            bindFolder(MusicPlayerApplication.folderList.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7, count7Text);
        } else if (MusicPlayerApplication.folderList.size() == 8) {
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
            bindFolder(MusicPlayerApplication.folderList.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5, count5Text);
            bindFolder(MusicPlayerApplication.folderList.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6, count6Text);
            bindFolder(MusicPlayerApplication.folderList.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7, count7Text);
            bindFolder(MusicPlayerApplication.folderList.get(7), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8, count8Text);
        } else if (MusicPlayerApplication.folderList.size() == 9) {
            trackLayout10.setVisibility(View.GONE);
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
            bindFolder(MusicPlayerApplication.folderList.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5, count5Text);
            bindFolder(MusicPlayerApplication.folderList.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6, count6Text);
            bindFolder(MusicPlayerApplication.folderList.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7, count7Text);
            bindFolder(MusicPlayerApplication.folderList.get(7), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8, count8Text);
            bindFolder(MusicPlayerApplication.folderList.get(8), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9, count9Text);
        } else {
            bindFolder(MusicPlayerApplication.folderList.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1, count1Text);
            bindFolder(MusicPlayerApplication.folderList.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2, count2Text);
            bindFolder(MusicPlayerApplication.folderList.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3, count3Text);
            bindFolder(MusicPlayerApplication.folderList.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4, count4Text);
            bindFolder(MusicPlayerApplication.folderList.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5, count5Text);
            bindFolder(MusicPlayerApplication.folderList.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6, count6Text);
            bindFolder(MusicPlayerApplication.folderList.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7, count7Text);
            bindFolder(MusicPlayerApplication.folderList.get(7), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8, count8Text);
            bindFolder(MusicPlayerApplication.folderList.get(8), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9, count9Text);
            bindFolder(MusicPlayerApplication.folderList.get(9), defaultTrack10Image, albumArt10Image, name10Text, duration10Text, lottieAnim10, count10Text);
        }
    }

    /**
     * Previews the genres tab with the same list and grid rules as showAlbums. Each genre bound
     * also runs a song-count query inside genreFromCursor, so this preview costs up to ten extra
     * queries in list mode and six in grid mode.
     */
    public final void showGenres() {
        if (themePrefs.getAlbumType() == 0) {
            // No genres: all ten rows are hidden and no query runs.
            if (MusicPlayerApplication.genresCursor.getCount() == 0) {
                trackLayout1.setVisibility(View.GONE);
                trackLayout2.setVisibility(View.GONE);
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                return;
            }
            // One genre: rows 2 to 10 go, and a single count query runs for position 0.
            if (MusicPlayerApplication.genresCursor.getCount() == 1) {
                trackLayout2.setVisibility(View.GONE);
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 2) {
                trackLayout3.setVisibility(View.GONE);
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 3) {
                trackLayout4.setVisibility(View.GONE);
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 4) {
                trackLayout5.setVisibility(View.GONE);
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 5) {
                trackLayout6.setVisibility(View.GONE);
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 6) {
                trackLayout7.setVisibility(View.GONE);
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.genresCursor.moveToPosition(5);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 7) {
                trackLayout8.setVisibility(View.GONE);
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.genresCursor.moveToPosition(5);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.genresCursor.moveToPosition(6);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 8) {
                trackLayout9.setVisibility(View.GONE);
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.genresCursor.moveToPosition(5);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.genresCursor.moveToPosition(6);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.genresCursor.moveToPosition(7);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 9) {
                trackLayout10.setVisibility(View.GONE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.genresCursor.moveToPosition(5);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.genresCursor.moveToPosition(6);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.genresCursor.moveToPosition(7);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
                MusicPlayerApplication.genresCursor.moveToPosition(8);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9);
            } else {
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, lottieAnim1);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, lottieAnim2);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, lottieAnim3);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, lottieAnim4);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, lottieAnim5);
                MusicPlayerApplication.genresCursor.moveToPosition(5);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, lottieAnim6);
                MusicPlayerApplication.genresCursor.moveToPosition(6);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, lottieAnim7);
                MusicPlayerApplication.genresCursor.moveToPosition(7);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, lottieAnim8);
                MusicPlayerApplication.genresCursor.moveToPosition(8);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, lottieAnim9);
                MusicPlayerApplication.genresCursor.moveToPosition(9);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultTrack10Image, albumArt10Image, name10Text, duration10Text, lottieAnim10);
            }
        } else {
            // An empty genre grid keeps its six cells' space with INVISIBLE, as the album grid
            // does.
            if (MusicPlayerApplication.genresCursor.getCount() == 0) {
                gridLayout1.setVisibility(View.INVISIBLE);
                gridLayout2.setVisibility(View.INVISIBLE);
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                return;
            }
            // One genre: cells 2 to 6 are kept blank, and cell 1's artist text field shows the
            // song count.
            if (MusicPlayerApplication.genresCursor.getCount() == 1) {
                gridLayout2.setVisibility(View.INVISIBLE);
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 2) {
                gridLayout3.setVisibility(View.INVISIBLE);
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 3) {
                gridLayout4.setVisibility(View.INVISIBLE);
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 4) {
                gridLayout5.setVisibility(View.INVISIBLE);
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
            } else if (MusicPlayerApplication.genresCursor.getCount() == 5) {
                gridLayout6.setVisibility(View.INVISIBLE);
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid5Image, albumArtGrid5Image, nameGrid5Text, artistGrid5Text, null);
            } else {
                MusicPlayerApplication.genresCursor.moveToPosition(0);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid1Image, albumArtGrid1Image, nameGrid1Text, artistGrid1Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(1);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid2Image, albumArtGrid2Image, nameGrid2Text, artistGrid2Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(2);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid3Image, albumArtGrid3Image, nameGrid3Text, artistGrid3Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(3);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid4Image, albumArtGrid4Image, nameGrid4Text, artistGrid4Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(4);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid5Image, albumArtGrid5Image, nameGrid5Text, artistGrid5Text, null);
                MusicPlayerApplication.genresCursor.moveToPosition(5);
                bindGenre(genreFromCursor(MusicPlayerApplication.genresCursor), defaultGrid6Image, albumArtGrid6Image, nameGrid6Text, artistGrid6Text, null);
            }
        }
    }

    /**
     * Previews the songs tab from the songs list cached in onCreate, always in list rows. bindSong
     * shows each song's art, time and artist and marks the playing one.
     */
    public final void showSongs() {
        // An empty cache, from a null or empty all-songs cursor, hides every row.
        if (songs.size() == 0) {
            trackLayout1.setVisibility(View.GONE);
            trackLayout2.setVisibility(View.GONE);
            trackLayout3.setVisibility(View.GONE);
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
        } else if (songs.size() == 1) {
            trackLayout2.setVisibility(View.GONE);
            trackLayout3.setVisibility(View.GONE);
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
        } else if (songs.size() == 2) {
            trackLayout3.setVisibility(View.GONE);
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
        } else if (songs.size() == 3) {
            trackLayout4.setVisibility(View.GONE);
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
        } else if (songs.size() == 4) {
            trackLayout5.setVisibility(View.GONE);
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
        } else if (songs.size() == 5) {
            trackLayout6.setVisibility(View.GONE);
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
            bindSong(songs.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, artist5Text, lottieAnim5);
        } else if (songs.size() == 6) {
            trackLayout7.setVisibility(View.GONE);
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
            bindSong(songs.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, artist5Text, lottieAnim5);
            bindSong(songs.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, artist6Text, lottieAnim6);
        } else if (songs.size() == 7) {
            trackLayout8.setVisibility(View.GONE);
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
            bindSong(songs.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, artist5Text, lottieAnim5);
            bindSong(songs.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, artist6Text, lottieAnim6);
            bindSong(songs.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, artist7Text, lottieAnim7);
        } else if (songs.size() == 8) {
            trackLayout9.setVisibility(View.GONE);
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
            bindSong(songs.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, artist5Text, lottieAnim5);
            bindSong(songs.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, artist6Text, lottieAnim6);
            bindSong(songs.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, artist7Text, lottieAnim7);
            bindSong(songs.get(7), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, artist8Text, lottieAnim8);
        } else if (songs.size() == 9) {
            trackLayout10.setVisibility(View.GONE);
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
            bindSong(songs.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, artist5Text, lottieAnim5);
            bindSong(songs.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, artist6Text, lottieAnim6);
            bindSong(songs.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, artist7Text, lottieAnim7);
            bindSong(songs.get(7), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, artist8Text, lottieAnim8);
            bindSong(songs.get(8), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, artist9Text, lottieAnim9);
        } else {
            bindSong(songs.get(0), defaultTrack1Image, albumArt1Image, name1Text, duration1Text, artist1Text, lottieAnim1);
            bindSong(songs.get(1), defaultTrack2Image, albumArt2Image, name2Text, duration2Text, artist2Text, lottieAnim2);
            bindSong(songs.get(2), defaultTrack3Image, albumArt3Image, name3Text, duration3Text, artist3Text, lottieAnim3);
            bindSong(songs.get(3), defaultTrack4Image, albumArt4Image, name4Text, duration4Text, artist4Text, lottieAnim4);
            bindSong(songs.get(4), defaultTrack5Image, albumArt5Image, name5Text, duration5Text, artist5Text, lottieAnim5);
            bindSong(songs.get(5), defaultTrack6Image, albumArt6Image, name6Text, duration6Text, artist6Text, lottieAnim6);
            bindSong(songs.get(6), defaultTrack7Image, albumArt7Image, name7Text, duration7Text, artist7Text, lottieAnim7);
            bindSong(songs.get(7), defaultTrack8Image, albumArt8Image, name8Text, duration8Text, artist8Text, lottieAnim8);
            bindSong(songs.get(8), defaultTrack9Image, albumArt9Image, name9Text, duration9Text, artist9Text, lottieAnim9);
            bindSong(songs.get(9), defaultTrack10Image, albumArt10Image, name10Text, duration10Text, artist10Text, lottieAnim10);
        }
    }
}
