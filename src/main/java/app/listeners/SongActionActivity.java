package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.database.SongDatabase;
import app.callback.PlaybackListener;
import app.media.MediaUtils;
import app.model.AlbumArtInfo;
import app.model.PlaylistEntry;
import app.model.PresetRecord;
import app.model.SongEntry;
import app.model.SongInfo;
import app.prefs.SettingsStore;

import b.e.b.b.r.c_2;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * activity for help to perform operations on songs
 */
public class SongActionActivity extends AppCompatActivity {

    /**
     * Shared by every dialog here; each show method overwrites it, so onActivityResult reports to
     * whichever caller opened a dialog last.
     */
    public PlaybackListener listener;
    /**
     * Carries the item across an external request (delete, write, ringtone, image pick) so
     * onActivityResult knows what to update; a later request replaces it.
     */
    public Object pendingItem;
    /**
     * Target size for the picked image in loadScaledBitmap: 250 for songs and folders, 700 for
     * other items.
     */
    public int artSize;
    /**
     * Tags a song had before an edit that still waits for write access on Android 11 and later.
     */
    private String[] previousTags;

    /**
     * displays a dialog to delete an item, optionally removing its songs from the device
     * @param type 1, 2 or 3, selects the kind of item
     * @param object item to be deleted
     * @param listener notified after the dialog is confirmed
     */
    public void showDeleteDialog(int type, Object object, PlaybackListener listener)
    {
        this.listener = listener;

        String delName;
        int delId;
        // Any type other than 1 or 2 is handled as type 3, and the object must match the cast for
        // its type or a ClassCastException is thrown.
        if(type == 1)
        {
            SongEntry searchData = (SongEntry) object;
            delName = searchData.title;
            delId = searchData.id;
        }
        else if(type == 2)
        {
            PlaylistEntry albumData = (PlaylistEntry) object;
            delName = albumData.name;
            delId = albumData.id;
        }
        else
        {
            PresetRecord preset = (PresetRecord) object;
            delName = preset.name;
            delId = preset.id;
        }

        // Effectively final copy so the click lambda can capture the id.
        int finalDelId = delId;

        final Dialog dialog = new Dialog(SongActionActivity.this);
        dialog.setContentView(R.layout.dialog_deletesong);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtDelete = (TextView) dialog.findViewById(R.id.txtDelete);
        CheckBox check = (CheckBox) dialog.findViewById(R.id.checkDeletFromDevice);
        txtMsg.setText("Are you sure to delete \"" + delName + "\" ?");

        txtCancel.setOnClickListener(v -> dialog.dismiss());

        txtDelete.setOnClickListener(v -> {

            // Type 1 removes the artist's songs, type 2 the album's and type 3 the genre's.
            if (check.isChecked()) {
                Uri collection =
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = getContentResolver();
                if (type == 1)
                    resolver.delete(collection, "artist_id = " + finalDelId, null);
                else if (type == 2) {
                    // remove the album's songs from device
                    resolver.delete(collection, "album_id = " + finalDelId, null);
                }
                else if(type == 3)
                {
                    // Type 3 removes each song that is a member of the genre.
                    resolver.delete(collection, MediaUtils.getInstance().genreSongsWhere(resolver, finalDelId), null);
                }
                Toast.makeText(SongActionActivity.this, "Delete successful", Toast.LENGTH_SHORT).show();
            }
            // Runs whether or not the box was ticked, so the list refreshes even when nothing left
            // the device.
            this.listener.onListChanged();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * displays a dialog to delete song
     * @param cursor song to be deleted
     * @param listener notified after the song is deleted
     */
    public void showDeleteSongDialog(SongInfo cursor, PlaybackListener listener)
    {
        this.listener = listener;

            final Dialog dialog = new Dialog(SongActionActivity.this);
            dialog.setContentView(R.layout.dialog_deletesong);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
            TextView txtDelete = (TextView) dialog.findViewById(R.id.txtDelete);
            CheckBox check = (CheckBox) dialog.findViewById(R.id.checkDeletFromDevice);
            txtMsg.setText("Are you sure to delete \"" + cursor.title + "\" ?");

            txtCancel.setOnClickListener(v -> dialog.dismiss());

            txtDelete.setOnClickListener(v -> {

                // Deletion, list refresh and dismissal all happen in deleteSongFile.
                deleteSongFile(check, cursor, dialog, v);
            });

            dialog.show();

    }

    /**
     * resets the custom art of an item to its default
     * @param bottomSheetDialog dialog to be closed
     * @param object song, album, artist, genre or folder whose art is reset
     * @param v clicked view
     */
    public void resetSongArt(c_2 bottomSheetDialog, Object object, View v)
    {
        // Dismissed first, so the sheet closes even when the object matches none of the types
        // below.
        bottomSheetDialog.dismiss();
        // The instanceof chain picks the kind of item; an unmatched object changes nothing but
        // still triggers the refresh.
        if(object instanceof SongInfo)
        {
            SongInfo song = (SongInfo) object;
            song.artPath = null;
            SongDatabase.getInstance(this).updateSongArtwork(song);

        }else if(object instanceof PlaylistEntry)
        {
            // Each art map is read, changed and written back whole; the removal is kept only
            // through the setter.
            HashMap<Integer, String> map = SettingsStore.getInstance(SongActionActivity.this).getAlbumArt();
            map.remove(((PlaylistEntry)object).id);
            SettingsStore.getInstance(SongActionActivity.this).setAlbumArt(map);
        }else if(object instanceof SongEntry)
        {
            HashMap<Integer, String> map = SettingsStore.getInstance(SongActionActivity.this).getArtistArt();
            map.remove(((SongEntry)object).id);
            SettingsStore.getInstance(SongActionActivity.this).setArtistArt(map);
        }else if(object instanceof PresetRecord)
        {
            HashMap<String, String> map = SettingsStore.getInstance(SongActionActivity.this).getGenreArt();
            // Genre art is keyed by name and folder art by folder path, while album and artist art
            // use integer ids.
            map.remove(((PresetRecord)object).name);
            SettingsStore.getInstance(SongActionActivity.this).setGenreArt(map);
        }else if(object instanceof AlbumArtInfo)
        {
            HashMap<String, String> map = SettingsStore.getInstance(SongActionActivity.this).getFolderArt();
            map.remove(((AlbumArtInfo)object).name);
            SettingsStore.getInstance(SongActionActivity.this).setFolderArt(map);
        }
        // listener was set by showChangeArtDialog, whose sheet calls this.
        listener.onListChanged();
    }


    /**
     * deletes a source file
     * @param check checkbox representing a choice to delete a song
     * @param cursor item to be deleted
     * @param dialog dialog to be closed
     * @param v button
     */
    public void deleteSongFile(CheckBox check, SongInfo cursor, Dialog dialog, View v) {

        // Unticked, no file is touched and only the list and shared cursor reload.
        if (check.isChecked()) {
            // confirm delete song from device

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // delete from media store
                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.id + "");
                ArrayList<Uri> list = new ArrayList<>();
                list.add(uri);
                // Kept for onActivityResult, since on Android 11 and later the user must confirm
                // and the result arrives there under code 1020.
                pendingItem = cursor;
                // The URI appends cursor.id to the audio collection, so that field must hold
                // the MediaStore row id.
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), list);
                try {
                    // 1020 must match onActivityResult; if sending fails it is only logged and the
                    // dialog still closes with nothing deleted.
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1020, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                // Below Android 11 the row is deleted directly, matched by its file path.
                File file = new File(cursor.filePath);
                Uri externalUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // The path is bound as a selection argument, so quotes or other characters in it
                // need no escaping.
                int iNumRowsDeleted = getContentResolver().delete(externalUri, MediaStore.Audio.Media.DATA + "=?", new String[] { file.getAbsolutePath() });
                // Zero rows means no match, and then neither the list nor the shared cursor is
                // refreshed.
                if(iNumRowsDeleted > 0)
                {  // reload song list
                    listener.onListChanged();
                    MusicPlayerApplication.songCursor = SongDatabase.getInstance(SongActionActivity.this).getQueuedSongs();
                }

            }
        } else {
            // keep the file, only reload song list
            listener.onListChanged();
            MusicPlayerApplication.songCursor = SongDatabase.getInstance(SongActionActivity.this).getQueuedSongs();

        }

        // Dismissed in every branch, including while the system delete prompt is still open.
        dialog.dismiss();

    }

    /**
     * saves the edited tags of a song
     */
    public void saveSongDetails(EditText edit_songName, Dialog dialog, SongInfo cursor, EditText edit_Album, EditText edit_path, EditText car, View v) {
        // Rejects an empty name or one made only of spaces.
        if (edit_songName.getText().toString().equalsIgnoreCase(" ") || edit_songName.getText().toString().trim().length() <= 0) {
            Toast.makeText(SongActionActivity.this, " Please insert valid name ", Toast.LENGTH_SHORT).show();
        } else {

            dialog.dismiss();

            // Form values are copied into the item before any write is attempted; the previous
            // values are kept so they can be put back if the user denies the write request.
            String[] oldTags = cursor.tags();
            cursor.album = edit_Album.getText().toString();

            // Form to field mapping: name to title, album to album, artist to artist,
            // genre field to genre.
            cursor.title = edit_songName.getText().toString();
            cursor.artist = edit_path.getText().toString();
            cursor.genre = car.getText().toString();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                // On Android 11 and later, MediaStore and database are updated only after the user
                // grants write access, under code 20000.
                pendingItem = cursor;
                previousTags = oldTags;
                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.id));
                ArrayList<Uri> list = new ArrayList<>();
                list.add(uri);
                final PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(), list);
                try {
                    startIntentSenderForResult(pi.getIntentSender(), 20000, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }

            else {
                // update local database
                MediaUtils.getInstance().updateSongMediaStore(cursor, this);
                // MediaStore is updated first, then the local database, then the list.
                SongDatabase.getInstance(this).updateSongInfo(cursor);

                listener.onListChanged();
            }

        }
    }

    /**
     * displays a dialog with the path, size and duration of a song to edit its tags
     * @param cursor song to be edited
     * @param listener notified after the tags are saved
     */
    public void showEditSongDialog(SongInfo cursor, PlaybackListener listener)
    {
        this.listener = listener;
        // Used only for its length; a missing file reports 0 bytes.
        File file = new File(cursor.filePath);

        final Dialog dialog = new Dialog(SongActionActivity.this);
        dialog.setContentView(R.layout.dialog_edit_track);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtSave = (TextView) dialog.findViewById(R.id.txtSave);
        TextView txtPath = (TextView) dialog.findViewById(R.id.txtPath);
        TextView txtSize = (TextView) dialog.findViewById(R.id.txtSize);
        TextView txtTime = (TextView) dialog.findViewById(R.id.txtTime);
        EditText edit_songName = (EditText) dialog.findViewById(R.id.editSongName);
        EditText edit_Album = (EditText) dialog.findViewById(R.id.editAlbum);
        EditText edit_path = (EditText) dialog.findViewById(R.id.editArtist);
        EditText car = (EditText) dialog.findViewById(R.id.editGenre);
        txtPath.setText(cursor.filePath);
        // Set after setContentView so the dialog spans the full width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String duration = "";

        // A duration that cannot be parsed leaves the time label empty.
        try {
            duration = MediaUtils.getInstance().formatDuration(cursor.duration);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        // The int cast wraps for files of 2 GiB or more.
        int size = (int) file.length();
        txtTime.setText(duration);
        txtSize.setText(MediaUtils.getInstance().formatFileSize(size));
        edit_songName.setText(cursor.title);
        // A null field shows "Unknown", which is saved as that literal text if left unchanged.
        if (cursor.album != null) {
            edit_Album.setText(cursor.album);
        } else {
            edit_Album.setText("Unknown");
        }
        if (cursor.artist != null) {
            edit_path.setText(cursor.artist);
        } else {
            edit_path.setText("Unknown");
        }
        if (cursor.genre != null) {
            car.setText(cursor.genre);
        } else {
            car.setText("Unknown");
        }

        txtCancel.setOnClickListener(v -> dialog.dismiss());

        txtSave.setOnClickListener(v -> {
            saveSongDetails(edit_songName, dialog, cursor, edit_Album, edit_path, car, v);
        });

        dialog.show();
    }

    /**
     * handles removal of the song from the list
     */
    public void onSongDeleted(int ID)
    {
        SongInfo playingSongDetail = MusicPreferance.playingSongDetail;
        // Matched on albumID, the same field used to build the delete URI.
        if(playingSongDetail != null && playingSongDetail.id == ID)
        {
            // The playlist index is decremented even when nothing is playing.
            MediaController.getInstance().currentPlaylistNum--;
            if (MediaController.getInstance().isPlayingAudio(SongActionActivity.this))
            {
                // With a null cursor nothing is played or paused; with an empty one playback
                // pauses.
                if(MusicPlayerApplication.songCursor != null) {
                    int size = MusicPlayerApplication.songCursor.getCount();
                    if (size > 0)
                        MediaController.getInstance().playNextSong(SongActionActivity.this);
                    else {
                        MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), SongActionActivity.this);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The write-settings screen returns no result, so the permission itself is checked.
        if (requestCode == 10023) {
            if (Settings.System.canWrite(this))
                MediaUtils.getInstance().setAsRingtone(this, (SongInfo) pendingItem);
            return;
        }
        // A declined tag write puts back the values the song had before editing.
        if (requestCode == 20000 && resultCode != Activity.RESULT_OK && previousTags != null) {
            ((SongInfo) pendingItem).setTags(previousTags);
            previousTags = null;
        }
        // Otherwise only RESULT_OK is handled; a declined prompt leaves pendingItem as it was and
        // refreshes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // the requested action was completed by the user
            if(requestCode == 1020)
            {
                listener.onListChanged();
                MusicPlayerApplication.songCursor = SongDatabase.getInstance(SongActionActivity.this).getQueuedSongs();
            }
            else
            {
                // For 20000 and 10023, pendingItem must be a SongInfo or the cast throws.
                if(requestCode == 20000) {
                    MediaUtils.getInstance().updateSongMediaStore((SongInfo) pendingItem, this);
                    SongDatabase.getInstance(this).updateSongInfo((SongInfo) pendingItem);
                }
                else if(requestCode == 10023)
                {
                    MediaUtils.getInstance().setAsRingtone(this, (SongInfo) pendingItem);
                    return;
                }
                else
                {
                    // Any other code, or a pick with no data, returns before the list refresh
                    // below.
                    if(requestCode != 10030 || data == null)
                        return;
                    Uri uri = data.getData();
                    // Scaled to the artSize chosen when the picker opened; if no bitmap can be
                    // read, nothing is saved.
                    Bitmap bitmap = MediaUtils.getInstance().loadScaledBitmap(uri, this, artSize);
                    if(bitmap == null)
                        return;
                    String art_path = MediaUtils.getInstance().saveBitmapToFile(this, bitmap);

                    if(pendingItem instanceof SongInfo)
                    {
                        ((SongInfo)pendingItem).artPath = art_path;
                        SongDatabase.getInstance(this).updateSongArtwork((SongInfo) pendingItem);
                    }else if(pendingItem instanceof PlaylistEntry)
                    {
                        HashMap<Integer, String> map = SettingsStore.getInstance(SongActionActivity.this).getAlbumArt();
                        // containsKey with replace or put gives the same result as a single put.
                        if(map.containsKey(((PlaylistEntry)pendingItem).id))
                            map.replace(((PlaylistEntry)pendingItem).id,art_path);
                        else
                            map.put(((PlaylistEntry)pendingItem).id, art_path);

                        SettingsStore.getInstance(SongActionActivity.this).setAlbumArt(map);
                    }else if(pendingItem instanceof SongEntry)
                    {
                        HashMap<Integer, String> map = SettingsStore.getInstance(SongActionActivity.this).getArtistArt();
                        if(map.containsKey(((SongEntry)pendingItem).id))
                            map.replace(((SongEntry)pendingItem).id,art_path);
                        else
                            map.put(((SongEntry)pendingItem).id, art_path);

                        SettingsStore.getInstance(SongActionActivity.this).setArtistArt(map);
                    }else if(pendingItem instanceof PresetRecord)
                    {
                        HashMap<String, String> map = SettingsStore.getInstance(SongActionActivity.this).getGenreArt();
                        if(map.containsKey(((PresetRecord)pendingItem).name))
                            map.replace(((PresetRecord)pendingItem).name,art_path);
                        else
                            map.put(((PresetRecord)pendingItem).name, art_path);

                        SettingsStore.getInstance(SongActionActivity.this).setGenreArt(map);
                    }else if(pendingItem instanceof AlbumArtInfo)
                    {
                        HashMap<String, String> map = SettingsStore.getInstance(SongActionActivity.this).getFolderArt();
                        if(map.containsKey(((AlbumArtInfo)pendingItem).name))
                            map.replace(((AlbumArtInfo)pendingItem).name,art_path);
                        else
                            map.put(((AlbumArtInfo)pendingItem).name, art_path);

                        SettingsStore.getInstance(SongActionActivity.this).setFolderArt(map);
                    }
                }
                // Reached for 20000 and a saved image; 1020 refreshes in its own branch
                // above.
                listener.onListChanged();
            }
        }
    }

    /**
     * choose a visual content
     * @param object represents a song or album
     * @param listener component responsible for handling events
     */
    public void showChangeArtDialog(Object object, PlaybackListener listener)
    {
        this.listener = listener;
        c_2 sheetDialog = new c_2(SongActionActivity.this);
        // The title feature must be requested before setContentView.
        sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow may be null, so gravity and animation are applied only when a window exists.
        if(sheetDialog.getWindow() != null) {
            sheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            sheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        sheetDialog.setCancelable(true);

        sheetDialog.setContentView(R.layout.dialog_change_song_art);

        TextView txtReset = (TextView) sheetDialog.findViewById(R.id.txtReset);
        TextView txtGallery = (TextView) sheetDialog.findViewById(R.id.txtGallery);

        txtReset.setOnClickListener(v -> {
            resetSongArt(sheetDialog, object, v);
        });


        txtGallery.setOnClickListener(v -> {
            // Stored before the picker opens, because the result handler reads pendingItem to know
            // what gets the art.
            pendingItem = object;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 10030);
            // Set after launching the picker; the result is delivered later, so artSize is in
            // place before it is read.
            if(object instanceof SongInfo || object instanceof AlbumArtInfo)
                artSize = 250;
            else
                artSize = 700;
            sheetDialog.dismiss();
        });

        sheetDialog.show();

    }

    /**
     * set ringtone, asking for the write settings permission first if needed
     * @param currentSong song to be used as ringtone
     */
    public void setAsRingtone(SongInfo currentSong)
    {
        // Without write-settings permission, the user is sent to the system screen for this
        // package and the ringtone is set under code 10023 on return.
        if (Settings.System.canWrite(this)) {
            // the app has permission to write to the settings
            MediaUtils.getInstance().setAsRingtone(this, currentSong);
        } else {
            pendingItem = currentSong;
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 10023);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
