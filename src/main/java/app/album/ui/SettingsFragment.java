/*
 * Builds the settings screen: it inflates the layout, reads every stored option from SettingsStore
 * (or directly from its static prefs) to set each switch's checked state and alpha, and only then
 * attaches the click and change listeners. Most on/off options can be changed in two ways, by
 * tapping the row or by flipping the switch, and both paths write the same SettingsStore setter.
 * Dialogs handle album view type, the smart playlist track limit, shuffle pages and time format.
 * Desktop lyrics and the music lock screen also start or stop services, and they send the user to
 * the system overlay permission screen, whose return is handled in onActivityResult with request
 * code 7.
 */
package app.album.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.database.SongDatabase;
import app.media.MediaUtils;
import app.model.TrackMeta;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.Activities.ScanLibraryActivity;
import com.dorredor.musicplayer.LyricalView.FloatingLyricsShowService;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.WakeupHelper.ScreenOnOffService;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
    /**
     * Shared static context used for every service call, dialog and toast in this fragment. It has
     * to be assigned before onCreateView runs, because that method's first statements already pass
     * it to SettingsStore and SongDatabase.
     */
    public static Context context;
    public SettingsStore settings;
    public SongDatabase database;
    /**
     * Kept as a field rather than a local because onActivityResult must reset this switch when the
     * overlay permission screen returns.
     */
    public SwitchCompat desktopLrcSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_settingpage, null);
        // Both singletons are fetched through the static context and cached in fields, so the
        // listeners and helper methods below reuse the same instances.
        this.settings =   SettingsStore.getInstance(context);
        this.database = SongDatabase.getInstance(context);

        TextView txtScanlibrary = (TextView) view.findViewById(R.id.txtScanLibrary);
        TextView txtSmartPLayListTrackLimit = (TextView) view.findViewById(R.id.txtSmartPlaylistTrackLimit);

        LinearLayout viewAlbumAs = (LinearLayout) view.findViewById(R.id.llViewas);
        LinearLayout playListSetting = (LinearLayout) view.findViewById(R.id.llPlaylistSetting);
        LinearLayout desktopLrc = (LinearLayout) view.findViewById(R.id.llDesktopLrc);
        LinearLayout music_lock_s = (LinearLayout) view.findViewById(R.id.llMusicLockScreen);
        LinearLayout volumFadeInOut = (LinearLayout) view.findViewById(R.id.llVolumFadinout);
        LinearLayout changeSongByShaking = (LinearLayout) view.findViewById(R.id.llChangeSongbyShaking);
        LinearLayout showAlbum = (LinearLayout) view.findViewById(R.id.llShowShuffleBtn);
        LinearLayout timeFormate = (LinearLayout) view.findViewById(R.id.llTimeFormate);
        LinearLayout trackOpertionList = (LinearLayout) view.findViewById(R.id.llTrackClickOperation);
        LinearLayout addQueue = (LinearLayout) view.findViewById(R.id.llClickToAddQueue);
        LinearLayout trackLimit = (LinearLayout) view.findViewById(R.id.llTrackLimit);
        LinearLayout playHeadsetPlug = (LinearLayout) view.findViewById(R.id.llPlayWhenHeadphoneInserted);
        LinearLayout pauseHeadSetplug = (LinearLayout) view.findViewById(R.id.llPauseWhenHeadphoneUnplugged);
        LinearLayout bluetoothAutostart = (LinearLayout) view.findViewById(R.id.llBluetoothAutostart);
        LinearLayout bluetoothAutostop = (LinearLayout) view.findViewById(R.id.llBluetoothAutostop);
        LinearLayout headSetControll = (LinearLayout) view.findViewById(R.id.llHeadsetControll);

        TextView txt_desktopLrc = (TextView) view.findViewById(R.id.txtDesktopLrc);
        TextView txt_lock_screen = (TextView) view.findViewById(R.id.txtLockScreen);

        //Switch
        desktopLrcSwitch = (SwitchCompat) view.findViewById(R.id.switchDesktopLrc);
        SwitchCompat musickscreenSwitch = (SwitchCompat) view.findViewById(R.id.switchMusicLockScreen);
        SwitchCompat volumFadeInOutSwitch = (SwitchCompat) view.findViewById(R.id.switchVolumeFade);
        SwitchCompat changeSongByShakeSwitch = (SwitchCompat) view.findViewById(R.id.switchShakeSongChange);
        SwitchCompat tracksClickOperationSwitch = (SwitchCompat) view.findViewById(R.id.switchTracksClick);
        SwitchCompat addtoQueueSwitch = (SwitchCompat) view.findViewById(R.id.switchaddTracktoQueue);
        SwitchCompat  switchPlayWhenHeadsetInserted= (SwitchCompat) view.findViewById(R.id.switchPlayWhenInserted);
        SwitchCompat  switchPauseWhenUnplugged= (SwitchCompat) view.findViewById(R.id.switchPauseWhenUnpluggged);
        SwitchCompat  switchBluetoothStart= (SwitchCompat) view.findViewById(R.id.switchBluetoothStart);
        SwitchCompat  switchBluetoothStop= (SwitchCompat) view.findViewById(R.id.switchBluetoothStop);
        SwitchCompat  switchHeadsetControl= (SwitchCompat) view.findViewById(R.id.switchHeadsetControl);

        //button
        Button btnShuffleOnOff = (Button) view.findViewById(R.id.btnShuffleOnOff);

        // A negative stored limit is shown as "No limit", and any other value is shown as its
        // number. For example, -1 gives "No limit" and 0 gives "0".
        if(settings.getRecentPlayedSongLimit()>= 0)
            txtSmartPLayListTrackLimit.setText(""+settings.getRecentPlayedSongLimit());
        else
            txtSmartPLayListTrackLimit.setText("No limit");

       // Every initial setChecked call in this block runs before any listener is attached further
       // down. Loading the screen therefore only sets visuals and never writes a setting back or
       // triggers the service side effects in the listeners. Checked switches get alpha 1 and
       // unchecked ones 0.5.
       if(settings.isDesktopLyricsOn()){
            desktopLrcSwitch.setChecked(true);
            desktopLrcSwitch.setAlpha(1f);

        }
        else {
            desktopLrcSwitch.setChecked(false);
            desktopLrcSwitch.setAlpha(0.5f);
           // When desktop lyrics are stored as off, the floating lyrics service is stopped each
           // time this view is created, whether or not it was running.
           context.stopService(new Intent(context, FloatingLyricsShowService.class));
        }

        // The stored state also drives ScreenOnOffService at load: on starts it and off stops it,
        // so the service follows the flag every time the screen opens.
        if(settings.isWakeScreenOn()){
            musickscreenSwitch.setChecked(true);
            musickscreenSwitch.setAlpha(1f);
           Intent mServiceIntent = new Intent(context, ScreenOnOffService.class);
            context.startService(mServiceIntent);
        }

         else {
            musickscreenSwitch.setChecked(false);
            musickscreenSwitch.setAlpha(0.5f);
             context.stopService(new Intent(context, ScreenOnOffService.class));
         }

        if(settings.isVolumeFadeOn()){
            volumFadeInOutSwitch.setChecked(true);
            volumFadeInOutSwitch.setAlpha(1f);
        }
        else {
            volumFadeInOutSwitch.setChecked(false);
            volumFadeInOutSwitch.setAlpha(0.5f);
        }

        // This option and the four headset and Bluetooth options below are read straight from the
        // static prefs by key, defaulting to false when a key was never written. Their changes are
        // still written through SettingsStore setters.
        if(SettingsStore.prefs.getBoolean("isChangeSongByShake", false)){
            changeSongByShakeSwitch.setChecked(true);
            changeSongByShakeSwitch.setAlpha(1f);
        }
        else {
            changeSongByShakeSwitch.setChecked(false);
            changeSongByShakeSwitch.setAlpha(0.5f);
        }
        // The shuffle button shows as selected when at least one page is stored for shuffle, and
        // an empty list leaves it unselected.
        if(settings.getShufflePages().size() > 0)
            btnShuffleOnOff.setSelected(true);
        else
            btnShuffleOnOff.setSelected(false);

        if(settings.isSongClickOpenPlayingPage()){
            tracksClickOperationSwitch.setChecked(true);
            tracksClickOperationSwitch.setAlpha(1f);
        }
        else {
            tracksClickOperationSwitch.setChecked(false);
            tracksClickOperationSwitch.setAlpha(0.5f);
        }
        if(settings.isSongClickAddToQueue()){
            addtoQueueSwitch.setChecked(true);
            addtoQueueSwitch.setAlpha(1f);
        }
        else {
            addtoQueueSwitch.setChecked(false);
            addtoQueueSwitch.setAlpha(0.5f);
        }

        if(SettingsStore.prefs.getBoolean("playWhenHeadsetInserted", false)){
            switchPlayWhenHeadsetInserted.setChecked(true);
            switchPlayWhenHeadsetInserted.setAlpha(1f);
        }
        else {
            switchPlayWhenHeadsetInserted.setChecked(false);
            switchPlayWhenHeadsetInserted.setAlpha(0.5f);
        }

        if(SettingsStore.prefs.getBoolean("pauseWhenHeadsetUnplugged", false)){
            switchPauseWhenUnplugged.setChecked(true);
            switchPauseWhenUnplugged.setAlpha(1f);
        }
        else {
            switchPauseWhenUnplugged.setChecked(false);
            switchPauseWhenUnplugged.setAlpha(0.5f);
        }

        if(SettingsStore.prefs.getBoolean("bluetootheAutostart", false)){
            switchBluetoothStart.setChecked(true);
            switchBluetoothStart.setAlpha(1f);
        }
        else {
            switchBluetoothStart.setChecked(false);
            switchBluetoothStart.setAlpha(0.5f);
        }

        if(SettingsStore.prefs.getBoolean("bluetootheAutostop", false)){
            switchBluetoothStop.setChecked(true);
            switchBluetoothStop.setAlpha(1f);
        }
        else {
            switchBluetoothStop.setChecked(false);
            switchBluetoothStop.setAlpha(0.5f);
        }

        if(SettingsStore.prefs.getBoolean("isHeadsetControllOn", false)){
            switchHeadsetControl.setChecked(true);
            switchHeadsetControl.setAlpha(1f);
        }
        else {
            switchHeadsetControl.setChecked(false);
            switchHeadsetControl.setAlpha(0.5f);
        }


        txtScanlibrary.setOnClickListener(v-> {
            startActivity(new Intent(context, ScanLibraryActivity.class));
        });

        // Each click builds a new dialog, so the highlight always reflects the value stored at
        // that moment.
        viewAlbumAs.setOnClickListener(v-> {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_view_album_as);
            dialog.getWindow().setLayout(-1, -2);
            TextView listView = (TextView) dialog.findViewById(R.id.txtList);
            TextView gridView = (TextView) dialog.findViewById(R.id.txtGrid);

            // Only the current choice is highlighted: type 0 marks the list entry, and any other
            // value marks the grid entry.
            if(settings.getAlbumType() == 0)
                listView.setTextColor(v().getColor(R.color.blue));
            else
                gridView.setTextColor(v().getColor(R.color.blue));

            listView.setOnClickListener(View ->{
                gridView.setTextColor(v().getColor(R.color.txtDarkGray));
                listView.setTextColor(v().getColor(R.color.blue));
                // The list choice stores 0 and the grid choice stores 1, matching the check above.
                // The recoloring is only visible for an instant, because the dialog closes right
                // after.
                settings.setAlbumViewType(0);
                dialog.dismiss();
            });

            gridView.setOnClickListener(View ->{
                listView.setTextColor(v().getColor(R.color.txtDarkGray));
                gridView.setTextColor(v().getColor(R.color.blue));
                settings.setAlbumViewType(1);
                dialog.dismiss();
            });
            dialog.show();
        });

        trackLimit.setOnClickListener(v-> {

            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_smart_playlist_limit);
            dialog.getWindow().setLayout(-1, -2);

            EditText editLimitCount = (EditText) dialog.findViewById(R.id.editLimitCount);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
            TextView txtReset = (TextView) dialog.findViewById(R.id.txtReset);
            TextView txtcreate = (TextView) dialog.findViewById(R.id.txtcreate);
            // The keyboard service is captured here so the dismiss listener below can hide the
            // soft keyboard opened by the EditText.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            txtcreate.setOnClickListener(VIew->{
                // Validation runs in a fixed order: the input must be digits only (which rejects
                // empty text, signs and spaces), then at most five characters, then no more than
                // the song count of allSongsCursor. Because && short-circuits, parsing happens
                // only for at most five digits, which always fits in an int. With 120 songs, "50"
                // is saved, "500" gets the limit toast, and "12a" or "" gets the invalid-number
                // toast.
                if (editLimitCount.getText().toString().matches("[0-9]+")) {
                    if (editLimitCount.getText().toString().length() <= 5 && Long.parseLong(editLimitCount.getText().toString()) <= MusicPlayerApplication.allSongsCursor.getCount()) {

                        settings.setTrackLimit(Integer.parseInt( editLimitCount.getText().toString()));
                        // The label is refreshed by reading getRecentPlayedSongLimit back after
                        // the write. If that value is negative, the label shows "No limit" and the
                        // limit is rewritten as -1.
                        if(settings.getRecentPlayedSongLimit() >= 0)
                            txtSmartPLayListTrackLimit.setText(""+settings.getRecentPlayedSongLimit());
                        else {
                            txtSmartPLayListTrackLimit.setText("No limit");
                            settings.setTrackLimit(-1);
                        }
                        // The dialog closes only on success. After either toast it stays open so
                        // the user can correct the value.
                        dialog.dismiss();
                    }
                    else{
                        Toast.makeText(context, "Track Limit should be lower than total number of songs in device.", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(context, "Please enter valid number", Toast.LENGTH_SHORT).show();
                }
            });

            txtCancel.setOnClickListener(View-> dialog.dismiss());
            txtReset.setOnClickListener(View-> {
                // Reset stores -1, which the label logic treats as "No limit".
                settings.setTrackLimit(-1);
                txtSmartPLayListTrackLimit.setText("No limit");
                dialog.dismiss();
            });

            // This runs for every way the dialog closes (create, cancel, reset or back), so the
            // keyboard is hidden in each case.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    imm.hideSoftInputFromWindow(editLimitCount.getWindowToken(), 0);
                }
            });
            dialog.show();
        });

        // Deletion runs directly on the row click, with no confirmation step.
        playListSetting.setOnClickListener(this::deleteEmptyPlaylists);

        // If the switch is turned on without overlay permission, it only opens the system
        // permission screen, and the switch stays checked until onActivityResult unchecks it. That
        // uncheck re-enters this listener's else branch, which stops the service and sets the
        // label to closed. The setChecked calls inside this listener do not fire it again, because
        // CompoundButton only notifies on an actual state change.
        desktopLrcSwitch.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){

                if (!Settings.canDrawOverlays(context)) {
                    // send user to the device settings
                    requestOverlayPermission();

                }

                else{
                    settings.setDesktopLyricsOn(true);
                    desktopLrcSwitch.setAlpha(1f);
                    desktopLrcSwitch.setChecked(true);
                    txt_desktopLrc.setText("Desktop lyrics opened");

                }
            }
            else {
                // stopService on a service that is not running just returns false, so this branch
                // can run whether lyrics were showing or not.
                context.stopService(new Intent(context, FloatingLyricsShowService.class));
                settings.setDesktopLyricsOn(false);
                desktopLrcSwitch.setAlpha(0.5f);
                desktopLrcSwitch.setChecked(false);
                txt_desktopLrc.setText("Desktop lyrics closed");
            }
        });

        // Tapping the row only flips the switch and writes the setting. The setChecked call then
        // fires the switch listener above, which updates the label and, when turning off, stops
        // the lyrics service. When turning on without permission, the switch is left unchecked and
        // only the permission screen opens.
        desktopLrc.setOnClickListener(v-> {
            if(desktopLrcSwitch.isChecked()){
                settings.setDesktopLyricsOn(false);
                desktopLrcSwitch.setAlpha(0.5f);
                desktopLrcSwitch.setChecked(false);
            }
            else {

                if (!Settings.canDrawOverlays(context)) {
                    // send user to the device settings
                    requestOverlayPermission();

                }

                else{
                    settings.setDesktopLyricsOn(true);
                    desktopLrcSwitch.setAlpha(1f);
                    desktopLrcSwitch.setChecked(true);
                }
            }
        });

        music_lock_s.setOnClickListener(v-> {
            // Turning off stops ScreenOnOffService here. The setChecked(false) call then fires the
            // switch listener, which writes off and stops the service a second time.
            if(musickscreenSwitch.isChecked()){
                settings.setLockScreenOn(false);
                musickscreenSwitch.setAlpha(0.5f);
                musickscreenSwitch.setChecked(false);
                txt_lock_screen.setText("Music lock screen is off");
                context.stopService(new Intent(context, ScreenOnOffService.class));
            }
            else {
                // The permission check guards only this row path. setChecked(false) on a switch
                // that is already unchecked fires no listener, and onActivityResult resets only
                // the desktop lyrics switch, so the lock screen stays off after the user returns
                // from settings.
                if (!Settings.canDrawOverlays(context)) {
                    // send user to the device settings
                    musickscreenSwitch.setChecked(false);
                    requestOverlayPermission();

                }

                else {

                    settings.setLockScreenOn(true);
                    musickscreenSwitch.setAlpha(1f);
                    musickscreenSwitch.setChecked(true);
                    txt_lock_screen.setText("Music lock screen is on");

                    Intent mServiceIntent = new Intent(context, ScreenOnOffService.class);
                    context.startService(mServiceIntent);
                }
            }
        });

        // The switch listener starts or stops ScreenOnOffService without any overlay permission
        // check; only the row click above performs that check.
        musickscreenSwitch.setOnCheckedChangeListener((buttonView, isChecked)->{

            if(isChecked){

                    settings.setLockScreenOn(true);
                    musickscreenSwitch.setAlpha(1f);
                    musickscreenSwitch.setChecked(true);
                     Intent mServiceIntent = new Intent(context, ScreenOnOffService.class);
                     context.startService(mServiceIntent);

            }
            else {
                    settings.setLockScreenOn(false);
                    musickscreenSwitch.setAlpha(0.5f);
                    musickscreenSwitch.setChecked(false);
                    context.stopService(new Intent(context, ScreenOnOffService.class));
            }
        });

        // Same pattern for every remaining toggle: the row click writes the inverted setting and
        // then calls setChecked. The switch's own listener then writes the same value again, so
        // both paths end with the stored value, the checked state and the alpha in agreement.
        volumFadeInOut.setOnClickListener(v-> {
            if(volumFadeInOutSwitch.isChecked()){
                settings.setVolumeFadeOn(false);
                volumFadeInOutSwitch.setAlpha(0.5f);
                volumFadeInOutSwitch.setChecked(false);
            }
            else {
                settings.setVolumeFadeOn(true);
                volumFadeInOutSwitch.setAlpha(1f);
                volumFadeInOutSwitch.setChecked(true);
            }
        });

        // Flipping the switch directly lands here, and the inner setChecked matches the new state,
        // so it does not re-trigger this listener.
        volumFadeInOutSwitch.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){
                settings.setVolumeFadeOn(true);
                volumFadeInOutSwitch.setAlpha(1f);
                volumFadeInOutSwitch.setChecked(true);
            }
            else {
               settings.setVolumeFadeOn(false);
                volumFadeInOutSwitch.setAlpha(0.5f);
                volumFadeInOutSwitch.setChecked(false);
            }
        });

        // Writes go through setChangeSongByShake, while the initial state above was read from the
        // "isChangeSongByShake" prefs key.
        changeSongByShaking.setOnClickListener(v-> {
            if(changeSongByShakeSwitch.isChecked()){
                settings.setChangeSongByShake(false);
                changeSongByShakeSwitch.setAlpha(0.5f);
                changeSongByShakeSwitch.setChecked(false);
            }
            else {
                settings.setChangeSongByShake(true);
                changeSongByShakeSwitch.setAlpha(1f);
                changeSongByShakeSwitch.setChecked(true);
            }
        });

        changeSongByShakeSwitch.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){
                settings.setChangeSongByShake(true);
                changeSongByShakeSwitch.setAlpha(1f);
                changeSongByShakeSwitch.setChecked(true);
            }
            else {
                settings.setChangeSongByShake(false);
                changeSongByShakeSwitch.setAlpha(0.5f);
                changeSongByShakeSwitch.setChecked(false);
            }
        });

        // The shuffle button forwards to the row's click handler through performClick, so both
        // entry points open the same dialog.
        btnShuffleOnOff.setOnClickListener(v-> {
            showAlbum.performClick();
        });

        showAlbum.setOnClickListener(v-> {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_change_shuffle);
            dialog.getWindow().setLayout(-1, -2);

            // The list is read once when the dialog opens. Boxes are pre-checked by exact string
            // equality between stored entries and the current resource strings.
            List<String> shffleTypeList = settings.getShufflePages();

            LinearLayout playList = (LinearLayout) dialog.findViewById(R.id.llPlaylist);
            LinearLayout tracks = (LinearLayout) dialog.findViewById(R.id.llTrack);
            LinearLayout albums = (LinearLayout) dialog.findViewById(R.id.llAlbums);
            LinearLayout artists = (LinearLayout) dialog.findViewById(R.id.llArtists);
            LinearLayout genres = (LinearLayout) dialog.findViewById(R.id.llGenres);
            LinearLayout folders = (LinearLayout) dialog.findViewById(R.id.llFolders);

            CheckBox chkPlaylist = (CheckBox) dialog.findViewById(R.id.checkPlaylist);
            CheckBox chkTracks = (CheckBox) dialog.findViewById(R.id.checkTracks);
            CheckBox chkAlbums = (CheckBox) dialog.findViewById(R.id.checkAlbums);
            CheckBox chkArtists = (CheckBox) dialog.findViewById(R.id.checkArtists);
            CheckBox chkGenres = (CheckBox) dialog.findViewById(R.id.checkGenres);
            CheckBox chkFolders = (CheckBox) dialog.findViewById(R.id.checkFolders);

            if(shffleTypeList.contains(v().getString(R.string.playlist)))
                chkPlaylist.setChecked(true);
            if(shffleTypeList.contains(v().getString(R.string.tracks_title)))
                chkTracks.setChecked(true);
            if(shffleTypeList.contains(v().getString(R.string.albums_title)))
                chkAlbums.setChecked(true);
            if(shffleTypeList.contains(v().getString(R.string.artists_title)))
                chkArtists.setChecked(true);
            if(shffleTypeList.contains(v().getString(R.string.genres_title)))
                chkGenres.setChecked(true);
            if(shffleTypeList.contains(v().getString(R.string.folders_title)))
                chkFolders.setChecked(true);

            TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);

            // Tapping a row toggles its checkbox. Nothing is saved until OK is pressed, so closing
            // the dialog any other way leaves the stored pages unchanged.
            playList.setOnClickListener(View-> chkPlaylist.setChecked(!chkPlaylist.isChecked()));
            tracks.setOnClickListener(View-> chkTracks.setChecked(!chkTracks.isChecked()));
            albums.setOnClickListener(View-> chkAlbums.setChecked(!chkAlbums.isChecked()));
            artists.setOnClickListener(View-> chkArtists.setChecked(!chkArtists.isChecked()));
            genres.setOnClickListener(View-> chkGenres.setChecked(!chkGenres.isChecked()));
            folders.setOnClickListener(View-> chkFolders.setChecked(!chkFolders.isChecked()));

            txtOk.setOnClickListener(View-> {
                // This sets the button from the list read when the dialog opened. The dismiss
                // listener then recomputes it from the stored list, so the final state comes from
                // there.
                if(shffleTypeList.size() > 0)
                    btnShuffleOnOff.setSelected(true);
                else
                    btnShuffleOnOff.setSelected(false);

                // Types are saved in a fixed order (playlist, tracks, albums, artists, genres,
                // folders) regardless of the order the boxes were ticked. For example, ticking
                // folders and then albums saves the albums string followed by the folders string.
                // With every box unchecked, an empty list is saved.
                ArrayList<String> types = new ArrayList<>();

                if (chkPlaylist.isChecked())
                    types.add(v().getString(R.string.playlist));
                if (chkTracks.isChecked())
                    types.add(v().getString(R.string.tracks_title));
                if (chkAlbums.isChecked())
                    types.add(v().getString(R.string.albums_title));
                if (chkArtists.isChecked())
                    types.add(v().getString(R.string.artists_title));
                if (chkGenres.isChecked())
                    types.add(v().getString(R.string.genres_title));
                if (chkFolders.isChecked())
                    types.add(v().getString(R.string.folders_title));

                settings.setShuffleTypes(types);
                dialog.dismiss();
            });

            // This runs after setShuffleTypes when OK is pressed, and also on back or
            // outside-touch dismissal, re-reading the stored list so the button matches what is
            // saved.
            dialog.setOnDismissListener( dialogInterface -> {
                if(settings.getShufflePages().size() > 0)
                    btnShuffleOnOff.setSelected(true);
                else
                    btnShuffleOnOff.setSelected(false);
            });
            dialog.show();

        });

        // Passed as a method reference; the dialog is rebuilt on every click so it reflects the
        // current format.
        timeFormate.setOnClickListener(this::showTimeFormatDialog);

        // For Track Operation
        trackOpertionList.setOnClickListener(v->{
            // Writes use setTrackClickOperationOn, while the initial state came from
            // isSongClickOpenPlayingPage.
            if(tracksClickOperationSwitch.isChecked()){
                settings.setTrackClickOperationOn(false);
                tracksClickOperationSwitch.setAlpha(0.5f);
                tracksClickOperationSwitch.setChecked(false);
            }
            else {
                settings.setTrackClickOperationOn(true);
                tracksClickOperationSwitch.setAlpha(1f);
                tracksClickOperationSwitch.setChecked(true);
            }
        });

        tracksClickOperationSwitch.setOnCheckedChangeListener((buttonView, isChecked)->{
            if(isChecked){
                settings.setTrackClickOperationOn(true);
                tracksClickOperationSwitch.setAlpha(1f);
                tracksClickOperationSwitch.setChecked(true);
            }
            else {
                settings.setTrackClickOperationOn(false);
                tracksClickOperationSwitch.setAlpha(0.5f);
                tracksClickOperationSwitch.setChecked(false);
            }
        });

        //For Add To Queue
        addQueue.setOnClickListener(v-> {
            // Writes use setClickToAddQueueOn, while the initial state came from
            // isSongClickAddToQueue.
            if(addtoQueueSwitch.isChecked()){
                settings.setClickToAddQueueOn(false);
                addtoQueueSwitch.setAlpha(0.5f);
                addtoQueueSwitch.setChecked(false);
            }
            else {
                settings.setClickToAddQueueOn(true);
                addtoQueueSwitch.setAlpha(1f);
                addtoQueueSwitch.setChecked(true);
            }
        });

        addtoQueueSwitch.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){
                settings.setClickToAddQueueOn(true);
                addtoQueueSwitch.setAlpha(1f);
                addtoQueueSwitch.setChecked(true);
            }
            else {
                settings.setClickToAddQueueOn(false);
                addtoQueueSwitch.setAlpha(0.5f);
                addtoQueueSwitch.setChecked(false);
            }
        });

        //For Play when headset inserted
        playHeadsetPlug.setOnClickListener(v-> {
            // Writes use setPlayWhenHeadsetInserted, while the initial state was read from the
            // "playWhenHeadsetInserted" prefs key.
            if(switchPlayWhenHeadsetInserted.isChecked()){
                settings.setPlayWhenHeadsetInserted(false);
                switchPlayWhenHeadsetInserted.setAlpha(0.5f);
                switchPlayWhenHeadsetInserted.setChecked(false);
            }
            else {
                settings.setPlayWhenHeadsetInserted(true);
                switchPlayWhenHeadsetInserted.setAlpha(1f);
                switchPlayWhenHeadsetInserted.setChecked(true);
            }
        });

        switchPlayWhenHeadsetInserted.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){
                settings.setPlayWhenHeadsetInserted(true);
                switchPlayWhenHeadsetInserted.setAlpha(1f);
                switchPlayWhenHeadsetInserted.setChecked(true);
            }
            else {
                settings.setPlayWhenHeadsetInserted(false);
                switchPlayWhenHeadsetInserted.setAlpha(0.5f);
                switchPlayWhenHeadsetInserted.setChecked(false);
            }
        });

        //For Pause when Headset unplugged
        pauseHeadSetplug.setOnClickListener(v-> {
            // Writes use setPauseWhenHeadsetUnplugged, while the initial state was read from the
            // "pauseWhenHeadsetUnplugged" prefs key.
            if(switchPauseWhenUnplugged.isChecked()){
                settings.setPauseWhenHeadsetUnplugged(false);
                switchPauseWhenUnplugged.setAlpha(0.5f);
                switchPauseWhenUnplugged.setChecked(false);
            }
            else {
                settings.setPauseWhenHeadsetUnplugged(true);
                switchPauseWhenUnplugged.setAlpha(1f);
                switchPauseWhenUnplugged.setChecked(true);
            }
        });

        switchPauseWhenUnplugged.setOnCheckedChangeListener((buttonView, isChecked)->{
            if(isChecked){
               settings.setPauseWhenHeadsetUnplugged(true);
               switchPauseWhenUnplugged.setAlpha(1f);
               switchPauseWhenUnplugged.setChecked(true);
            }
            else {
                settings.setPauseWhenHeadsetUnplugged(false);
                switchPauseWhenUnplugged.setAlpha(0.5f);
                switchPauseWhenUnplugged.setChecked(false);
            }
        });

        //for autostart play
        bluetoothAutostart.setOnClickListener(v-> {
            // Writes use setBluetoothAutostart, while the initial state was read from the
            // "bluetootheAutostart" prefs key.
            if(switchBluetoothStart.isChecked()){
                settings.setBluetoothAutostart(false);
                switchBluetoothStart.setAlpha(0.5f);
                switchBluetoothStart.setChecked(false);
            }
            else {
                settings.setBluetoothAutostart(true);
                switchBluetoothStart.setAlpha(1f);
                switchBluetoothStart.setChecked(true);
            }
        });

        switchBluetoothStart.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){
                settings.setBluetoothAutostart(true);
                switchBluetoothStart.setAlpha(1f);
                switchBluetoothStart.setChecked(true);
            }
            else {
                settings.setBluetoothAutostart(false);
                switchBluetoothStart.setAlpha(0.5f);
                switchBluetoothStart.setChecked(false);
            }
        });

        //for Bluetooth Autostop
        bluetoothAutostop.setOnClickListener(v->{
            // Writes use setBluetoothAutostop, while the initial state was read from the
            // "bluetootheAutostop" prefs key.
            if(switchBluetoothStop.isChecked()){
                settings.setBluetoothAutostop(false);
                switchBluetoothStop.setAlpha(0.5f);
                switchBluetoothStop.setChecked(false);
            }
            else {
                settings.setBluetoothAutostop(true);
                switchBluetoothStop.setAlpha(1f);
                switchBluetoothStop.setChecked(true);
            }
        });

        switchBluetoothStop.setOnCheckedChangeListener((buttonView, isChecked)-> {
            if(isChecked){
                settings.setBluetoothAutostop(true);
                switchBluetoothStop.setAlpha(1f);
                switchBluetoothStop.setChecked(true);
            }
            else {
                settings.setBluetoothAutostop(false);
                switchBluetoothStop.setAlpha(0.5f);
                switchBluetoothStop.setChecked(false);
            }
        });

        //for headset controll
        headSetControll.setOnClickListener(v-> {

            // Writes use setHeadsetControlOn, while the initial state was read from the
            // "isHeadsetControllOn" prefs key.
            if(switchHeadsetControl.isChecked()){
                settings.setHeadsetControlOn(false);
                switchHeadsetControl.setAlpha(0.5f);
                switchHeadsetControl.setChecked(false);
            }
            else {
                settings.setHeadsetControlOn(true);
                switchHeadsetControl.setAlpha(1f);
                switchHeadsetControl.setChecked(true);
            }

        });

        switchHeadsetControl.setOnCheckedChangeListener((buttonView, isChecked)->{
            if(isChecked){
                settings.setHeadsetControlOn(true);
                switchHeadsetControl.setAlpha(1f);
                switchHeadsetControl.setChecked(true);
            }
            else {
                settings.setHeadsetControlOn(false);
                switchHeadsetControl.setAlpha(0.5f);
                switchHeadsetControl.setChecked(false);
            }
        });

        // The root view is returned with every listener already attached.
        return view;
    }

    /**
     * After super.M(), sets HomeScreen's static title text to what y returns for R.string.setting,
     * then calls MediaUtils.hideHomeViews.
     */
    @Override
    public void M() {
        super.M();
        HomeScreen.titleText.setText(y(R.string.setting));
        MediaUtils.hideHomeViews();

    }

    /**
     * Reuses the album view dialog layout and relabels its two entries: the list entry becomes the
     * 12-hour choice and the grid entry becomes the 24-hour choice.
     */
    public void showTimeFormatDialog(View view) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_view_album_as);
        dialog.getWindow().setLayout(-1, -2);
        TextView listView = (TextView) dialog.findViewById(R.id.txtList);
        TextView gridView = (TextView) dialog.findViewById(R.id.txtGrid);

        listView.setText("12 Hours");
        gridView.setText("24 Hours");

        // A missing key counts as 12-hour, so the 12-hour entry is highlighted until a choice has
        // been saved.
        if(SettingsStore.prefs.getBoolean("is12HourFormat", true))
            listView.setTextColor(v().getColor(R.color.blue));
        else
            gridView.setTextColor(v().getColor(R.color.blue));

        listView.setOnClickListener(v->{
            gridView.setTextColor(v().getColor(R.color.txtDarkGray));
            listView.setTextColor(v().getColor(R.color.blue));
            // true stores 12-hour, matching the default read above. The grid entry below stores
            // false for 24-hour.
            settings.set12HourFormat(true);
            dialog.dismiss();
        });

        gridView.setOnClickListener(v->{
            listView.setTextColor(v().getColor(R.color.txtDarkGray));
            gridView.setTextColor(v().getColor(R.color.blue));
            settings.set12HourFormat(false);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Fetches every playlist and deletes each one whose songCount is zero or below, identified by
     * its title. The toast appears even when nothing was deleted.
     */
    public void deleteEmptyPlaylists(View view){
        SQLiteDatabase db = this.database.getWritableDatabase();
        ArrayList<TrackMeta> playlistList = database.getPlaylists();
        for(int i=0;i<playlistList.size(); i++){
            // each playlist is stored in its own table, named after the playlist without spaces
            if(playlistList.get(i).songCount<=0)
                database.deletePlaylist(playlistList.get(i).title);
        }
        Toast.makeText(context, "Deleted Empty playlists.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 7 matches requestOverlayPermission. The result code and data are not inspected.
     * Unchecking the switch fires its change listener, whose else branch stops the floating lyrics
     * service and sets the label to closed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // back from the overlay permission screen: desktop lyrics stay off
        if (requestCode == 7) {
            settings.setDesktopLyricsOn(false);
            desktopLrcSwitch.setAlpha(0.5f);
            desktopLrcSwitch.setChecked(false);
        }

    }

    /**
     * The package URI opens this app's own entry on the overlay permission screen. The request
     * code 7 here must stay equal to the value checked in onActivityResult.
     */
    public void requestOverlayPermission() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+context.getPackageName())), 7);
    }
}
