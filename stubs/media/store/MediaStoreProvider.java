// Stand-in for the device's media store (authority "media"): indexes the audio files under the folder named by
// system property media.dir (default stubs/media) into SQLite tables shaped like MediaStore's audio tables;
// deleting an audio row deletes its file, as the device's media store does.
package media.store;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUM_ID = 4, ARTIST_ID = 6, GENRE_ID = 8, MEMBERS = 9;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {null, "audio", "audio", "albums", "albums", "artists", "artists",
            "genres", "genres", "members"};

    static {
        String[] paths = {"*/audio/media", "*/audio/media/#", "*/audio/albums", "*/audio/albums/#", "*/audio/artists",
                "*/audio/artists/#", "*/audio/genres", "*/audio/genres/#", "*/audio/genres/#/members"};
        for (int i = 0; i < paths.length; i++) MATCHER.addURI("media", paths[i], i + 1);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database is in memory, so the index and every inserted or edited row are lost when
        // the provider's process ends, whereas the device's media store keeps its database on
        // disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, artist TEXT, album TEXT, genre TEXT, album_id INTEGER, artist_id INTEGER, genre_id INTEGER,"
                + " duration INTEGER, year INTEGER, track INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, _size INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0,"
                + " bucket_display_name TEXT)");
        db.execSQL("CREATE TABLE names (kind TEXT, name TEXT, _id INTEGER PRIMARY KEY, UNIQUE (kind, name))");
        // Here album_key and artist_key are the plain names, not the normalized sort keys that the
        // device's media store computes.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, artist_id, album AS album_key,"
                + " COUNT(*) AS numsongs, COUNT(*) AS number_of_songs, MIN(year) AS minyear, MAX(year) AS maxyear,"
                + " MIN(year) AS first_year, MAX(year) AS last_year FROM audio WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist AS artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio"
                + " WHERE is_music != 0 GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio WHERE genre IS NOT NULL GROUP BY genre_id");
        db.execSQL("CREATE VIEW members AS SELECT *, _id AS audio_id FROM audio");
        return true;
    }

    /** Adds files of the media folder that are not indexed yet, as the device's scanner does. */
    private void scan() {
        HashSet<String> known = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT _data FROM audio", null)) {
            while (c.moveToNext()) known.add(c.getString(0));
        }
        scanDir(new File(System.getProperty("media.dir", "stubs/media")).getAbsoluteFile(), known);
    }

    private void scanDir(File dir, HashSet<String> known) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? 1 : -1) : a.compareTo(b));
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ENGLISH);
            if (f.isDirectory()) scanDir(f, known);
            else if (name.matches(".*\\.(wav|mp3|m4a|aac|ogg|flac)") && !known.contains(f.getPath())) {
                ContentValues v = new ContentValues();
                v.put("_data", f.getPath());
                v.put("_size", f.length());
                v.put("mime_type", name.endsWith(".wav") ? "audio/x-wav" : name.endsWith(".mp3") ? "audio/mpeg" : "audio/*");
                // Duration and tags are read only for WAV files, and only from their first MiB;
                // the device reads metadata for every format it supports.
                if (name.endsWith(".wav")) readWav(f, v);
                insertRow(v);
            }
        }
    }

    /** Duration from the WAV header, tags from its LIST/INFO chunk. */
    private static void readWav(File f, ContentValues v) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] all = new byte[(int) Math.min(in.length(), 1 << 20)];
            in.readFully(all);
            ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = 0;
            for (int p = 12; p + 8 <= all.length; ) {
                String id = new String(all, p, 4, StandardCharsets.US_ASCII);
                int size = b.getInt(p + 4);
                if (id.equals("fmt ")) byteRate = b.getInt(p + 16);
                else if (id.equals("data") && byteRate > 0) v.put("duration", size * 1000L / byteRate);
                else if (id.equals("LIST") && new String(all, p + 8, 4, StandardCharsets.US_ASCII).equals("INFO")) {
                    for (int q = p + 12; q + 8 <= p + 8 + size; ) {
                        String tag = new String(all, q, 4, StandardCharsets.US_ASCII);
                        int len = b.getInt(q + 4);
                        String text = new String(all, q + 8, len, StandardCharsets.UTF_8).replace("\0", "").trim();
                        String col = tag.equals("INAM") ? "title" : tag.equals("IART") ? "artist" : tag.equals("IPRD") ? "album"
                                : tag.equals("IGNR") ? "genre" : tag.equals("ICRD") ? "year" : null;
                        if (col != null) v.put(col, text);
                        q += 8 + len + (len & 1);
                    }
                }
                p += 8 + size + (size & 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long insertRow(ContentValues v) {
        File f = new File(v.getAsString("_data"));
        String base = f.getName().replaceFirst("\\.[^.]*$", "");
        long now = System.currentTimeMillis() / 1000;
        if (!v.containsKey("_display_name")) v.put("_display_name", f.getName());
        if (v.getAsString("title") == null) v.put("title", base);
        if (v.getAsString("artist") == null) v.put("artist", "<unknown>");
        if (v.getAsString("album") == null) v.put("album", f.getParentFile() == null ? "<unknown>" : f.getParentFile().getName());
        if (!v.containsKey("date_added")) v.put("date_added", now);
        if (!v.containsKey("date_modified")) v.put("date_modified", f.exists() ? f.lastModified() / 1000 : now);
        v.put("bucket_display_name", f.getParentFile() == null ? "" : f.getParentFile().getName());
        long id = db.insert("audio", null, v);
        relink();
        return id;
    }

    /** Keeps album_id, artist_id and genre_id in step with the names. */
    private void relink() {
        for (String[] k : new String[][]{{"album", "album_id"}, {"artist", "artist_id"}, {"genre", "genre_id"}}) {
            db.execSQL("INSERT OR IGNORE INTO names (kind, name) SELECT DISTINCT ?, " + k[0] + " FROM audio WHERE "
                    + k[0] + " IS NOT NULL", new Object[]{k[0]});
            db.execSQL("UPDATE audio SET " + k[1] + " = (SELECT _id FROM names WHERE kind = ? AND name = audio." + k[0] + ")",
                    new Object[]{k[0]});
        }
    }

    private String where(Uri uri, int match, String selection) {
        String id = match == MEDIA_ID || match == ALBUM_ID || match == ARTIST_ID || match == GENRE_ID ? "_id = "
                : match == MEMBERS ? "genre_id = " : null;
        if (id == null) return selection;
        id += match == MEMBERS ? ContentUris.parseId(Uri.parse(uri.toString().replace("/members", ""))) : ContentUris.parseId(uri);
        return selection == null || selection.trim().isEmpty() ? id : id + " AND (" + selection + ")";
    }

    private int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return match;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        int match = match(uri);
        // Every query rescans the folder first, and the scan only adds rows, so a file removed
        // outside the provider keeps its row; the device scans in the background and drops rows of
        // missing files.
        scan();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLES[match]);
        Cursor c = qb.query(db, projection, where(uri, match, selection), args, null, null,
                sortOrder == null || sortOrder.trim().isEmpty() ? null : sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Albums, artists, genres and members URIs all report the audio directory type here,
        // unlike the device, which gives each of them its own type.
        return match(uri) == MEDIA_ID ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != MEDIA) throw new UnsupportedOperationException("insert " + uri);
        Uri row = ContentUris.withAppendedId(uri, insertRow(new ContentValues(values)));
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int match = match(uri);
        if (match != MEDIA && match != MEDIA_ID) throw new UnsupportedOperationException("delete " + uri);
        try (Cursor c = db.query("audio", new String[]{"_data"}, where(uri, match, selection), args, null, null, null)) {
            while (c.moveToNext()) new File(c.getString(0)).delete();
        }
        int n = db.delete("audio", where(uri, match, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        int match = match(uri);
        if (match != MEDIA && match != MEDIA_ID) throw new UnsupportedOperationException("update " + uri);
        int n = db.update("audio", values, where(uri, match, selection), args);
        relink();
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** Write/delete/favorite requests: the device would ask the user; here a PendingIntent that names the request and holds its uris. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // Any method name yields a PendingIntent here and arg is ignored; the device's provider
        // handles only the methods it knows.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("media.store." + method).putExtras(extras == null ? new Bundle() : extras),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }
}
