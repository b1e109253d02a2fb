/*
 * Edits tags, deletes songs and groups, changes artwork and sets ringtones through dialogs,
 * finishing each job either directly or, on Android 11 and later, after a system consent screen.
 * The show and delete methods store the caller's listener in callback and, where a result is
 * awaited, the target object in pendingItem. onActivityResult then dispatches on the request code
 * and reads those fields, so they must be set before each request is started. Completed edits end
 * in callback.onDataChanged(), and a declined tag write restores the tags saved in previousTags.
 */
package app.album.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.database.SongDatabase;
import app.callback.PlaybackListener;
import app.model.AlbumArtInfo;
import app.model.PlaylistEntry;
import app.model.PresetRecord;
import app.model.SongEntry;
import app.model.SongInfo;
import app.media.MediaUtils;
import app.prefs.SettingsStore;
import b.e.b.b.r.c_2;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SongEditorFragment extends Fragment {

    /**
     * Replaced by every show method and by none of the result paths, so the most recent caller's
     * listener is the one notified, even for results that arrive later.
     */
    public PlaybackListener callback;
    /**
     * Object awaiting a system result; its runtime type (SongInfo, PlaylistEntry, SongEntry,
     * PresetRecord or AlbumArtInfo) picks the branch that stores a picked image, and the tag-write
     * and ringtone paths cast it to SongInfo.
     */
    public Object pendingItem;
    /**
     * Tags a song had before an edit that still waits for write access on Android 11 and later.
     */
    private String[] previousTags;
    /**
     * Target size passed to loadScaledBitmap for the next picked image: 250 for songs and folders,
     * 700 for every other type.
     */
    public int artSize;

    @Override
    public void H(Bundle savedInstanceState) {
        super.H(savedInstanceState);
    }


    /**
     * Parameters are title, album, artist, genre, in that order. A field that is empty or made only
     * of spaces is rejected.
     */
    public void saveSongDetails(EditText editText, EditText editText2, EditText editText3, EditText editText4, Dialog dialog, SongInfo songInfo, View view) {
        // Each field is tested after trim(), so "" or "   " fails; the first failure shows a toast
        // and returns before the dialog is dismissed, leaving it open for correction.
        if (editText.getText().toString().equalsIgnoreCase(" ") || editText.getText().toString().trim().length() <= 0 || editText2.getText().toString().equalsIgnoreCase(" ") || editText2.getText().toString().trim().length() <= 0 || editText3.getText().toString().equalsIgnoreCase(" ") || editText3.getText().toString().trim().length() <= 0 || editText4.getText().toString().equalsIgnoreCase(" ") || editText4.getText().toString().trim().length() <= 0) {
            Toast.makeText(W(), " Please insert valid name ", Toast.LENGTH_SHORT).show();
            return;
        }
        // songInfo is changed in memory before any write; the previous values are kept so a
        // declined write request can put them back.
        dialog.dismiss();
        // Must be read before the four assignments below; read afterward, it would already hold
        // the edited values and a declined write would restore nothing.
        String[] oldTags = songInfo.tags();
        songInfo.album = editText2.getText().toString();

        songInfo.title = editText.getText().toString();

        songInfo.artist = editText3.getText().toString();

        songInfo.genre = editText4.getText().toString();

        // On Android 11 and later, the MediaStore write waits for the user's consent and runs in
        // onActivityResult under request code 20000.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // Both fields are set before the request is sent, because the result branch reads
            // pendingItem to write and previousTags to restore.
            pendingItem = songInfo;
            previousTags = oldTags;

            Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + songInfo.id);

            ArrayList<Uri> uris = new ArrayList<>();

            uris.add(uri);

            PendingIntent editPendingIntent = MediaStore.createWriteRequest(W().getContentResolver(), uris);

            try {
                // If sending fails, only the stack trace is printed: songInfo keeps its edited
                // values in memory and nothing is written or notified.
                startIntentSenderForResult(editPendingIntent.getIntentSender(), 20000, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
        else {

            // Without a consent step, MediaStore is updated first, then the app database, and only
            // then are listeners told.
            MediaUtils.getInstance().updateSongMediaStore(songInfo, W());

            SongDatabase.getInstance(W()).updateSongInfo(songInfo);

            callback.onDataChanged();
        }
    }

    /**
     * Fills the edit dialog from songInfo and wires Save to saveSongDetails; storing callback here
     * means this listener is notified after the save.
     */
    public void showEditSongDialog(SongInfo songInfo, PlaybackListener playbackListener) {

        callback = playbackListener;

        // Used only for its length in the size label.
        File file = new File(songInfo.filePath);

        final Dialog dialog = new Dialog(W());

        dialog.setContentView(R.layout.dialog_edit_track);

        TextView cancelText = (TextView) dialog.findViewById(R.id.txtCancel);

        TextView saveText = (TextView) dialog.findViewById(R.id.txtSave);

        TextView pathText = (TextView) dialog.findViewById(R.id.txtPath);

        TextView sizeText = (TextView) dialog.findViewById(R.id.txtSize);

        TextView timeText = (TextView) dialog.findViewById(R.id.txtTime);

        EditText songName = (EditText) dialog.findViewById(R.id.editSongName);

        EditText album = (EditText) dialog.findViewById(R.id.editAlbum);

        EditText artist = (EditText) dialog.findViewById(R.id.editArtist);

        EditText genere = (EditText) dialog.findViewById(R.id.editGenre);

        pathText.setText(songInfo.filePath);

        // Full width, height wrapping its content.
        dialog.getWindow().setLayout(-1, -2);

        String str = "";

        // If formatting throws NumberFormatException, the time label stays an empty string.
        try {
            str = MediaUtils.getInstance().formatDuration(songInfo.duration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        timeText.setText(str);

        sizeText.setText(MediaUtils.getInstance().formatFileSize((int) file.length()));

        songName.setText(songInfo.title);


        // A null field is shown as "Unknown", and saveSongDetails stores whatever text is in the
        // field, so saving without editing writes "Unknown" as the value.
        if (songInfo.album != null) {
            album.setText("" + songInfo.album);
        } else {
            album.setText("Unknown");
        }


        if (songInfo.artist != null) {
            artist.setText("" + songInfo.artist);
        } else {
            artist.setText("Unknown");
        }

        if (songInfo.genre != null) {
            genere.setText("" + songInfo.genre);
        } else {
            genere.setText("Unknown");
        }


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The four fields are passed as title, album, artist, genre, the order saveSongDetails
        // expects.
        saveText.setOnClickListener(view -> saveSongDetails(songName, album, artist, genere, dialog, songInfo, view));

        dialog.show();

    }

    /**
     * Acts only when the removed id is the playing song's id; the playlist index is lowered by one
     * before playNextSong runs.
     */
    public void onSongRemoved(int i) {
        if (MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.id == i) {
            MediaController.getInstance().currentPlaylistNum--;
            // Read before playNextSong, so it reflects whether audio was playing before the skip.
            boolean isPlayingAudio = MediaController.getInstance().isPlayingAudio(W());
            Cursor cursor = MusicPlayerApplication.songCursor;
            // With a null cursor nothing more happens. With rows, the next song is played, and the
            // method returns if audio had been playing. With zero rows, or if audio was not
            // playing, the playing song is paused.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    MediaController.getInstance().playNextSong(W());
                    if (isPlayingAudio) {
                        return;
                    }
                }
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), W());
            }

        }
    }

    // 1020: 삭제 요청, 20000: 수정 요청, 10023: 시스템 설정 쓰기 권한, 10030: 이미지 선택
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A declined tag write puts back the values the song had before editing.
        if (requestCode == 20000 && resultCode != Activity.RESULT_OK && previousTags != null) {
            ((SongInfo) pendingItem).setTags(previousTags);
            // Cleared so the same saved tags are not applied again by a later declined request.
            previousTags = null;
        }
        // Cancelled or declined results are ignored, so nothing is written to MediaStore or the
        // database. 10023 is the exception, since the write-settings screen never returns OK.
        if (resultCode == Activity.RESULT_OK || requestCode == 10023) {

            // Image pick: a null intent skips this branch and, since no later branch matches
            // 10030, ends in the final return with nothing stored.
            if (requestCode == 10030 && data != null) {

                Uri imgUri = data.getData();

                // Scaled to artSize as set when the picker opened; a null bitmap returns without
                // saving anything or notifying.
                Bitmap bitmap = MediaUtils.getInstance().loadScaledBitmap(imgUri, V(), artSize);

                if (bitmap == null)
                    return;


                // The saved file path is then stored according to pendingItem's type.
                String savedImagePath = MediaUtils.getInstance().saveBitmapToFile(W(), bitmap);


                if (pendingItem instanceof SongInfo) {

                    // Only when the edited song is the one playing is the home screen art swapped
                    // to the new bitmap, posted through mainHandler.
                    if (MediaController.getInstance().getPlayingSongDetail() != null && MediaController.getInstance().getPlayingSongDetail().id == ((SongInfo) pendingItem).id) {
                        MusicPlayerApplication.mainHandler.post(() -> {
                            HomeScreen.albumArtImage.setImageBitmap(bitmap);

                            HomeScreen.defaultArtImage.setVisibility(View.GONE);

                            HomeScreen.albumArtImage.setVisibility(View.VISIBLE);
                        });
                    }


                    ((SongInfo) pendingItem).artPath = savedImagePath;

                    // artPath is set in memory first, then persisted.
                    SongDatabase.getInstance(W()).updateSongArtwork(((SongInfo) pendingItem));
                } else if (pendingItem instanceof PlaylistEntry) {

                    // Playlist and artist art maps are keyed by id, genre and folder maps by name;
                    // each branch reads the whole map, changes one entry and writes the whole map
                    // back.
                    HashMap<Integer, String> map = SettingsStore.getInstance(V()).getAlbumArt();

                    // Either branch leaves the key mapped to the new path.
                    if (map.containsKey(((PlaylistEntry) pendingItem).id)) {
                        map.replace(((PlaylistEntry) pendingItem).id, savedImagePath);
                    } else {
                        map.put(((PlaylistEntry) pendingItem).id, savedImagePath);
                    }


                    SettingsStore.getInstance(V()).setAlbumArt(map);

                } else if (pendingItem instanceof SongEntry) {

                    HashMap<Integer, String> map = SettingsStore.getInstance(V()).getArtistArt();

                    if (map.containsKey(((SongEntry) pendingItem).id)) {
                        map.replace(((SongEntry) pendingItem).id, savedImagePath);
                    } else {
                        map.put(((SongEntry) pendingItem).id, savedImagePath);
                    }

                    SettingsStore.getInstance(V()).setArtistArt(map);

                } else if (pendingItem instanceof PresetRecord) {

                    HashMap<String, String> map = SettingsStore.getInstance(V()).getGenreArt();

                    if (map.containsKey(((PresetRecord) pendingItem).name)) {
                        map.replace(((PresetRecord) pendingItem).name, savedImagePath);
                    } else {
                        map.put(((PresetRecord) pendingItem).name, savedImagePath);
                    }


                    SettingsStore.getInstance(V()).setGenreArt(map);


                } else if (pendingItem instanceof AlbumArtInfo) {

                    HashMap<String, String> map = SettingsStore.getInstance(V()).getFolderArt();

                    if (map.containsKey(((AlbumArtInfo) pendingItem).name)) {
                        map.replace(((AlbumArtInfo) pendingItem).name, savedImagePath);
                    } else {
                        map.put(((AlbumArtInfo) pendingItem).name, savedImagePath);
                    }


                    SettingsStore.getInstance(V()).setFolderArt(map);

                }
            } else if (requestCode == 10023) {
                // Reached whatever the result code, since this screen does not report OK; the
                // permission is checked again, and nothing happens if it is still missing. It
                // returns before onDataChanged.
                if (Settings.System.canWrite(W()))
                    MediaUtils.getInstance().setAsRingtone(W(), (SongInfo) pendingItem);
                return;
            } else if (requestCode == 20000) {

                // Writes the edited in-memory song to MediaStore, then to the database, and falls
                // through to the shared onDataChanged below.
                MediaUtils.getInstance().updateSongMediaStore(((SongInfo) pendingItem), W());

                SongDatabase.getInstance(W()).updateSongInfo(((SongInfo) pendingItem));
            }


            else if (requestCode == 1020){
                // Listeners are notified before songCursor is reloaded from the queued songs; the
                // return keeps the shared notification below from running a second time.
                callback.onDataChanged();

                MusicPlayerApplication.songCursor = SongDatabase.getInstance(W()).getQueuedSongs();
                return;
            } else {
                // Any other request code ends here without notifying.
                return;
            }


            // Reached only from the image branch (with non-null data and a decoded bitmap) and
            // from the tag-write branch.
            callback.onDataChanged();
        }
    }

    /**
     * mode picks how edit is read and what is deleted: 1 reads a SongEntry, 2 a PlaylistEntry, and
     * anything else a PresetRecord.
     */
    public void showDeleteDialog(int mode, Object edit, PlaybackListener playbackListener) {

        callback = playbackListener;

        String name = "";

        int edittype = 0;

        // edit must be the type its mode implies, or the cast throws ClassCastException; a mode
        // other than 1, 2 or 3 reads a PresetRecord but deletes nothing, though it still shows the
        // toast and notifies.
        if (mode == 1) {
            name = ((SongEntry) edit).title;
            edittype = ((SongEntry) edit).id;
        } else if (mode == 2) {
            name = ((PlaylistEntry) edit).name;
            edittype = ((PlaylistEntry) edit).id;
        } else {
            name = ((PresetRecord) edit).name;
            edittype = ((PresetRecord) edit).id;
        }


        Dialog dialog = new Dialog(V());

        dialog.setContentView(R.layout.dialog_deletesong);

        dialog.getWindow().setLayout(-1, -2);

        TextView msg = (TextView) dialog.findViewById(R.id.txtMsg);

        TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);

        TextView delete = (TextView) dialog.findViewById(R.id.txtDelete);


        CheckBox delfromdevice = (CheckBox) dialog.findViewById(R.id.checkDeletFromDevice);

        msg.setText("Are you sure to delete \"" + name + "\" ?");

        // Copied into a local that is never reassigned, so the click lambda can capture it.
        int finalEdittype = edittype;
        cancel.setOnClickListener(view -> dialog.dismiss());

        delete.setOnClickListener(view -> {
            // Mode 1 removes every audio row of that artist_id, mode 2 of that album_id, mode 3 the
            // genre's member songs. Unchecked, only the listener is called.
            if (delfromdevice.isChecked()) {


                // This path deletes directly on every Android version, with no consent request and
                // no result callback.
                Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                ContentResolver contentResolver = W().getContentResolver();

                String where = null;

                // With id 17 the where clause is "artist_id = 17"; the id is concatenated, so no
                // selection arguments are passed.
                if (mode == 1) {
                    where = "artist_id = " + finalEdittype;
                    contentResolver.delete(external, where, null);

                } else if (mode == 2) {
                    where = "album_id = " + finalEdittype;
                    contentResolver.delete(external, where, null);

                } else if (mode == 3) {
                    where = MediaUtils.getInstance().genreSongsWhere(contentResolver, finalEdittype);
                    // The clause for a genre comes from genreSongsWhere, built from the resolver
                    // and the genre id.
                    contentResolver.delete(external, where, null);
                }

                // Shown whatever row counts the delete calls returned.
                Toast.makeText(V(), "Delete successful", Toast.LENGTH_SHORT).show();

            }
            callback.onDataChanged();

            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The checkbox is handed over uncopied, so deleteFolderSongs reads its state at click time.
     */
    public void showDeleteFolderDialog(int i, PlaybackListener playbackListener) {

        callback = playbackListener;

        Dialog dialog = new Dialog(W());

        dialog.setContentView(R.layout.dialog_deletesong);

        dialog.getWindow().setLayout(-1, -2);

        // i indexes MusicPlayerApplication.folderList.
        AlbumArtInfo albumArtInfo = MusicPlayerApplication.folderList.get(i);

        TextView msg = (TextView) dialog.findViewById(R.id.txtMsg);

        TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);

        TextView delete = (TextView) dialog.findViewById(R.id.txtDelete);


        CheckBox delfromdevice = (CheckBox) dialog.findViewById(R.id.checkDeletFromDevice);

        msg.setText("Are you sure to delete \"" + albumArtInfo.name + "\" ?");

        cancel.setOnClickListener(view -> dialog.dismiss());
        delete.setOnClickListener(view -> deleteFolderSongs(delfromdevice, dialog, albumArtInfo, view));


        dialog.show();
    }


    /**
     * Same delete layout as the other dialogs; Delete hands the checkbox, song and dialog to
     * deleteSong.
     */
    public void showDeleteSongDialog(SongInfo songInfo, PlaybackListener playbackListener) {

        callback = playbackListener;


        Dialog dialog = new Dialog(W());

        dialog.setContentView(R.layout.dialog_deletesong);

        dialog.getWindow().setLayout(-1, -2);


        TextView msg = (TextView) dialog.findViewById(R.id.txtMsg);

        TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);

        TextView delete = (TextView) dialog.findViewById(R.id.txtDelete);


        CheckBox delfromdevice = (CheckBox) dialog.findViewById(R.id.checkDeletFromDevice);

        msg.setText("Are you sure to delete \"" + songInfo.title + "\" ?");

        cancel.setOnClickListener(view -> dialog.dismiss());
        delete.setOnClickListener(view -> deleteSong(delfromdevice, songInfo, dialog, view));


        dialog.show();
    }

    /**
     * Offers reset, online and gallery options for any object whose type resetSongArt or the
     * image-result branch knows.
     */
    public void showChangeArtDialog(Object edit, PlaybackListener playbackListener) {

        callback = playbackListener;

        c_2 bottomSheetDialog = new c_2(W());

        bottomSheetDialog.requestWindowFeature(1);

        if (bottomSheetDialog.getWindow() != null) {
            bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        bottomSheetDialog.setCancelable(true);

        bottomSheetDialog.setContentView(R.layout.dialog_change_song_art);

        TextView resetText = (TextView) bottomSheetDialog.findViewById(R.id.txtReset);
        TextView onlineText = (TextView) bottomSheetDialog.findViewById(R.id.txtonline);
        TextView galleryText = (TextView) bottomSheetDialog.findViewById(R.id.txtGallery);


        resetText.setOnClickListener(view -> resetSongArt(bottomSheetDialog, edit, view));

        // The online option only closes the sheet.
        onlineText.setOnClickListener(view -> bottomSheetDialog.dismiss());


        galleryText.setOnClickListener(view -> {

            // Set before the picker opens, because the result branch uses pendingItem to decide
            // where the image path is stored.
            pendingItem = edit;

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");

            startActivityForResult(intent, 10030);

            // Assigned after the picker is launched; this works because the result arrives in a
            // later onActivityResult call, not inside startActivityForResult. Example: a SongInfo
            // gives 250, a PresetRecord 700.
            if (pendingItem instanceof SongInfo || pendingItem instanceof AlbumArtInfo)
                artSize = 250;
            else
                artSize = 700;

            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.show();
    }

    /**
     * Undoes what the image-result branch stored, choosing the same map and key for each type.
     */
    public void resetSongArt(c_2 bottomSheetDialog, Object edit, View view) {
        bottomSheetDialog.dismiss();


        if (edit instanceof SongInfo) {

            ((SongInfo) edit).artPath = null;

            SongDatabase.getInstance(W()).updateSongArtwork((SongInfo) edit);

            // Shows the default home-screen art whichever song is playing, unlike the image
            // branch, which checks the playing id.
            MediaUtils.runOnUiThread(() -> {
                HomeScreen.defaultArtImage.setVisibility(View.VISIBLE);

                HomeScreen.albumArtImage.setVisibility(View.GONE);
            });


        } else if (edit instanceof PlaylistEntry) {


            HashMap<Integer, String> map = SettingsStore.getInstance(W()).getAlbumArt();

            // Removing a key that is not in the map leaves it unchanged, so resetting twice is
            // harmless.
            map.remove(((PlaylistEntry) edit).id);


            SettingsStore.getInstance(W()).setAlbumArt(map);

        } else if (edit instanceof SongEntry) {


            HashMap<Integer, String> map = SettingsStore.getInstance(W()).getArtistArt();

            map.remove(((SongEntry) edit).id);


            SettingsStore.getInstance(W()).setArtistArt(map);


        } else if (edit instanceof PresetRecord) {


            HashMap<String, String> map = SettingsStore.getInstance(W()).getGenreArt();

            map.remove(((PresetRecord) edit).name);


            SettingsStore.getInstance(W()).setGenreArt(map);


        } else if (edit instanceof AlbumArtInfo) {


            HashMap<String, String> map = SettingsStore.getInstance(W()).getFolderArt();

            map.remove(((AlbumArtInfo) edit).name);


            SettingsStore.getInstance(W()).setFolderArt(map);

        }


        // Runs for every case, including an object of none of the listed types.
        callback.onDataChanged();
    }


    /**
     * Unchecked, listeners are only notified. Checked, every song in the folder is deleted, with a
     * progress dialog; on Android 11 and later, the outcome is handled in onActivityResult under
     * 1020.
     */
    public void deleteFolderSongs(CheckBox checkBox, Dialog dialog, AlbumArtInfo edit, View view) {
        if (checkBox.isChecked()) {
            dialog.dismiss();
            Dialog dialog2 = new Dialog(W());
            dialog2.setContentView(R.layout.dialog_delete_song_of_folder);
            dialog2.getWindow().setLayout(-1, -2);
            // Songs come from the app database by folder name, not from a MediaStore query.
            ArrayList<SongInfo> songFiles = SongDatabase.getInstance(W()).getSongsByFolder(edit.name);

            ProgressBar progressBar = (ProgressBar) dialog2.findViewById(R.id.ProgressBar);

            TextView progressNum = (TextView) dialog2.findViewById(R.id.txtCurrentNum);

            TextView totalNum = (TextView) dialog2.findViewById(R.id.txtTotal);

            totalNum.setText("" + songFiles.size());

            progressNum.setText("0");

            progressBar.setMax(songFiles.size());

            progressBar.setProgress(0);

            dialog2.show();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                ArrayList<Uri> uris = new ArrayList<>();

                for (int i = 0; i < songFiles.size(); i++)
                    uris.add(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + songFiles.get(i).id));

                // A single consent request covers every song in the folder.
                PendingIntent editPendingIntent = MediaStore.createDeleteRequest(V().getContentResolver(), uris);

                try {
                    startIntentSenderForResult(editPendingIntent.getIntentSender(), 1020, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                // The progress dialog is closed right after the request is sent, as progress is
                // not tracked while waiting for consent.
                dialog2.dismiss();
            } else {


                // Below Android 11, each existing file's MediaStore row is deleted by its _data
                // path; missing files are skipped without moving the progress bar.
                for (int i = 0; i < songFiles.size(); i++) {

                    File file = new File(songFiles.get(i).filePath);
                    if (file.exists()) {
                        Uri uriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                        if (uriForPath != null) {
                            W().getContentResolver().delete(uriForPath, "_data=?", new String[]{file.getAbsolutePath()});
                        }

                        progressBar.setProgress(i);
                    }
                    // The last iteration closes the progress dialog and notifies; with an empty
                    // folder, the loop body never runs, so neither happens.
                    if (i == songFiles.size() - 1) {
                        MusicPlayerApplication.mainHandler.post(dialog2::dismiss);

                        callback.onDataChanged();
                    }
                }
            }
        } else {
            callback.onDataChanged();
        }

        dialog.dismiss();
    }


    /**
     * Checked, the song is deleted (through a 1020 consent request on Android 11 and later);
     * unchecked, listeners are notified and songCursor is reloaded anyway.
     */
    public void deleteSong(CheckBox checkBox, SongInfo songInfo, Dialog dialog, View view) {
        if (checkBox.isChecked()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + songInfo.id);

                ArrayList<Uri> uris = new ArrayList<>();

                uris.add(uri);

                // Stored before the request, like the other awaited results.
                pendingItem = songInfo;

                PendingIntent editPendingIntent = MediaStore.createDeleteRequest(V().getContentResolver(), uris);

                try {
                    startIntentSenderForResult(editPendingIntent.getIntentSender(), 1020, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
            else {

                File file = new File(songInfo.filePath);

                Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                // A count of 0 leaves listeners unnotified and songCursor unchanged.
                if (W().getContentResolver().delete(contentUriForPath,
                        "_data=?",
                        new String[]{file.getAbsolutePath()}) > 0) {
                    callback.onDataChanged();
                    MusicPlayerApplication.songCursor = SongDatabase.getInstance(W()).getQueuedSongs();
                }
            }

        } else {
            callback.onDataChanged();
            MusicPlayerApplication.songCursor = SongDatabase.getInstance(W()).getQueuedSongs();
        }
        dialog.dismiss();
    }


    /**
     * With the write-settings permission granted, the ringtone is set at once; otherwise, the song
     * is parked in pendingItem and the 10023 result branch sets it after checking the permission
     * again.
     */
    public void setAsRingtone(SongInfo songInfo) {

        if (Settings.System.canWrite(W())) {
            MediaUtils.getInstance().setAsRingtone(W(), songInfo);
        } else {

            pendingItem = songInfo;

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);

            // The package: URI opens the write-settings screen for this app only.
            intent.setData(Uri.parse("package:" + V().getPackageName()));

            startActivityForResult(intent, 10023);

        }
    }
}
