/*
 * Keeps the app's own SQLite copy of the music library and its user state. tbl_songs holds one row
 * per song keyed by the MediaStore _id, carrying favourite, queue and deleted flags plus a queue
 * number. tbl_song_playlist lists playlists ordered by playlist_num, and each playlist owns a
 * separate table, named from its title with spaces removed, that holds song ids.
 * tbl_songplay_count keeps one play count and last play time per song. Methods that return cursors
 * leave closing them to the caller, and getInstance hands out one shared helper.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import app.util.CommonUtils;
import app.model.SongInfo;
import app.model.TrackMeta;
import app.prefs.SettingsStore;
import app.media.MediaUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class SongDatabase extends SQLiteOpenHelper {
    /**
     * playlist_name is the lookup key for insertPlaylist and deletePlaylist and, through
     * quoteIdentifier, the source of each playlist's table name; playlist_num only sets display
     * order.
     */
    private static final String createTblPlaylistStatement = "CREATE Table If NOT EXISTS tbl_song_playlist ( playlist_id integer primary key AUTOINCREMENT, playlist_name varchar(50), playlist_albumart varchar(50), playlist_selectedSortOpt int(5), playlist_num int(10))";
    /**
     * _id holds the MediaStore id and is unique with replace on conflict, so a second insert with
     * the same _id deletes the old row and adds a new one with a new music_id; insertSong checks
     * first and skips instead. minyear and year both receive song.year.
     */
    private static final String createTblSongStatement = "CREATE Table If NOT EXISTS tbl_songs ( music_id integer primary key AUTOINCREMENT, _id int(10) UNIQUE on conflict replace , title varchar(100), artist varchar(50), album varchar(50), album_id int(10), duration int(200), _data varchar(200), music_albumart varchar(50), music_genre varchar(50), music_foldername varchar(50), music_is_favourite int(1), music_is_added_queue int(1),music_is_deleted_fromTrack int(1), music_queueNum int(10), date_modified varchar(100), minyear varchar(50),year varchar(50)) ";
    /**
     * song_song_id is unique with replace on conflict, giving at most one counter row per song;
     * recordSongPlay updates that row when present and inserts only for a first play.
     */
    private static final String createTblSongcountStatement = "CREATE Table If NOT EXISTS tbl_songplay_count ( song_id integer primary key AUTOINCREMENT, song_count int(10), song_play_time int(10), song_song_id int(40) UNIQUE on conflict replace , FOREIGN KEY (song_song_id) REFERENCES tbl_songs(_id))";
    /**
     * Set on the first getInstance call and reused afterwards, so the context of that first call
     * is the one the helper keeps.
     */
    public static SongDatabase instance;

    /**
     * Returns every playlist in playlist_num order, each with its song count, at the cost of one
     * extra count query per playlist in playlistFromCursor. On a first run it adds Default
     * Playlist before reading, so a fresh install starts with that entry.
     */
    public ArrayList<TrackMeta> getPlaylists() {
        SettingsStore.getInstance(MusicPlayerApplication.appContext);
        // The flag defaults to true, so a missing key counts as a first run; it is set false right
        // after the insert, and insertPlaylist skips an existing name anyway, so a repeat run adds
        // no duplicate.
        if (SettingsStore.preferences.getBoolean("isFirstTime", true)) {
            TrackMeta defaultPlaylist = new TrackMeta();
            defaultPlaylist.artPath = null;
            defaultPlaylist.title = "Default Playlist";
            getInstance(MusicPlayerApplication.appContext).insertPlaylist(defaultPlaylist);
            SettingsStore settings = SettingsStore.getInstance(MusicPlayerApplication.appContext);
            CommonUtils.putBoolean(settings, settings.editor, "isFirstTime", false);
        }
        ArrayList<TrackMeta> playlistsList = new ArrayList<>();
        Cursor playlistCursor = getWritableDatabase().rawQuery("SELECT * FROM " + "tbl_song_playlist" + " ORDER BY " + "playlist_num", null);
        try {
            if (playlistCursor.moveToFirst()) {
                do {
                    playlistsList.add(playlistFromCursor(playlistCursor));
                } while (playlistCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playlistCursor.close();
        }
        return playlistsList;
    }

    /**
     * Builds a SongInfo from a tbl_songs row or a similarly shaped cursor. The MediaStore
     * constants in the first block resolve to the names tbl_songs uses (_id, album_id, artist,
     * title, _data, duration, album), so for a tbl_songs cursor both blocks read the same columns
     * except the title. Any exception in the first block, such as from a column the cursor lacks,
     * falls through to the second block.
     */
    public SongInfo songFromCursor(Cursor cursor) {
        try {
            int musicId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String trackTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            long durationMs = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String albumArt = cursor.getString(cursor.getColumnIndex("music_albumart"));
            String folderName = cursor.getString(cursor.getColumnIndex("music_foldername"));
            String dateModifiedStr = cursor.getString(cursor.getColumnIndex("date_modified"));
            int year = cursor.getInt(cursor.getColumnIndex("year"));
            // Favourite only when the stored value is exactly 1; setFavourite can store other
            // numbers, which read as not favourite.
            int fav = cursor.getInt(cursor.getColumnIndex("music_is_favourite"));
            String genre = cursor.getString(cursor.getColumnIndex("music_genre"));
            boolean isFav = fav == 1;

            // The duration goes in as text, so 215000 ms becomes "215000"; year is read as an int
            // from its varchar column.
            SongInfo song = new SongInfo(
                    musicId,
                    albumId,
                    artistName,
                    trackTitle,
                    filePath,
                    "" + durationMs,
                    albumName,
                    albumArt,
                    folderName,
                    dateModifiedStr,
                    year,
                    isFav
            );
            song.genre = genre;
            return song;

        } catch (Exception e) {
            // fallback branch: the title is taken from _display_name
            int musicId = cursor.getInt(cursor.getColumnIndex("_id"));
            // Same reads by literal column names; an exception thrown here is not caught and
            // reaches the caller, which getSongById catches and prints.
            int albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
            String artistName = cursor.getString(cursor.getColumnIndex("artist"));
            String trackTitle = cursor.getString(cursor.getColumnIndex("_display_name"));
            String filePath = cursor.getString(cursor.getColumnIndex("_data"));
            long durationMs = cursor.getLong(cursor.getColumnIndex("duration"));
            String albumName = cursor.getString(cursor.getColumnIndex("album"));
            String albumArt = cursor.getString(cursor.getColumnIndex("music_albumart"));
            String folderName = cursor.getString(cursor.getColumnIndex("music_foldername"));
            String dateModifiedStr = cursor.getString(cursor.getColumnIndex("date_modified"));
            int year = cursor.getInt(cursor.getColumnIndex("year"));
            int fav = cursor.getInt(cursor.getColumnIndex("music_is_favourite"));
            String genre = cursor.getString(cursor.getColumnIndex("music_genre"));
            boolean isFav = fav == 1;

            SongInfo song = new SongInfo(
                    musicId,
                    albumId,
                    artistName,
                    trackTitle,
                    filePath,
                    "" + durationMs,
                    albumName,
                    albumArt,
                    folderName,
                    dateModifiedStr,
                    year,
                    isFav
            );
            song.genre = genre;
            return song;
        }
    }

    /**
     * Counts a playlist's songs by selecting every row of its table and taking the cursor size.
     * The table name comes from quoteIdentifier(name), the same mapping insertPlaylist used to
     * create it; if that table does not exist, rawQuery throws, which ends the loop in
     * getPlaylists early.
     */
    public final TrackMeta playlistFromCursor(Cursor cursor) {
        SQLiteDatabase db = getWritableDatabase();
        TrackMeta playlist = new TrackMeta();
        int id = cursor.getInt(cursor.getColumnIndex("playlist_id"));
        String name = cursor.getString(cursor.getColumnIndex("playlist_name"));
        String albumArt = cursor.getString(cursor.getColumnIndex("playlist_albumart"));
        String playlistSQL = "SELECT *" + " FROM " + quoteIdentifier(name);
        Cursor cursor2 = db.rawQuery(playlistSQL, null);
        int itemCount = cursor2.getCount();
        cursor2.close();
        playlist.id = id;
        playlist.title = name;
        playlist.artPath = albumArt;
        playlist.songCount = itemCount;
        return playlist;
    }

    /**
     * Adds a song only when no row has its _id yet, so rescanning keeps existing rows with their
     * favourite, queue and deleted flags and any edits. New rows start with every flag at 0 and
     * queue number 0. Text columns pass through MediaUtils.stripSpecialChars, the same call
     * applied to the arguments in getSongsByFolder, getAlbumsByArtist, getSongsByGenre and
     * renameArtistToUnknown, so stored values and lookups match.
     */
    public void insertSong(SongInfo song) {
        String selectSongStatement = "SELECT * FROM " + "tbl_songs" + " WHERE " + BaseColumns._ID + " = " + song.id;
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(selectSongStatement, null);
        if (cursor != null) {
            int existing = cursor.getCount();
            cursor.close();
            if (existing > 0) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        // Clears artPath on the caller's object too, so music_albumart always starts null;
        // updateSongArtwork fills it later.
        song.artPath = null;
        values.put("_id", song.id);
        values.put("title", MediaUtils.stripSpecialChars(song.title));
        values.put("artist", MediaUtils.stripSpecialChars(song.artist));
        values.put("album", MediaUtils.stripSpecialChars(song.album));
        values.put("album_id", song.albumId);
        values.put("duration", song.duration);
        values.put("_data", song.filePath);
        values.put("music_albumart", song.artPath);
        values.put("music_genre", MediaUtils.stripSpecialChars(song.genre));
        values.put("music_foldername", MediaUtils.stripSpecialChars(song.folder));
        values.put("music_is_favourite", 0);
        values.put("music_is_added_queue", 0);
        values.put("music_is_deleted_fromTrack", 0);
        values.put("minyear", song.year);
        values.put("music_queueNum", 0);
        values.put("date_modified", song.dateModified);
        values.put("year", song.year);

        database.insert("tbl_songs", null, values);
    }

    /**
     * Adds a playlist row and creates its song table, doing nothing when the name already exists
     * as an exact match on playlist_name. The new row gets playlist_num one above the current
     * maximum, so it sorts last: with numbers 1, 2 and 5 in use it gets 6, and on an empty table
     * max() is NULL, read as 0, giving 1.
     */
    public void insertPlaylist(TrackMeta playlist) {
        SQLiteDatabase database = getWritableDatabase();

        String selectPlaylistStatement = "SELECT * FROM " + "tbl_song_playlist" + " WHERE " + "playlist_name" + " = ?";
        Cursor cursor = database.rawQuery(selectPlaylistStatement, new String[]{playlist.title});
        if (cursor != null) {
            int existing = cursor.getCount();
            cursor.close();
            if (existing > 0) {
                return;
            }
        }
        int currentHighestId = 0;
        cursor = database.rawQuery("SELECT max(" + "playlist_num" + ")" + " FROM " + "tbl_song_playlist", null);
        if (cursor != null) {
            cursor.moveToFirst();
            currentHighestId = cursor.getInt(0);
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("playlist_name", playlist.title);
        values.put("playlist_albumart", playlist.artPath);
        values.put("playlist_num", currentHighestId + 1);
        // insert returns -1 on failure, so the song table is created only for a row that was
        // actually stored. Spaces are removed from the title, so "My Mix" gets table MyMix, and
        // titles that differ only in spaces share one table.
        long result = database.insert("tbl_song_playlist", null, values);
        if (result > 0) {
            String createPlaylistTableStatement = createTablePlaylistStatement(playlist.title.replaceAll(" ", ""));
            getWritableDatabase().execSQL(createPlaylistTableStatement);
        }
    }

    // Create the playlist table
    private String createTablePlaylistStatement(String playlistName) {
        // Each playlist table holds one row per song id. playlist_musicid is unique with replace
        // on conflict, so adding a song already in the list deletes its old row and inserts a new
        // one with a higher playlist_songid, moving it to the end of the default order.
        return "CREATE Table If NOT EXISTS " + quoteIdentifier(playlistName) +
                " ( playlist_songid integer primary key AUTOINCREMENT, playlist_musicid int(10) UNIQUE on conflict replace " +
                ",FOREIGN KEY (playlist_musicid) REFERENCES " + "tbl_songs" + "(" + BaseColumns._ID + ")" +
                ")";
    }

    // Table name of a playlist, as a quoted SQL identifier
    private static String quoteIdentifier(String playlistName) {
        // Spaces are dropped first, matching the table names insertPlaylist creates, then embedded
        // double quotes are doubled and the result is wrapped in quotes: Rock "Live" becomes
        // "Rock""Live""". Every method here that reaches a playlist table goes through this
        // mapping.
        return "\"" + playlistName.replaceAll(" ", "").replace("\"", "\"\"") + "\"";
    }

    /**
     * Changes only music_albumart of the row whose _id matches; an unknown id matches no row and
     * nothing changes.
     */
    public void updateSongArtwork(SongInfo song) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_albumart", song.artPath);
        String whereClause = BaseColumns._ID + "= ?";
        String[] whereArgs = {String.valueOf(song.id)};
        db.update("tbl_songs", values, whereClause, whereArgs);
    }

    /**
     * Overwrites title, artist, album and genre of the matching row with the values exactly as
     * passed.
     */
    public void updateSongInfo(SongInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", info.title);
        values.put("artist", info.artist);
        values.put("album", info.album);
        values.put("music_genre", info.genre);
        String whereClause = BaseColumns._ID + "= ?";
        String[] whereArgs = {String.valueOf(info.id)};
        db.update("tbl_songs", values, whereClause, whereArgs);
    }

    /**
     * Sets the favourite flag on every listed song in one UPDATE whose WHERE is an OR chain. The
     * chain starts from the text null, which is removed afterwards: ids 3 and 7 give null_id = 3
     * OR _id = 7, then _id = 3 OR _id = 7. An empty list leaves nothing after where, and execSQL
     * throws.
     */
    public void markSongsFavourite(ArrayList<SongInfo> songs) {
        SQLiteDatabase db = getWritableDatabase();
        String idSelect = "null";
        for (int i = 0; i < songs.size(); i++) {

            if (i == songs.size() - 1) {
                idSelect = idSelect + BaseColumns._ID + " = " + songs.get(i).id;
            } else {
                idSelect = idSelect + BaseColumns._ID + " = " + songs.get(i).id + " OR ";
            }
        }
        idSelect = idSelect.replace("null", "");
        String updateFavouriteStatement = "UPDATE " + "tbl_songs" + " SET " + "music_is_favourite" + " = " + 1 +
                " where " + idSelect;
        db.execSQL(updateFavouriteStatement);
    }

    /**
     * Looks songs up by the stripped folder name, bound as an argument, and fills only id, title
     * and file path; rows flagged deleted are included. A read failure is printed and the songs
     * read so far are returned.
     */
    public ArrayList<SongInfo> getSongsByFolder(String folder) {
        SQLiteDatabase database = getWritableDatabase();
        ArrayList<SongInfo> songs = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM " + "tbl_songs" + " WHERE " + "music_foldername" + " = ?", new String[]{MediaUtils.stripSpecialChars(folder)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    SongInfo song = new SongInfo();
                    song.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    song.title = cursor.getString(cursor.getColumnIndex("title"));
                    song.filePath = cursor.getString(cursor.getColumnIndex("_data"));
                    songs.add(song);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return songs;
    }

    /**
     * Database file name and schema version 1; since onUpgrade is empty, raising the version alone
     * changes no tables.
     */
    public SongDatabase(Context context) {
        super(context, "myMusicplayerDatabase", null, 1);
    }

    public static SongDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SongDatabase(context);
        }
        return instance;
    }

    /**
     * Songs with the highest play counts first, at most limit rows; only songs played at least
     * once appear, since the inner join needs a counter row. Deleted songs are not filtered out.
     */
    public Cursor getMostPlayed(int limit) {
        String fetchMostPlayedStatement = " SELECT * FROM " + "tbl_songplay_count" +
                " inner join " + "tbl_songs" + " on " +
                "tbl_songplay_count" + "." + "song_song_id" + " = " + "tbl_songs" + "." + BaseColumns._ID +
                " Order by " + "song_count" + " desc" + " limit " + limit;
        return getWritableDatabase().rawQuery(fetchMostPlayedStatement, null);
    }

    /**
     * Counts playlist rows by fetching them all; returns 0 when rawQuery gives no cursor or the
     * table is empty.
     */
    public int getPlaylistCount() {
        String sql = "SELECT * FROM " + "tbl_song_playlist";
        Cursor cursor = getWritableDatabase().rawQuery(sql, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Joins a playlist table to tbl_songs so each row carries the song's columns, ordered by
     * sortType: 1 title ascending, 2 title descending, 3 or 7 year, 4 artist, 5 album, 6 folder, 8
     * the nestedSort order with its direction flipped, and any other value the order songs were
     * added in. Unqualified column names resolve to tbl_songs because a playlist table has only
     * its two id columns.
     */
    public Cursor querySortedPlaylistSongs(int sortType, String playlistName, int nestedSort) {
        String playlistTableName = quoteIdentifier(playlistName);
        String orderByClause;

        if (sortType == 1) {
            orderByClause = " ORDER BY " + "title" + " " + "ASC" + " ";
        } else if (sortType == 2) {
            orderByClause = " ORDER BY " + "title" + " " + "DESC" + " ";
        } else if (sortType == 3 || sortType == 7) {
            orderByClause = " ORDER BY " + "year" + " ASC ";
        } else if (sortType == 4) {
            orderByClause = " ORDER BY " + "artist" + " " + "ASC" + " ";
        } else if (sortType == 5) {
            orderByClause = " ORDER BY " + "album" + " " + "ASC" + " ";
        } else if (sortType == 6) {
            orderByClause = " ORDER BY " + "music_foldername" + " " + "ASC" + " ";
        } else if (sortType == 8) {
            if (nestedSort == 1) {
                orderByClause = " ORDER BY " + "title" + " " + "ASC" + " ";
            } else if (nestedSort == 2) {
                orderByClause = " ORDER BY " + "title" + " " + "DESC" + " ";
            } else if (nestedSort == 3 || nestedSort == 7) {
                orderByClause = " ORDER BY " + "year" + " ASC ";
            } else if (nestedSort == 4) {
                orderByClause = " ORDER BY " + "artist" + " " + "ASC" + " ";
            } else if (nestedSort == 5) {
                orderByClause = " ORDER BY " + "album" + " " + "ASC" + " ";
            } else if (nestedSort == 6) {
                orderByClause = " ORDER BY " + "music_foldername" + " " + "ASC" + " ";
            } else {
                // No valid nestedSort found
                orderByClause = "";
            }
            // Sort type 8 reverses the direction of the nested sort
            if (orderByClause.contains("ASC")) {
                // Worked through: nestedSort 1 gives title ASC, which becomes title DESC;
                // nestedSort 2 gives title DESC, which holds no ASC and becomes title ASC; an
                // unknown nestedSort leaves the clause empty, so the query has no ORDER BY. The
                // swap acts on the whole clause, so it depends on no sorted column name containing
                // ASC or DESC.
                orderByClause = orderByClause.replace("ASC", "DESC");
            } else {
                orderByClause = orderByClause.replace("DESC", "ASC");
            }

        } else {
            // Default sort by playlist_songid
            orderByClause = " ORDER BY " + playlistTableName + "." + "playlist_songid" + " ASC ";
        }

        // Playlist rows whose song id has no row in tbl_songs are dropped by the inner join.
        String fetchQueueStatement = " SELECT * FROM " + playlistTableName +
                " inner join " + "tbl_songs" + " on " +
                playlistTableName + "." + "playlist_musicid" + " = " + "tbl_songs" + "." + BaseColumns._ID +
                orderByClause;
        return getWritableDatabase().rawQuery(fetchQueueStatement, null);
    }

    /**
     * The play queue: songs flagged queued and not flagged deleted, in the music_queueNum order
     * that addToQueue and updateQueueNumber set.
     */
    public Cursor getQueuedSongs() {
        String fetchQueueStatement = "SELECT * FROM " + "tbl_songs" + " WHERE " + "music_is_deleted_fromTrack" + " = " + 0 + " AND " + "music_is_added_queue" + " = " + 1 +
                " ORDER by " + "music_queueNum" + " " + "ASC";
        return getWritableDatabase().rawQuery(fetchQueueStatement, null);
    }

    /**
     * Newest date_modified first among songs not flagged deleted; a negative limit drops the LIMIT
     * clause, while 0 yields an empty cursor.
     */
    public Cursor getRecentSongs(int limit) {

        String fetchRecentStatement;
        if (limit < 0) {
            fetchRecentStatement = "SELECT * FROM " + "tbl_songs" + " WHERE " + "music_is_deleted_fromTrack" + " = " + 0 + " ORDER by " + "date_modified" + " " + "DESC";
        } else {
            fetchRecentStatement = "SELECT * FROM " + "tbl_songs" + " WHERE " + "music_is_deleted_fromTrack" + " = " + 0 + " ORDER by " + "date_modified" + " " + "DESC" + " " + "LIMIT" + " " + limit;
        }
        return getWritableDatabase().rawQuery(fetchRecentStatement, null);
    }

    /**
     * Latest played first, by the millisecond time recordSongPlay stores; like getMostPlayed it
     * lists only songs with a counter row and leaves deleted ones in.
     */
    public Cursor getRecentlyPlayed(int limit) {
        String fetchRecentlyPlayedStatement = " SELECT * FROM " + "tbl_songplay_count" +
                " inner join " + "tbl_songs" + " on " +
                "tbl_songplay_count" + "." + "song_song_id" + " = " + "tbl_songs" + "." + BaseColumns._ID +
                " Order by " + "song_play_time" + " desc" + " limit " + limit;
        return getWritableDatabase().rawQuery(fetchRecentlyPlayedStatement, null);
    }

    /**
     * Returns an empty SongInfo when no row has this id, or whatever songFromCursor produced
     * before an error, which is printed. _id is unique, so the loop reads at most one row.
     */
    public SongInfo getSongById(int id) {
        SQLiteDatabase database = getWritableDatabase();
        SongInfo song = new SongInfo();
        Cursor cursor = database.rawQuery("SELECT * FROM " + "tbl_songs" + " WHERE " + BaseColumns._ID + " = " + id, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    song = songFromCursor(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return song;
    }

    /**
     * The cursor comes back already on its first row; for an unknown id it is empty and
     * moveToFirst's false result is ignored, so reading from it needs a getCount check first. The
     * caller closes it.
     */
    public Cursor getSongCursorById(int id) {
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + "tbl_songs" + " WHERE " + BaseColumns._ID + " = " + id, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Lists one row per album for an artist, rewriting a MediaStore-style selection and sort order
     * for tbl_songs. Worked: numsongs > 0 and _id > 3 loses numsongs > 0, trims to and _id > 3,
     * drops the leading and, and _id becomes album_id, giving album_id > 3. A sort order equal to
     * numsongs ASC with its trailing space, in any case, means no ORDER BY; any other is appended
     * after order by. GROUP BY album keeps one row per album name.
     */
    public Cursor getAlbumsByArtist(String artistId, String sortOrder, String moreColumns) {
        String sql;
        String tempQueryAlbum = moreColumns.replace("numsongs > 0", "").trim();
        String where = tempQueryAlbum.startsWith("and") ? tempQueryAlbum.replaceFirst("and", "") : tempQueryAlbum;

        where = where.replaceAll("_id", "album_id");
        Log.e("Adsjsadlksajdhas", " ====== " + where);
        if (sortOrder.equalsIgnoreCase("numsongs ASC ")) {
            sortOrder = " ";
        } else {
            sortOrder = " order by " + sortOrder;
        }
        Log.e("sadnjaslkdjhasdlas", " ===== " + sortOrder);
        if (where.length() > 0) {
            sql = " SELECT * FROM " + "tbl_songs" + " WHERE " + "artist" + " = '" + MediaUtils.stripSpecialChars(artistId) + "' AND " + where + " GROUP BY " + "album" + "" + sortOrder;
        } else {
            sql = " SELECT * FROM " + "tbl_songs" + " WHERE " + "artist" + " = '" + MediaUtils.stripSpecialChars(artistId) + "' GROUP BY " + "album" + "" + sortOrder;
        }
        Log.e("ASdsadkjsahdjsad", " ===== " + sql);
        return getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Highest playlist_id, or 0 for an empty table since max() is NULL and reads as 0; 1 comes
     * back only when rawQuery returns no cursor.
     */
    public int getMaxPlaylistId() {
        String maxQuery = String.format("SELECT max(%s) FROM %s", "playlist_id", "tbl_song_playlist");
        Cursor cursor = getWritableDatabase().rawQuery(maxQuery, null);
        if (cursor == null) {
            return 1;
        } else {
            cursor.moveToFirst();
            int maxId = cursor.getInt(0);
            cursor.close();
            return maxId;
        }
    }

    /**
     * A file URI for each song in the playlist, built from its _data path; songs flagged deleted
     * are included.
     */
    public ArrayList<Uri> getPlaylistFileUris(String playlistName) {
        ArrayList<Uri> uris = new ArrayList<>();
        String playlistTableName = quoteIdentifier(playlistName);
        String queryString = " SELECT * FROM " + playlistTableName + " inner join " + "tbl_songs" +
                " on " + playlistTableName + "." + "playlist_musicid" + " = " + "tbl_songs" + "." + BaseColumns._ID;
        Cursor cursor = getWritableDatabase().rawQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                uris.add(Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex("_data")))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uris;
    }

    /**
     * Takes the song out of the queue but keeps its music_queueNum; MediaUtils.renumberQueue runs
     * after the update, so anything it reads back already shows this song's flag at 0.
     */
    public void removeFromQueue(int songId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_is_added_queue", 0);
        String whereClause = BaseColumns._ID + "= ?";
        String[] whereArgs = {String.valueOf(songId)};
        database.update("tbl_songs", values, whereClause, whereArgs);
        MediaUtils.renumberQueue(this, true);
    }

    /**
     * Stores isFavourite as given; only the value 1 later reads as favourite in songFromCursor and
     * matches in getFavouriteSongs.
     */
    public void setFavourite(int isFavourite, int songId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_is_favourite", isFavourite);
        String whereClause = BaseColumns._ID + "= ?";
        String[] whereArgs = {String.valueOf(songId)};
        database.update("tbl_songs", values, whereClause, whereArgs);
    }

    /**
     * Sets a playlist's cover path by playlist_id; the playlist's song table is untouched.
     */
    public void updatePlaylistAlbumArt(String albumArtPath, int playlistId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("playlist_albumart", albumArtPath);
        String whereClause = "playlist_id= ?";
        String[] whereArgs = {String.valueOf(playlistId)};
        database.update("tbl_song_playlist", values, whereClause, whereArgs);
    }

    /**
     * Renames the row first, then the song table from oldName's identifier to newName's. If ALTER
     * TABLE throws, for example because a table with the new name already exists, the row already
     * carries newName while the table keeps the old one.
     */
    public void renamePlaylist(String newName, int playlistId, String oldName) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String whereClause = "playlist_id= ?";
        String[] whereArgs = {String.valueOf(playlistId)};
        database.update("tbl_song_playlist", values, whereClause, whereArgs);
        String renameStatement = "ALTER TABLE " + quoteIdentifier(oldName) + " RENAME TO " + quoteIdentifier(newName);
        database.execSQL(renameStatement);
    }

    /**
     * Writes one playlist's playlist_num, the key getPlaylists orders by; other rows keep their
     * numbers, so reordering several playlists takes one call each.
     */
    public void updatePlaylistPosition(int position, int playlistId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("playlist_num", position);
        String whereClause = "playlist_id= ?";
        String[] whereArgs = {String.valueOf(playlistId)};
        database.update("tbl_song_playlist", values, whereClause, whereArgs);
    }

    /**
     * Writes the position getQueuedSongs orders by; it does not set the queued flag.
     */
    public void updateQueueNumber(int queueNumber, int songId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_queueNum", queueNumber);
        String whereClause = "_id= ?";
        String[] whereArgs = {String.valueOf(songId)};
        database.update("tbl_songs", values, whereClause, whereArgs);
    }

    /**
     * Increments a song's play count and stamps the current time in epoch milliseconds, or starts
     * the count at 1 with a new row for a first play. Worked: a stored count of 4 becomes 5.
     * song_song_id is unique, so the loop finds one row, and the null-cursor branch inserts just
     * like a first play.
     */
    public void recordSongPlay(int songId) {
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + "tbl_songplay_count" + " WHERE " + "song_song_id" + " = " + songId, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int i = 0;
                if (cursor.moveToFirst()) {
                    do {
                        i = cursor.getInt(cursor.getColumnIndex("song_count"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                ContentValues values = new ContentValues();
                values.put("song_count", i + 1);
                values.put("song_play_time", Calendar.getInstance().getTime().getTime());
                String whereClause = "song_song_id" + "= ?";
                String[] whereArgs = {String.valueOf(songId)};
                database.update("tbl_songplay_count", values, whereClause, whereArgs);
                return;
            } else {
                cursor.close();
                ContentValues values = new ContentValues();
                values.put("song_count", 1);
                values.put("song_song_id", songId);
                values.put("song_play_time", Calendar.getInstance().getTime().getTime());
                database.insert("tbl_songplay_count", null, values);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("song_count", 1);
            values.put("song_song_id", songId);
            values.put("song_play_time", Calendar.getInstance().getTime().getTime());
            database.insert("tbl_songplay_count", null, values);
        }
    }

    /**
     * Appends a song to the queue with a number one above the highest music_queueNum across all
     * rows, queued or not: with numbers 1 to 3 in use the song gets 4, and right after resetQueue,
     * which zeroes every number, it gets 1.
     */
    public void addToQueue(int songId) {
        SQLiteDatabase db = getWritableDatabase();
        int queueNum = 0;
        Cursor cursor;
        cursor = db.rawQuery(String.format(" SELECT MAX(%s) FROM %s", "music_queueNum", "tbl_songs"), null);
        if (cursor != null) {
            cursor.moveToFirst();
            queueNum = cursor.getInt(0);
            cursor.close();
        }
        queueNum = queueNum + 1;
        ContentValues values = new ContentValues();
        values.put("music_is_added_queue", 1);
        values.put("music_queueNum", queueNum);
        String whereClause = "_id= ?";
        String[] whereArgs = {String.valueOf(songId)};
        db.update("tbl_songs", values, whereClause, whereArgs);
    }

    /**
     * Makes the favourite set exactly songIds, or every song when allSongs is true, by first
     * clearing the flag on every row. Lists over 700 ids are written in batches of 699 per UPDATE,
     * so 1500 ids run as 699, 699 and 102. The steps are separate statements, so an empty list
     * with allSongs false clears all favourites and then throws on the empty where.
     */
    public void replaceFavourites(ArrayList<Integer> songIds, boolean allSongs) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues resetValue = new ContentValues();
        resetValue.put("music_is_favourite", 0);
        database.update("tbl_songs", resetValue, null, null);

        if (allSongs) {
            resetValue = new ContentValues();
            resetValue.put("music_is_favourite", 1);
            database.update("tbl_songs", resetValue, null, null);
            return;
        }
        if (songIds.size() > 700) {
            ArrayList<Integer> currentBatch = new ArrayList<>();
            int count = 0;
            for (int i = 0; i < songIds.size(); i++) {
                count++;
                currentBatch.add(songIds.get(i));
                if (count == 699 || i == songIds.size() - 1) {
                    String whereClause = "null";
                    for (int j = 0; j < currentBatch.size(); j++) {
                        if (j == currentBatch.size() - 1) {
                            whereClause += BaseColumns._ID + " = " + currentBatch.get(j);
                        } else {
                            whereClause += BaseColumns._ID + " = " + currentBatch.get(j) + " OR ";
                        }
                    }
                    whereClause = whereClause.replace("null", "");
                    String updateStatement = "Update " + "tbl_songs" + " set " + "music_is_favourite" + " = 1  where " + whereClause;
                    database.execSQL(updateStatement);
                    currentBatch.clear();
                    count = 0;
                }
            }
        } else {
            String whereClause = "null";
            for (int i = 0; i < songIds.size(); i++) {
                if (i == songIds.size() - 1) {
                    whereClause += BaseColumns._ID + " = " + songIds.get(i);
                } else {
                    whereClause += BaseColumns._ID + " = " + songIds.get(i) + " OR ";
                }
            }
            whereClause = whereClause.replace("null", "");
            String updateStatement = "Update " + "tbl_songs" + " set " + "music_is_favourite" + " = 1  where " + whereClause;
            database.execSQL(updateStatement);
        }
    }

    /**
     * Collects the _id column of every row from the first and adds those songs to the named
     * playlist. The do-while reads before checking, so the cursor needs at least one row; it is
     * left past its end and not closed here. Removing spaces here changes nothing extra, since
     * quoteIdentifier removes them too.
     */
    public void addCursorSongsToPlaylist(Cursor cursor, String playlistName, boolean clearPlaylist) {
        String tableName = playlistName.replaceAll(" ", "");
        ArrayList<Integer> ids = new ArrayList<>();
        cursor.moveToFirst();
        do {
            ids.add(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        } while (cursor.moveToNext());
        addSongsToPlaylist(ids, tableName, clearPlaylist);
    }

    /**
     * Inserts song ids into a playlist table with multi-row INSERT statements, after deleting
     * every row first when clearPlaylist is set. Lists over 1000 ids go in batches of 999 rows, so
     * 2500 ids run as 999, 999 and 502. An id already present replaces its old row, moving it to
     * the end. An empty list produces VALUES with nothing after it and throws, after any clear has
     * already run.
     */
    public void addSongsToPlaylist(ArrayList<Integer> songIds, String playlistName, boolean clearPlaylist) {
        SQLiteDatabase db = getWritableDatabase();
        StringBuilder values = new StringBuilder();
        if (clearPlaylist)
            db.execSQL("delete from " + quoteIdentifier(playlistName));
        if (songIds.size() > 1000) {
            ArrayList<Integer> processedSongIds = new ArrayList<>();
            int processCount = 0;
            for (int i = 0; i < songIds.size(); i++) {
                processCount++;
                processedSongIds.add(songIds.get(i));
                if (processCount == 999 || i == songIds.size() - 1) {
                    StringBuilder partialValues = new StringBuilder();
                    for (int j = 0; j < processedSongIds.size(); j++) {
                        if (j == processedSongIds.size() - 1) {
                            partialValues.append("('" + processedSongIds.get(j) + "')");
                        } else {
                            partialValues.append("('" + processedSongIds.get(j) + "')" + ",");
                        }
                    }
                    db.execSQL("INSERT INTO " + quoteIdentifier(playlistName) + "(" + "playlist_musicid" + ") VALUES " + partialValues);
                    processedSongIds.clear();
                    processCount = 0;
                }
            }
        } else {
            Log.e("asdhsajkdhsadjas", " ==== " + songIds.size());
            for (int i = 0; i < songIds.size(); i++) {
                if (i == songIds.size() - 1) {
                    values.append("('" + songIds.get(i) + "')");
                } else {
                    values.append("('" + songIds.get(i) + "'),");
                }
            }
            db.execSQL("INSERT INTO " + quoteIdentifier(playlistName) + " (" + "playlist_musicid" + ") VALUES " + values);
        }
    }

    /**
     * Flags one song as favourite by _id; unlike replaceFavourites it leaves all other songs
     * unchanged.
     */
    public void addFavourite(int songId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_is_favourite", 1);
        String whereClause = "_id= ?";
        String[] whereArgs = {String.valueOf(songId)};
        db.update("tbl_songs", values, whereClause, whereArgs);
    }

    // Given a cursor containing a column name "_id", mark all those songs as favorite.
    public void markFavouritesFromCursor(Cursor cursor) {
        // Builds the same null-prefixed OR chain as markSongsFavourite, using getCount to spot the
        // last row; an empty cursor leaves no condition and the UPDATE throws. The cursor is read
        // from its first row and left open for the caller.
        SQLiteDatabase database = getWritableDatabase();
        String selectId = "null";
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                if (i == cursor.getCount() - 1) {
                    selectId = selectId + BaseColumns._ID + " = " + id;
                } else {
                    selectId = selectId + BaseColumns._ID + " = " + id + " OR ";
                }
                i++;
            } while (cursor.moveToNext());
        }
        selectId = selectId.replace("null", "");
        String updateFavouriteStatement = "UPDATE " + "tbl_songs" + " SET " + "music_is_favourite" + " = " + 1 +
                " where " + selectId;
        database.execSQL(updateFavouriteStatement);
    }

    // Given an arraylist of ids, mark all those songs as favorites.
    public void markIdsFavourite(ArrayList songIds) {
        // The list is raw, so each element is joined in through its toString, and Integer or Long
        // ids both give _id = n. An empty list throws like the other OR-chain updates.
        SQLiteDatabase database = getWritableDatabase();
        String selectId = "null";
        for (int i = 0; i < songIds.size(); i++) {
            if (i == songIds.size() - 1) {
                selectId = selectId + BaseColumns._ID + " = " + songIds.get(i);
            } else {
                selectId = selectId + BaseColumns._ID + " = " + songIds.get(i) + " OR ";
            }
        }
        selectId = selectId.replace("null", "");
        String updateFavouriteStatement = "UPDATE " + "tbl_songs" + " SET " + "music_is_favourite" + " = " + 1 +
                " where " + selectId;
        database.execSQL(updateFavouriteStatement);
    }

    /**
     * Runs once, when the database file is first created, and makes only the three fixed tables;
     * playlist tables come from insertPlaylist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTblSongStatement);
        db.execSQL(createTblPlaylistStatement);
        db.execSQL(createTblSongcountStatement);
    }

    /**
     * The version stays 1 and nothing migrates, so existing tables keep the shape they were
     * created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Empties the queue by clearing the flag and the number on every row, so the next addToQueue
     * numbers from 1.
     */
    public void resetQueue() {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_is_added_queue", 0);
        values.put("music_queueNum", 0);
        database.update("tbl_songs", values, null, null);
    }

    /**
     * Matches on the stripped name that insertSong stored; the argument is bound rather than
     * joined into the statement text.
     */
    public void renameArtistToUnknown(String artist) {
        getWritableDatabase().execSQL("Update " + "tbl_songs" + " set " + "artist"
                + " = 'unknown' where " + "artist" + " = ?", new Object[]{MediaUtils.stripSpecialChars(artist)});
    }

    /**
     * Drops one song from a playlist table by song id; the song's row in tbl_songs stays.
     */
    public void removeFromPlaylist(String playlistName, int songId) {
        String playlistTableName = quoteIdentifier(playlistName);
        getWritableDatabase().delete(playlistTableName, "playlist_musicid" + "= ?", new String[]{String.valueOf(songId)});
    }

    /**
     * The row is matched on the exact name, while the table name is derived with spaces removed;
     * IF EXISTS keeps a missing table from throwing.
     */
    public void deletePlaylist(String playlistName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("tbl_song_playlist", "playlist_name" + "= ?", new String[]{playlistName});
        db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(playlistName));
    }

    /**
     * Flags every song of a folder as deleted instead of removing rows, so queries filtering
     * music_is_deleted_fromTrack = 0 stop showing them; the folder name is matched as passed,
     * without stripSpecialChars.
     */
    public void markFolderDeleted(String folderName) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_is_deleted_fromTrack", 1);
        String whereClause = "music_foldername= ?";
        String[] whereArgs = {String.valueOf(folderName)};
        database.update("tbl_songs", values, whereClause, whereArgs);
        MediaUtils.renumberQueue(this, true);
    }

    /**
     * Flags one song deleted by _id; its row, favourite flag and playlist entries remain.
     */
    public void markSongDeleted(int songId) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("music_is_deleted_fromTrack", 1);
        String whereClause = "_id= ?";
        String[] whereArgs = {String.valueOf(songId)};
        database.update("tbl_songs", values, whereClause, whereArgs);
        MediaUtils.renumberQueue(this, true);
    }

    /**
     * Counts favourites not flagged deleted by fetching them, under the same condition as
     * getFavouriteSongs.
     */
    public int getFavouriteCount() {
        String sqlString = "SELECT * FROM " + "tbl_songs" + " WHERE " + "music_is_deleted_fromTrack" + " = " + 0 +
                " AND " + "music_is_favourite" + " = " + 1;
        Cursor cursor = getWritableDatabase().rawQuery(sqlString, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    public Cursor getFavouriteSongs() {
        String sqlString = "SELECT * FROM " + "tbl_songs" + " WHERE " + "music_is_deleted_fromTrack" + " = " + 0 +
                " AND " + "music_is_favourite" + " = " + 1;
        return getWritableDatabase().rawQuery(sqlString, null);
    }

    /**
     * Lists a genre's songs from a MediaStore-style selection: the is_music condition is removed
     * because tbl_songs has no is_music column, and the genre is stripped to match stored values.
     * What remains of selectionString follows and, so it must still hold a condition, and orderBy
     * must name tbl_songs columns.
     */
    public Cursor getSongsByGenre(String genreId, String selectionString, String orderBy) {
        String where = selectionString.replace("is_music != 0 AND", "");
        String getAlbumSongString = "SELECT * FROM " + "tbl_songs" + " WHERE " + "music_genre" + " = '" + MediaUtils.stripSpecialChars(genreId) + "' and " + where + " order by " + orderBy;
        return getWritableDatabase().rawQuery(getAlbumSongString, null);
    }
}
