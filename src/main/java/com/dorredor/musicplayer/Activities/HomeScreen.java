/*
 * Runs the app's main screen: a drawer of section entries, a fragment container that swaps between
 * library, playlist, settings, sleep-timer and queue views, and a bottom mini player tied to the
 * shared MediaController state. onCreate sets up the BASS audio engine when no stream exists yet,
 * restores the last played song and its position, and wires every button. It also registers
 * receivers for headset, Bluetooth and volume broadcasts. Many views and helpers sit in static
 * fields so fragments and MediaUtils can reach them, which means a later instance of this activity
 * overwrites what an earlier one stored. A self-rescheduling runnable moves the seek bar every 100
 * ms while audio plays, onResume and onPause pair the shake listener registration, and back
 * presses are handled in stages before any exit.
 */
package com.dorredor.musicplayer.Activities;

import a.m.a.j;
import a.m.a.k;
import a.m.a.s;
import a.u.u;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.database.SongDatabase;
import app.callback.ItemActionListener;
import app.callback.RefreshListener;
import app.listeners.HomeDrawerToggle;
import app.listeners.HomeSeekListener;
import app.listeners.MoreAppsListener;
import app.listeners.RateAppListener;
import app.listeners.SleepTimerFragment;
import app.media.Marker;
import app.media.MediaUtils;
import app.media.QueueUpdateCallback;
import app.media.ShakeDetector;
import app.model.SongInfo;
import app.prefs.SettingsStore;
import app.album.ui.LibraryFragment;
import app.album.ui.PlaylistFragment;
import app.album.ui.QueueFragment;
import app.album.ui.SettingsFragment;
import app.album.ui.SongsFragment;
import b.a.a.y.e;
import b.e.b.a.a.f;

import com.airbnb.lottie.LottieAnimationView;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.dorredor.musicplayer.WakeupHelper.ScreenOnOffService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.un4seen.bass.BASS;

import java.util.ArrayList;
import java.util.Random;

public class HomeScreen extends ADS_SplashActivity implements View.OnClickListener, RefreshListener, Marker, ItemActionListener {
    public static AudioManager audioManager;
    /**
     * When true at the next onResume, it is cleared, the drawer tabs are reset, and section 5, the
     * queue fragment, is shown; onCreate clears it so a fresh screen starts on the library.
     */
    public static boolean refreshLibraryPending;
    /**
     * Its max is the current song's duration cast to int and its progress the playback position in
     * the same unit, kept moving by progressUpdater while audio plays.
     */
    public static SeekBar seekBar;
    /**
     * Hidden in onCreate when there is no saved last song or the queue cursor is null or empty;
     * clicking it opens MusicPlayerScreen.
     */
    public static LinearLayout bottomPlayerLayout;
    /**
     * Exactly one of defaultArtImage and albumArtImage is visible after each now-playing refresh:
     * the bitmap view for a file art path, the default image when the path is null or begins with
     * "content".
     */
    public static ImageView defaultArtImage;
    public static ImageView albumArtImage;
    /**
     * Points at the latest HomeScreen from onCreate; static helpers and callbacks use it for
     * toasts, preferences and playback calls, so it is null before the first onCreate.
     */
    public static Context context;
    public static int accentColor;
    /**
     * Checked for null before each use; when present, f() is called alongside the playing state
     * and e() alongside the paused state.
     */
    public static LottieAnimationView playPauseAnimation;
    public static LottieAnimationView giftAnimation;
    /**
     * Static so any instance can cancel the pending copy on progressHandler; the loop itself is
     * built in onCreate.
     */
    public static Runnable progressUpdater;
    /**
     * Must be a QueueFragment whenever it is non-null, because showClearQueueDialog and
     * openAddToPlaylist cast it without a type check; while it is null those two helpers do
     * nothing.
     */
    public static QueueUpdateCallback queueFragmentListener;
    public static Marker homeCallback;
    public static FrameLayout mainContentFrame;
    public static LinearLayout slideMenu;
    public static SongDatabase databaseHelper;
    /**
     * Obtained from v() in onCreate, or fetched in onBackPressed if still null; lookups by the
     * tags "LibraryFragment" and "SetSleeptimerScreen" go through it.
     */
    public static j fragmentManager;
    /**
     * Replaced by a new transaction at the start of every showFragment call and in onCreate, so a
     * stored reference goes stale after the next section change.
     */
    public static s fragmentTransaction;
    public static TextView titleText;
    public static RelativeLayout titleFrame;
    public static ImageView menuButton, sortButton, searchButton, moreButton;
    public static SettingsStore preferences;
    /**
     * When true at onResume the flag is cleared and the activity restarts itself with its own
     * intent, so onCreate applies the theme again.
     */
    public static boolean themeChanged;
    public static FloatingActionButton shuffleButton, addButton;
    public static ImageView playPauseButton, addToQueueButton, clearQueueButton;
    public static TextView songNameText, artistText;
    /**
     * Receiver of addButton clicks; a null value makes the click do nothing.
     */
    public static RefreshListener menuActionListener;
    /**
     * Shared by every instance, so removeCallbacks on it also cancels a progress loop started by
     * an earlier HomeScreen.
     */
    public static Handler progressHandler = new Handler();
    public LinearLayout sleepTimerLayout;
    public LinearLayout driveModeLayout;
    public LinearLayout settingLayout;
    public LinearLayout rateUsLayout;
    public LinearLayout shareLayout;
    public LinearLayout queueLayout;
    public LinearLayout videoLayout;
    public LinearLayout hotAppsLayout;
    public LinearLayout adLayout;
    public DrawerLayout drawerLayout;
    /**
     * Holds the HomeDrawerToggle that onCreate also installs as the drawer listener.
     */
    public a.b.k.b_2 drawerToggle;
    public LinearLayout mainLinearLayout;
    public SensorManager sensorManager;
    /**
     * Filled in onCreate with the default accelerometer; onResume registers proximityListener
     * against it.
     */
    public Sensor proximitySensor;
    /**
     * Its listener callback is assigned in onCreate after construction, so the detector exists
     * without a callback until then.
     */
    public ShakeDetector proximityListener;
    public View libraryView;
    public View playlistView;
    public View queueView;
    public View equalizerView;
    public View videoView;
    public View sleepTimerView;
    public View settingView;
    public View hotAppsView;
    /**
     * Resolved from the theme's bgColor attribute in onCreate; painted behind whichever drawer
     * entry is currently selected.
     */
    public int backgroundColor;
    /**
     * Visible while no banner has been moved into adBannerLayout; onResume and onAdLoaded hide it
     * once they place the banner view.
     */
    public TextView noSpaceText;
    public LinearLayout adBannerLayout;
    public LinearLayout libraryLayout;
    public LinearLayout playlistLayout;
    public LinearLayout equalizerLayout;
    public LinearLayout themeLayout;
    /**
     * Updates MediaController.INT_VOLUME_MAX from the current level of stream 3, but only while
     * MediaController.isAudioChangeFromuser is set; other volume broadcasts leave it unchanged.
     */
    public final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            if (MediaController.isAudioChangeFromuser) {
                AudioManager localAudioManager = (AudioManager) paramAnonymousContext.getSystemService(Context.AUDIO_SERVICE);
                int i = localAudioManager.getStreamVolume(3);
                int j = localAudioManager.getStreamMaxVolume(3);
                // The level is clamped to the stream maximum: with level 12 and maximum 15 the
                // stored value is 12, and a reported level above 15 would store 15.
                if (i > j) {
                    MediaController.INT_VOLUME_MAX = j;
                    return;
                }
                MediaController.INT_VOLUME_MAX = i;
            }
        }
    };
    /**
     * Only reacts to menuButton, passing the slide menu and true to the drawer layout's r; any
     * other view attached to this listener is ignored.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramAnonymousView) {
            if (paramAnonymousView == menuButton) {
                HomeScreen.this.drawerLayout.r(HomeScreen.slideMenu, true);
            }
        }
    };
    /**
     * Starts or pauses playback on Bluetooth link events, each gated on its own preference plus
     * isAutoControlEnabled; onCreate registers it for the connected, disconnect-requested and
     * disconnected actions only.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
            String str = paramAnonymousIntent.getAction();
            // A FOUND action is ignored outright, and the chained checks below mean only
            // ACL_DISCONNECTED reaches the pause branch; DISCONNECT_REQUESTED and
            // DISCOVERY_FINISHED fall through with no effect.
            if (!"android.bluetooth.device.action.FOUND".equals(str)) {
                if ("android.bluetooth.device.action.ACL_CONNECTED".equals(str)) {
                    // Plays MusicPreferance.playingSongDetail, the song held in shared state,
                    // rather than anything carried by the intent.
                    if (SettingsStore.sharedPreferences.getBoolean("bluetootheAutostart", false) && HomeScreen.preferences.isAutoControlEnabled()) {
                        MediaController.getInstance().playAudio(HomeScreen.this, MusicPreferance.playingSongDetail);
                    }
                } else if (!"android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(str)
                        && !"android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(str)
                        && "android.bluetooth.device.action.ACL_DISCONNECTED".equals(str)) {
                    if (SettingsStore.sharedPreferences.getBoolean("bluetootheAutostop", false) && HomeScreen.preferences.isAutoControlEnabled()) {
                        MediaController.getInstance().pauseAudio(MusicPreferance.playingSongDetail, HomeScreen.this);
                    }
                }
            }
        }
    };

    /**
     * Asks for confirmation before clearing the queue, reusing the delete-song dialog layout with
     * its device-delete checkbox hidden and the action relabeled "Ok". It does nothing when no
     * queue fragment is registered, and shows a toast instead of the dialog when
     * MusicPlayerApplication.songCursor is null or has no rows.
     */
    public static void showClearQueueDialog(View paramView) {
        if (queueFragmentListener != null) {
            final QueueFragment localQueueFragment = (QueueFragment) queueFragmentListener;
            Cursor songCursor = MusicPlayerApplication.songCursor;
            if ((songCursor != null) && (songCursor.getCount() > 0)) {
                // The dialog is built on QueueFragment.appContext, which showFragment(5) sets to
                // this activity before adding the queue fragment.
                final Dialog localDialog = new Dialog(QueueFragment.appContext);
                localDialog.setContentView(R.layout.dialog_deletesong);
                localDialog.getWindow().setLayout(-1, -2);
                TextView localTextView1 = (TextView) localDialog.findViewById(R.id.txtMsg);
                TextView localTextView2 = (TextView) localDialog.findViewById(R.id.txtCancel);
                TextView localTextView3 = (TextView) localDialog.findViewById(R.id.txtDelete);
                localDialog.findViewById(R.id.checkDeletFromDevice).setVisibility(8);
                localTextView3.setText("Ok");
                localTextView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        QueueFragment.dismissDialog(localDialog, paramAnonymousView);
                    }
                });
                localTextView1.setText("Are you sure to clear queue ?");
                // The clearing and the dismissal are left to QueueFragment.clearQueue, which
                // receives the dialog.
                localTextView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        localQueueFragment.clearQueue(localDialog, paramAnonymousView);
                    }
                });
                localDialog.show();
                return;
            }
            Toast.makeText(QueueFragment.appContext, "There are no songs in queue.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens AddsongToPlaylistScreen for the whole queue, passing MediaUtils' current songType as
     * "type" and 0 as "pos"; the intent is handed to the queue fragment's g0 rather than started
     * from this activity. The null and empty rules match showClearQueueDialog.
     */
    public static void openAddToPlaylist(View paramView) {
        if (queueFragmentListener != null) {
            QueueFragment localQueueFragment = (QueueFragment) queueFragmentListener;
            Cursor songCursor = MusicPlayerApplication.songCursor;
            if ((songCursor != null) && (songCursor.getCount() > 0)) {
                Intent localIntent = new Intent(QueueFragment.appContext, AddsongToPlaylistScreen.class);
                localIntent.putExtra("type", MediaUtils.getInstance().songType);
                localIntent.putExtra("pos", 0);
                localQueueFragment.g0(localIntent);
                return;
            }
            Toast.makeText(QueueFragment.appContext, "There is no songs in queue to add.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point for other classes to refresh the mini player after a song change. The
     * parameter's title and artist are set first and then overwritten by
     * MusicPreferance.playingSongDetail, so that shared detail must already describe the song when
     * this is called.
     */
    public static void updateNowPlaying(SongInfo paramSongInfo) {
        MediaUtils.getInstance().refreshHomeScreen();
        songNameText.setText(paramSongInfo.title);
        artistText.setText(paramSongInfo.artist);
        songNameText.setText(MusicPreferance.playingSongDetail.title);
        artistText.setText(MusicPreferance.playingSongDetail.artist);
        // Only file paths are decoded into a bitmap through MediaUtils.loadBitmap.
        if ((MusicPreferance.playingSongDetail.artPath != null) && (!MusicPreferance.playingSongDetail.artPath.startsWith("content"))) {
            defaultArtImage.setVisibility(View.GONE);
            albumArtImage.setVisibility(View.VISIBLE);
            Bitmap localBitmap = MediaUtils.getInstance().loadBitmap(MusicPreferance.playingSongDetail.artPath);
            albumArtImage.setImageBitmap(localBitmap);
        } else {
            defaultArtImage.setVisibility(View.VISIBLE);
            albumArtImage.setVisibility(View.GONE);
        }
        // Selection encodes the pause state: the button is unselected while audio plays and
        // selected while paused, which the play/pause click handler in onCreate reads to decide
        // its action.
        if (MediaController.getInstance().isPlayingAudio(context)) {
            if (playPauseAnimation != null) {
                playPauseAnimation.f();
            }
            playPauseButton.setSelected(false);
            return;
        }
        if (playPauseAnimation != null) {
            playPauseAnimation.e();
        }
        playPauseButton.setSelected(true);
    }

    /**
     * Sends the user to this package's store listing, falling back to the web page when no app
     * handles the market scheme, then records "isRateUsDone" so later back presses on the library
     * show the exit dialog instead of the rate dialog.
     */
    public void openMarketRate(Dialog paramDialog, View paramView) {
        Uri localUri = Uri.parse("market://details?id=" + getPackageName());
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        localIntent.addFlags(1208483840);
        try {
            startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // commit writes synchronously, so the flag is stored before the dialog closes.
        preferences.editor.putBoolean("isRateUsDone", true).commit();
        paramDialog.dismiss();
    }

    /**
     * Called 100 ms after each drawer entry click in onClick; it passes the slide menu and true to
     * the drawer layout's c, the same call onCreate makes once after finding the drawer.
     */
    public void closeDrawer() {
        this.drawerLayout.c(slideMenu, true);
    }

    /**
     * Advances playback first and only then reads duration, position and the song detail, so the
     * bar and labels reflect whatever state playNextSong leaves behind.
     */
    public void onNextClicked(View paramView) {
        MediaController.getInstance().playNextSong(this);
        // Both values are cast to int, so seekBar max and progress share the unit of
        // MediaController's duration and position.
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        songNameText.setText(MusicPreferance.playingSongDetail.title);
        artistText.setText(MusicPreferance.playingSongDetail.artist);
        if ((MusicPreferance.playingSongDetail.artPath != null) && (!MusicPreferance.playingSongDetail.artPath.startsWith("content"))) {
            defaultArtImage.setVisibility(View.GONE);
            albumArtImage.setVisibility(View.VISIBLE);
            Bitmap localBitmap = MediaUtils.getInstance().loadBitmap(MusicPreferance.playingSongDetail.artPath);
            albumArtImage.setImageBitmap(localBitmap);
            return;
        }
        defaultArtImage.setVisibility(View.VISIBLE);
        albumArtImage.setVisibility(View.GONE);
    }

    /**
     * Turns shuffle off when it is on; otherwise turns it on and immediately starts a random song
     * from the full list. A missing or empty MusicPlayerApplication.allSongsCursor only produces a
     * toast, whichever state shuffle is in.
     */
    public void toggleShuffle(View paramView) {
        if ((MusicPlayerApplication.allSongsCursor != null) && (MusicPlayerApplication.allSongsCursor.getCount() > 0)) {
            if (MusicPreferance.getShuffel(context)) {
                MusicPreferance.setShuffel(context, false);
                Toast.makeText(context, "Shuffle songs off", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(context, "There are no songs to shuffle.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Re-queries all songs with the current track selection and sort so the random bound comes
        // from a fresh count.
        MusicPlayerApplication.songCursor = MediaUtils.getInstance().queryAllSongs(context, preferences.getTrackSelectionArg(), preferences.getTrackSortArg());
        // the bound stays positive for very short song lists
        int i = new Random().nextInt(Math.max(MusicPlayerApplication.songCursor.getCount() - 2, 1));
        // Example: with 10 songs the bound is 8, so i is 0 to 7; with 2 songs the bound becomes
        // max(0, 1) = 1 and i is always 0. The index is then applied to allSongsCursor, not to the
        // re-queried songCursor.
        MusicPlayerApplication.allSongsCursor.moveToPosition(i);
        SongInfo localSongInfo = MediaUtils.getInstance().cursorToSongDetail(MusicPlayerApplication.allSongsCursor, this);
        MusicPreferance.setShuffel(context, true);
        Toast.makeText(context, "Shuffle songs on", Toast.LENGTH_SHORT).show();
        // Shuffle is switched on before playback starts, and the play call gets its own freshly
        // queried cursor plus the chosen index i.
        MediaUtils.getInstance().playSongDetail(context, localSongInfo, i, MediaUtils.getInstance().queryAllSongs(context, preferences.getTrackSelectionArg(), preferences.getTrackSortArg()));
        // The songs list is only scrolled and redrawn when the library pager exists and sits on
        // page 0; otherwise SongsFragment is left alone.
        if ((LibraryFragment.pager != null) && (LibraryFragment.pager.getCurrentItem() == 0)) {
            SongsFragment.recyclerView.k0(i);
            SongsFragment.adapter.notifyItemChanged(i);
            SongsFragment.adapter.a_5.b();
        }
    }

    /**
     * Mirrors onNextClicked for the previous song, in the same order: change the song first, then
     * refresh bar, labels and art from the resulting shared state.
     */
    public void onPreviousClicked(View paramView) {
        MediaController.getInstance().playPreviousSong(this);
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        songNameText.setText(MusicPreferance.playingSongDetail.title);
        artistText.setText(MusicPreferance.playingSongDetail.artist);
        if ((MusicPreferance.playingSongDetail.artPath != null) && (!MusicPreferance.playingSongDetail.artPath.startsWith("content"))) {
            defaultArtImage.setVisibility(View.GONE);
            albumArtImage.setVisibility(View.VISIBLE);
            Bitmap localBitmap = MediaUtils.getInstance().loadBitmap(MusicPreferance.playingSongDetail.artPath);
            albumArtImage.setImageBitmap(localBitmap);
            return;
        }
        defaultArtImage.setVisibility(View.VISIBLE);
        albumArtImage.setVisibility(View.GONE);
    }

    /**
     * Swaps the fragment in R.id.home_frame for one of five sections and highlights its drawer
     * entry: 1 library, 2 playlist, 3 settings, 4 sleep timer, 5 queue. Each case stores this
     * activity in the fragment class's static context before adding it, and the tags given here
     * are what onBackPressed and onResume later look up, so renaming one breaks those lookups. Any
     * other code returns with nothing added or highlighted, though fragmentTransaction has already
     * been replaced. Other tabs are not cleared here; callers run resetTabColors or showLibraryTab
     * first.
     */
    public final void showFragment(int paramInt) {
        fragmentTransaction = new a.m.a.a_2((k) fragmentManager);
        LinearLayout tabLayout;
        View tabView;
        switch (paramInt) {
            case 1:
                // LibraryFragment also receives the fragment manager from v(), set before the
                // fragment is created.
                j localj = v();
                LibraryFragment.activity = this;
                LibraryFragment.fragmentManager = localj;
                fragmentTransaction.e(R.id.home_frame, new LibraryFragment(), "LibraryFragment");
                fragmentTransaction.c();
                tabLayout = libraryLayout;
                tabView = libraryView;
                break;
            case 2:
                PlaylistFragment localPlaylistFragment = new PlaylistFragment();
                PlaylistFragment.appContext = this;
                fragmentTransaction.e(R.id.home_frame, localPlaylistFragment, "PlaylistFragment");
                fragmentTransaction.c();
                tabLayout = playlistLayout;
                tabView = playlistView;
                break;
            case 3:
                SettingsFragment localSettingsFragment = new SettingsFragment();
                SettingsFragment.context = this;
                fragmentTransaction.e(R.id.home_frame, localSettingsFragment, "SettingFragment");
                fragmentTransaction.c();
                tabLayout = settingLayout;
                tabView = settingView;
                break;
            case 4:
                SleepTimerFragment localSleepTimerFragment = new SleepTimerFragment();
                SleepTimerFragment.context = this;
                fragmentTransaction.e(R.id.home_frame, localSleepTimerFragment, "SetSleeptimerScreen");
                fragmentTransaction.c();
                tabLayout = sleepTimerLayout;
                tabView = sleepTimerView;
                break;
            case 5:
                QueueFragment localQueueFragment = new QueueFragment();
                QueueFragment.appContext = this;
                fragmentTransaction.e(R.id.home_frame, localQueueFragment, "QueueSongsFragment");
                fragmentTransaction.c();
                tabLayout = queueLayout;
                tabView = queueView;
                break;
            default:
                return;
        }
        highlightTab(tabLayout, tabView);
    }

    /**
     * Handles back in stages, each returning early. On the sleep-timer screen with the manual
     * option checked, a non-empty minute count is saved and scheduled before moving on, while an
     * empty field shows "Invalid input" and keeps the user there. Any other non-library screen
     * goes straight back to the library. On the library a rate dialog appears until "isRateUsDone"
     * is stored, after which an exit confirmation appears instead.
     */
    @Override
    public void onBackPressed() {
        // When n reports true for the slide menu, the press only schedules b on it 100 ms later
        // and stops, so no fragment change happens on that press.
        if (this.drawerLayout.n(slideMenu)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeScreen.this.drawerLayout.b(HomeScreen.slideMenu);
                }
            }, 100L);
            return;
        }
        if (fragmentManager == null)
            fragmentManager = v();
        // "SetSleeptimerScreen" is the tag showFragment(4) gives the sleep-timer fragment.
        if (fragmentManager.c("SetSleeptimerScreen") != null) {
            if (SleepTimerFragment.manualRadio.isChecked()) {
                if (SleepTimerFragment.manualTimeInput.getText().toString().length() > 0) {
                    // The minute count is stored before scheduleSleepTimer runs.
                    preferences.setSleepTimerMinutes(Integer.parseInt(SleepTimerFragment.manualTimeInput.getText().toString()));
                    MediaUtils.getInstance().scheduleSleepTimer(context);
                } else {
                    Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            showLibraryTab();
            showFragment(1);
            return;
        }
        // When no fragment tagged "LibraryFragment" is found, back returns to the library section
        // instead of leaving.
        if (fragmentManager.c("LibraryFragment") == null) {
            showLibraryTab();
            showFragment(1);
            return;
        }
        // Once the rate flow has been completed, the exit dialog is shown instead: Ok dismisses it
        // and calls exitApp, Cancel only dismisses.
        if (SettingsStore.sharedPreferences.getBoolean("isRateUsDone", false)) {
            final Dialog localDialog2 = new Dialog(this);
            localDialog2.setContentView(R.layout.dialog_exit_app);
            localDialog2.getWindow().setLayout(-1, -2);
            TextView localTextView1 = (TextView) localDialog2.findViewById(R.id.txtCancel);
            TextView localTextView2 = (TextView) localDialog2.findViewById(R.id.txtOk);
            localTextView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    localDialog2.dismiss();
                    HomeScreen.this.exitApp();
                }
            });
            localTextView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    localDialog2.dismiss();
                }
            });
            localDialog2.show();
            return;
        }
        // Rate dialog: tapping the stars opens the store listing, stores the flag and then calls a
        // on f_3; Ok does the same through openMarketRate; Cancel dismisses and leaves through
        // exitApp without storing the flag, so the dialog returns on a later visit.
        final Dialog localDialog1 = new Dialog(this);
        localDialog1.setContentView(R.layout.dialog_rate);
        localDialog1.getWindow().setLayout(-1, -2);
        TextView localTextView3 = (TextView) localDialog1.findViewById(R.id.txtCancel);
        TextView localTextView4 = (TextView) localDialog1.findViewById(R.id.txtOk);
        ((LinearLayout) localDialog1.findViewById(R.id.llStars)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                Uri localUri = Uri.parse("market://details?id=" + HomeScreen.this.getPackageName());
                Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                localIntent.addFlags(1208483840);
                try {
                    HomeScreen.this.startActivity(localIntent);
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    HomeScreen.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + HomeScreen.this.getPackageName())));
                }
                HomeScreen.preferences.editor.putBoolean("isRateUsDone", true).commit();
                localDialog1.dismiss();
                HomeScreen.this.f_3.a();
            }
        });
        localTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.this.openMarketRate(localDialog1, paramAnonymousView);
            }
        });
        localTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                localDialog1.dismiss();
                HomeScreen.this.exitApp();
            }
        });
        localDialog1.show();
    }

    /**
     * Builds the whole screen in a fixed order: theme and layout, the optional update prompt,
     * shared singletons and the audio engine, the initial library fragment, mini-player views and
     * their restored state, the progress loop, button handlers, drawer entries, cursors, the shake
     * sensor and the broadcast receivers.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The theme goes in before setContentView so the inflated layout and the attributes
        // resolved below, bgColor, drawerBgColor and txtColor, come from it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.layout_home);

        new HomeScreen();
        refreshLibraryPending = false;
        // When both checks on h pass, a full-width update dialog is shown whose button is handled
        // by RateAppListener.
        if ((b.g.a.h.c == 1) && (b.g.a.h.a(E()))) {
            final Dialog localDialog = new Dialog(this, R.style.FullWidth_Dialog);
            localDialog.requestWindowFeature(1);
            localDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            localDialog.getWindow().setLayout(-1, -2);
            localDialog.setContentView(R.layout.dialog_update);
            ImageView localImageView = (ImageView) localDialog.findViewById(R.id.img);
            localDialog.findViewById(R.id.img1).setVisibility(8);
            localImageView.setVisibility(0);
            ((TextView) localDialog.findViewById(R.id.txtTitle)).setText("Update " + getResources().getString(R.string.app_name));
            ((TextView) localDialog.findViewById(R.id.txtMsg)).setText("Update our new app now and enjoy");
            localImageView.setImageDrawable(getResources().getDrawable(R.drawable.update_img));
            TextView localTextView = (TextView) localDialog.findViewById(R.id.txtUpdate);
            localTextView.setText("Update Now");
            localTextView.setOnClickListener(new RateAppListener(this));
            localDialog.show();
        }
        // bgColor becomes backgroundColor, the highlight painted behind the selected drawer entry.
        TypedValue localTypedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, localTypedValue, true);
        this.backgroundColor = localTypedValue.data;
        homeCallback = this;
        accentColor = MediaUtils.getInstance().getShuffleColor(this);
        databaseHelper = SongDatabase.getInstance(this);
        preferences = SettingsStore.getInstance(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The BASS engine is only set up while no stream handle exists, so restarting the
        // activity, for example after a theme change, does not initialise it again. The output
        // rate is 44100 Hz and the libbass_aac.so plugin is loaded.
        if (MediaController.sStream == 0) {
            BASS.BASS_Init(-1, 44100, 0);
            BASS.BASS_SetConfig(9, 1);
            BASS.BASS_SetConfig(67329, 1);
            BASS.BASS_PluginLoad("libbass_aac.so", 0);
        }
        // The static context must be set before the listeners and restores below, several of which
        // read it.
        context = this;
        fragmentManager = v();
        fragmentTransaction = new a.m.a.a_2((k) fragmentManager);
        // The first section is added here directly rather than through showFragment, with the same
        // tag "LibraryFragment" that later lookups rely on.
        j libraryFragmentManager = v();
        LibraryFragment.activity = this;
        LibraryFragment.fragmentManager = libraryFragmentManager;
        fragmentTransaction.e(R.id.home_frame, new LibraryFragment(), "LibraryFragment");
        fragmentTransaction.c();

        TypedValue drawerColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, drawerColorValue, true);
        int drawerColor = drawerColorValue.data;
        // The status bar takes the drawer background colour from the theme.
        MediaUtils.getInstance().applyStatusBarColor(this, drawerColor);
        bottomPlayerLayout = findViewById(R.id.llBottom);
        bottomPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.this.startActivity(new Intent(HomeScreen.this, MusicPlayerScreen.class));
            }
        });
        songNameText = findViewById(R.id.txtName);
        artistText = findViewById(R.id.txtArtist);
        seekBar = findViewById(R.id.seekbar);
        ImageView localImageView1 = findViewById(R.id.imgNext);
        ImageView localImageView2 = findViewById(R.id.imgPrev);
        localImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.this.onNextClicked(paramAnonymousView);
            }
        });
        localImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.this.onPreviousClicked(paramAnonymousView);
            }
        });
        moreButton = findViewById(R.id.imgMore);
        // Hidden at start; the popup listener set further down only fires if other code makes it
        // visible.
        moreButton.setVisibility(8);
        this.libraryView = findViewById(R.id.viewLibrary);
        this.playlistView = findViewById(R.id.viewPlaylist);
        this.queueView = findViewById(R.id.viewQueue);
        this.equalizerView = findViewById(R.id.viewEqualizer);
        this.videoView = findViewById(R.id.viewVideo);
        this.sleepTimerView = findViewById(R.id.viewSlipTimer);
        this.settingView = findViewById(R.id.viewSetting);
        this.hotAppsView = findViewById(R.id.viewHotApps);
        TypedValue textColorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.txtColor, textColorValue, true);
        final int textColor = textColorValue.data;
        LottieAnimationView giftView = findViewById(R.id.giftanim);
        giftAnimation = giftView;
        // The gift animation is recoloured to the theme's text colour: the key path "**" and a
        // callback returning a PorterDuffColorFilter with SRC_ATOP are attached to the animation's
        // h through d_2.
        e keyPath = new e("**");
        ColorFilter colorFilterProperty = b.a.a.n.C;
        b.a.a.c0.e colorCallback = frameInfo -> new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        giftView.h.a(keyPath, colorFilterProperty, new b.a.a.d_2(giftView, colorCallback));
        // Does nothing unless the list from h.b(this).c() has entries; then it either hands
        // control to u.a_5 with a MoreAppsListener when u.a_5.a() is true, or opens MoreAppScreen
        // directly and calls u.J0.
        giftAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if (((ArrayList) b.g.a.h.b(HomeScreen.this).c()).size() > 0) {
                    if (u.a_5.a()) {
                        u.a_5.f();
                        u.a_5.c(new MoreAppsListener(HomeScreen.this));
                        return;
                    }
                    HomeScreen.this.startActivity(new Intent(HomeScreen.this, MoreAppScreen.class));
                    u.J0(HomeScreen.this, false);
                }
            }
        });
        songNameText.setSelected(true);
        playPauseButton = findViewById(R.id.imgPlayPause);
        addToQueueButton = findViewById(R.id.imgAdd);
        clearQueueButton = findViewById(R.id.imgClearQueue);
        albumArtImage = findViewById(R.id.imgAlbumArt);
        defaultArtImage = findViewById(R.id.imgDefault);
        // The last song from preferences becomes the shared playingSongDetail and the saved repeat
        // mode is restored alongside it; with no saved song the mini player is hidden.
        SongInfo lastSong = MusicPreferance.getLastSong(this);
        MusicPreferance.playingSongDetail = lastSong;
        MediaController.repeatMode = MusicPreferance.getRepeat(this);
        if (lastSong != null) {
            // A stream is only created from the saved file path when none exists; a thrown
            // exception is printed and leaves sStream at 0.
            if (MediaController.sStream == 0) {
                try {
                    MediaController.sStream = BASS.BASS_StreamCreateFile(MusicPreferance.getLastSong(this).filePath, 0L, 0L, 2293760);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            MusicPreferance.playingSongDetail.lastPosition = MusicPreferance.getLastPosition(context);
            MediaUtils.getInstance().refreshHomeScreen();
            songNameText.setText(lastSong.title);
            artistText.setText(lastSong.artist);
            if ((lastSong.artPath != null) && (!lastSong.artPath.startsWith("content"))) {
                Bitmap artBitmap = MediaUtils.getInstance().loadBitmap(lastSong.artPath);
                defaultArtImage.setVisibility(View.GONE);
                albumArtImage.setVisibility(View.VISIBLE);
                albumArtImage.setImageBitmap(artBitmap);
            } else {
                defaultArtImage.setVisibility(View.VISIBLE);
                albumArtImage.setVisibility(View.GONE);
            }
        } else {
            bottomPlayerLayout.setVisibility(View.GONE);
            // progressUpdater is static and at this point still holds the runnable from any
            // earlier HomeScreen, so removing it stops an old progress loop before this instance
            // builds its own below.
            if (progressHandler != null && progressUpdater != null) {
                progressHandler.removeCallbacks(progressUpdater);
            }
        }
        // The queue cursor checked here is whatever MusicPlayerApplication held on entry; it is
        // replaced with the database queue further down. Null or empty hides the mini player and
        // stops the progress loop, and a non-empty one refreshes the screen through MediaUtils.
        Cursor songCursor = MusicPlayerApplication.songCursor;
        if (songCursor == null) {
            bottomPlayerLayout.setVisibility(View.GONE);
            if ((progressHandler != null) && (progressUpdater != null)) {
                progressHandler.removeCallbacks(progressUpdater);
            }
        } else if (songCursor.getCount() > 0) {
            MediaUtils.getInstance().refreshHomeScreen();
        } else {
            bottomPlayerLayout.setVisibility(View.GONE);
            if ((progressHandler != null) && (progressUpdater != null)) {
                progressHandler.removeCallbacks(progressUpdater);
            }
        }
        // Each run posts the seek-bar update to the UI thread and reschedules itself 100 ms later
        // only while audio is playing, so about ten updates happen per second of playback and the
        // loop ends on its own after a pause. Anything that resumes playback must post it again,
        // as the play button and onCreate do. The removeCallbacks before every post keeps at most
        // one pending copy in the handler.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                MediaUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeScreen.seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
                    }
                });
                if (MediaController.getInstance().isPlayingAudio(HomeScreen.this)) {
                    HomeScreen.progressHandler.removeCallbacks(HomeScreen.progressUpdater);
                    HomeScreen.progressHandler.postDelayed(HomeScreen.progressUpdater, 100L);
                }
            }
        };
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        // Progress starts from the saved last position rather than the live one, so a restored
        // song shows where it stopped even before playback resumes.
        seekBar.setProgress(MusicPreferance.getLastPosition(context));
        if (MediaController.getInstance().isPlayingAudio(this)) {
            progressHandler.removeCallbacks(progressUpdater);
            progressHandler.postDelayed(progressUpdater, 100L);
        }
        seekBar.setOnSeekBarChangeListener(new HomeSeekListener(this));
        // A selected button means paused: the click then plays, restarts the progress loop and
        // calls scheduleSleepTimer. An unselected button means playing: the click pauses, and the
        // loop stops at its next tick once isPlayingAudio reports false.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if (HomeScreen.playPauseButton.isSelected()) {
                    HomeScreen.playPauseButton.setSelected(false);
                    if (HomeScreen.playPauseAnimation != null) {
                        HomeScreen.playPauseAnimation.f();
                    }
                    HomeScreen.progressHandler.removeCallbacks(HomeScreen.progressUpdater);
                    HomeScreen.progressHandler.postDelayed(HomeScreen.progressUpdater, 100L);
                    MediaUtils.getInstance().scheduleSleepTimer(HomeScreen.context);
                    MediaController.getInstance().playAudio(HomeScreen.this, MediaController.getInstance().getPlayingSongDetail());
                    return;
                }
                HomeScreen.playPauseButton.setSelected(true);
                if (HomeScreen.playPauseAnimation != null) {
                    HomeScreen.playPauseAnimation.e();
                }
                MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail(), HomeScreen.context);
            }
        });
        addButton = findViewById(R.id.btnAdd);
        shuffleButton = findViewById(R.id.btnShuffle);
        titleText = findViewById(R.id.txt_title);
        sortButton = findViewById(R.id.imgSort);
        searchButton = findViewById(R.id.imgSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                Intent localIntent = new Intent(HomeScreen.this, SearchSongScreen.class);
                HomeScreen.this.startActivity(localIntent);
            }
        });
        // Same view as clearQueueButton, looked up again by its id.
        ImageView localImageView3 = findViewById(R.id.imgClearQueue);
        ((ImageView) findViewById(R.id.imgAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.openAddToPlaylist(paramAnonymousView);
            }
        });
        localImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.showClearQueueDialog(paramAnonymousView);
            }
        });
        slideMenu = findViewById(R.id.Linear_slideMenu);
        mainContentFrame = findViewById(R.id.Frame_mainContent);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Called once the drawer is found, with the same arguments closeDrawer passes.
        this.drawerLayout.c(slideMenu, true);
        this.mainLinearLayout = findViewById(R.id.main_linear);
        titleFrame = findViewById(R.id.frame_title);
        menuButton = findViewById(R.id.imgmenu);
        menuButton.setOnClickListener(this.menuClickListener);
        // Both floating buttons start hidden, and every drawer click in onClick hides
        // shuffleButton again, so other code must show them when a section needs them.
        shuffleButton.setVisibility(8);
        addButton.setVisibility(8);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if (HomeScreen.menuActionListener != null)
                    HomeScreen.menuActionListener.refresh();
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                HomeScreen.this.toggleShuffle(paramAnonymousView);
            }
        });
        // Popup from the more button with a single "Select" entry; it opens SelectPlaylistScreen
        // only when the database holds at least one playlist, and dismisses itself either way.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                View localView = ((LayoutInflater) HomeScreen.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_allsongs, null);
                localView.measure(0, 0);
                final PopupWindow localPopupWindow = new PopupWindow(localView, -2, -2, true);
                localPopupWindow.setElevation(20.0F);
                Rect localRect = MediaUtils.getInstance().getViewRect(HomeScreen.moreButton);
                localPopupWindow.showAtLocation(HomeScreen.moreButton, 51, localRect.left, localRect.bottom);
                localPopupWindow.showAsDropDown(HomeScreen.moreButton, 0, 5);
                TextView localTextView = (TextView) localView.findViewById(R.id.txtSelect);
                localView.findViewById(R.id.listAllSongs).setVisibility(8);
                localTextView.setVisibility(0);
                localTextView.setText("Select");
                localTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        if (SongDatabase.getInstance(HomeScreen.this).getPlaylistCount() > 0) {
                            HomeScreen.this.startActivity(new Intent(HomeScreen.this, SelectPlaylistScreen.class));
                        } else {
                            Toast.makeText(HomeScreen.this, "There is no playlist to select", Toast.LENGTH_SHORT).show();
                        }
                        localPopupWindow.dismiss();
                    }
                });
            }
        });
        // Only acts when the fragment in R.id.home_frame is the same object as the one tagged
        // "LibraryFragment". The preset index maps to a type extra: 0 gives 1, 1 gives 2, 2 gives
        // 3 and 4 gives 4; index 3 or any other value opens SortOptionsScreen with no type extra.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if (HomeScreen.fragmentManager.b(R.id.home_frame) == HomeScreen.fragmentManager.c("LibraryFragment")) {
                    Intent localIntent = new Intent(HomeScreen.this, SortOptionsScreen.class);
                    switch (MusicPlayerApplication.selectedPreset) {
                        case 0:
                            localIntent.putExtra("type", 1);
                            break;
                        case 1:
                            localIntent.putExtra("type", 2);
                            break;
                        case 2:
                            localIntent.putExtra("type", 3);
                            break;
                        case 4:
                            localIntent.putExtra("type", 4);
                            break;
                        default:
                            break;
                    }
                    HomeScreen.this.startActivity(localIntent);
                }
            }
        });
        HomeDrawerToggle localDrawerToggle = new HomeDrawerToggle(this, this, this.drawerLayout, R.string.drawer_opened, R.string.drawer_closed);
        this.drawerToggle = localDrawerToggle;
        drawerLayout.setDrawerListener(localDrawerToggle);
        libraryLayout = findViewById(R.id.llLibrary);
        playlistLayout = findViewById(R.id.llPlaylist);
        equalizerLayout = findViewById(R.id.llEqualizer);
        themeLayout = findViewById(R.id.llTheme);
        sleepTimerLayout = findViewById(R.id.llSlipTimer);
        driveModeLayout = findViewById(R.id.llDriveMode);
        settingLayout = findViewById(R.id.llSetting);
        rateUsLayout = findViewById(R.id.llRateus);
        shareLayout = findViewById(R.id.llShare);
        queueLayout = findViewById(R.id.llQueue);
        videoLayout = findViewById(R.id.llVideo);
        hotAppsLayout = findViewById(R.id.llHotApps);
        adLayout = findViewById(R.id.llAd);
        // Every drawer entry, the ad entry included, routes to this activity's onClick.
        libraryLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        equalizerLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        sleepTimerLayout.setOnClickListener(this);
        driveModeLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        queueLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        hotAppsLayout.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        showLibraryTab();
        // Seeds MediaController.INT_VOLUME_MAX with the current level of stream 3; volumeReceiver
        // keeps it updated afterwards while the user-change flag is set.
        MediaController.INT_VOLUME_MAX = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(3);
        MusicPlayerApplication.albumsCursor = MediaUtils.getInstance().queryAlbums(context, preferences.getAlbumSelectionArg(), preferences.getAlbumSortArg());
        MusicPlayerApplication.artistsCursor = MediaUtils.getInstance().queryArtists(context, preferences.getArtistSelectionArg(), preferences.getArtistSortArg());
        // From here on songCursor holds the database queue, and MediaController's
        // currentPlaylistNum is restored from preferences.
        MusicPlayerApplication.songCursor = databaseHelper.getQueuedSongs();
        MediaController.getInstance().currentPlaylistNum = MusicPreferance.getlastSongnumn(this);
        Cursor localCursor = MusicPlayerApplication.songCursor;
        this.sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
        // Accelerometer only; the listener is attached in onResume, which runs after onCreate.
        this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.proximityListener = new ShakeDetector();
        // Each detected shake skips to the next song, but only while the shake preference is on.
        // The accelerometer listener is registered in onResume and unregistered in onPause.
        this.proximityListener.listener = shakeCount -> {
            if (HomeScreen.preferences.isChangeSongByShake()) {
                MediaController.getInstance().playNextSong(HomeScreen.this);
            }
        };
        // Plug and unplug events reach HeadsetPlugReceiver below.
        registerReceiver(new HeadsetPlugReceiver(), new IntentFilter("android.intent.action.HEADSET_PLUG"));
        // The wake-screen service is started here when the preference is on; onResume also stops
        // it when the preference is off.
        if (preferences.isWakeScreenOn()) {
            startService(new Intent(this, ScreenOnOffService.class));
        }
        // Only these three actions are registered, so the FOUND and DISCOVERY_FINISHED checks in
        // bluetoothReceiver never see a broadcast through this registration.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        localIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        localIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(this.bluetoothReceiver, localIntentFilter);
        // The library indicator and highlight are applied directly, matching the library fragment
        // added above.
        this.libraryView.setVisibility(View.VISIBLE);
        this.libraryLayout.setBackgroundColor(this.backgroundColor);
        registerReceiver(this.volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    /**
     * Unregisters the shake listener so the accelerometer is not watched while the screen is in
     * the background; sensorManager is only null if onCreate has not set it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.proximityListener);
        }
    }

    /**
     * Re-syncs the screen each time it comes to the front: starts the shake listener, refreshes
     * the mini player from the shared song detail, acts on the queue and theme flags, matches the
     * wake-screen service to its preference, and places the shared banner view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.sensorManager != null) {
            this.sensorManager.registerListener(this.proximityListener, this.proximitySensor, SensorManager.SENSOR_DELAY_UI);
        }
        // These statics are set in onCreate and must exist before the mini player is redrawn; the
        // button's selected state is set to the opposite of isPlayingAudio, keeping the
        // paused-means-selected rule.
        if ((context != null) && (songNameText != null) && (artistText != null) && (MusicPreferance.playingSongDetail != null)) {
            songNameText.setText(MusicPreferance.playingSongDetail.title);
            artistText.setText(MusicPreferance.playingSongDetail.artist);
            if ((MusicPreferance.playingSongDetail.artPath != null) && (!MusicPreferance.playingSongDetail.artPath.startsWith("content"))) {
                defaultArtImage.setVisibility(View.GONE);
                albumArtImage.setVisibility(View.VISIBLE);
                Bitmap localBitmap = MediaUtils.getInstance().loadBitmap(MusicPreferance.playingSongDetail.artPath);
                albumArtImage.setImageBitmap(localBitmap);
            } else {
                defaultArtImage.setVisibility(View.VISIBLE);
                albumArtImage.setVisibility(View.GONE);
            }
            playPauseButton.setSelected(!MediaController.getInstance().isPlayingAudio(this));
        }
        if (refreshLibraryPending) {
            refreshLibraryPending = false;
            // Runs through MediaUtils.runOnUiThread; tabs are reset first so only the queue entry
            // ends up highlighted.
            MediaUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeScreen.this.resetTabColors();
                    HomeScreen.this.showFragment(5);
                }
            });
        }
        if (preferences != null) {
            // If the library fragment exists and its E() returns true, the library entry is
            // highlighted again.
            Fragment localFragment = (LibraryFragment) v().c("LibraryFragment");
            if ((localFragment != null) && (localFragment.E())) {
                showLibraryTab();
            }
            if (preferences.isWakeScreenOn()) {
                startService(new Intent(this, ScreenOnOffService.class));
            } else {
                stopService(new Intent(this, ScreenOnOffService.class));
            }
        }
        // The restart uses the activity's own intent and finishes this instance; the code below
        // still runs on the finishing instance.
        if (themeChanged) {
            themeChanged = false;
            Intent localIntent = getIntent();
            localIntent.addFlags(65536);
            startActivity(localIntent);
            finish();
        }
        u.d = this;
        this.noSpaceText = findViewById(R.id.txtNoSpace);
        this.adBannerLayout = findViewById(R.id.llAdBanner);
        // A View can sit in only one parent, so the shared banner is removed from its previous
        // container u.f before being added here, and u.f then records this layout as its
        // container. noSpaceText is hidden once the banner is in place.
        if (u.e_2 && (u.b_4 != null)) {
            ViewGroup bannerParent = u.f;
            if (bannerParent != null) {
                bannerParent.removeAllViews();
            }
            u.b_4 = u.c;
            this.adBannerLayout.removeAllViews();
            this.adBannerLayout.addView(u.b_4);
            u.f = this.adBannerLayout;
            this.noSpaceText.setVisibility(View.GONE);
        }
        u.j0();
    }

    /**
     * Static wrapper so callbacks can switch section on a given HomeScreen, as the settings entry
     * does inside its deferred callback.
     */
    public static void openFragment(HomeScreen screen, int position) {
        screen.showFragment(position);
    }

    /**
     * When u.a_5.a() is true, leaving is deferred to a callback that calls u.J0 and starts
     * ExitActivity, and this method does not call finish on that path. Otherwise the activity
     * simply finishes.
     */
    public final void exitApp() {
        if (u.a_5.a()) {
            u.a_5.f();
            u.a_5.c(new b.e.b.a.a.b_2() {
                @Override
                public void b() {
                    u.J0(HomeScreen.this, false);
                    HomeScreen.this.startActivity(new Intent(HomeScreen.this, ExitActivity.class));
                }
            });
            return;
        }
        finish();
    }

    /**
     * Clears the background of the twelve drawer entries and hides the eight indicator views;
     * adLayout is not among them. Callers then highlight the chosen entry.
     */
    public void resetTabColors() {
        this.libraryLayout.setBackgroundColor(getColor(R.color.transparent));
        this.playlistLayout.setBackgroundColor(getColor(R.color.transparent));
        this.equalizerLayout.setBackgroundColor(getColor(R.color.transparent));
        this.themeLayout.setBackgroundColor(getColor(R.color.transparent));
        this.sleepTimerLayout.setBackgroundColor(getColor(R.color.transparent));
        this.driveModeLayout.setBackgroundColor(getColor(R.color.transparent));
        this.settingLayout.setBackgroundColor(getColor(R.color.transparent));
        this.rateUsLayout.setBackgroundColor(getColor(R.color.transparent));
        this.shareLayout.setBackgroundColor(getColor(R.color.transparent));
        this.queueLayout.setBackgroundColor(getColor(R.color.transparent));
        this.videoLayout.setBackgroundColor(getColor(R.color.transparent));
        this.hotAppsLayout.setBackgroundColor(getColor(R.color.transparent));
        this.libraryView.setVisibility(View.INVISIBLE);
        this.equalizerView.setVisibility(View.INVISIBLE);
        this.playlistView.setVisibility(View.INVISIBLE);
        this.queueView.setVisibility(View.INVISIBLE);
        this.settingView.setVisibility(View.INVISIBLE);
        this.sleepTimerView.setVisibility(View.INVISIBLE);
        this.videoView.setVisibility(View.INVISIBLE);
        this.hotAppsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refresh() {
    }

    /**
     * Paints the entry with backgroundColor and shows its indicator; a null indicator is allowed
     * and skipped.
     */
    public final void highlightTab(LinearLayout paramLinearLayout, View paramView) {
        paramLinearLayout.setBackgroundColor(this.backgroundColor);
        if (paramView != null) {
            paramView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all tabs, then marks only the library; it does not change the fragment, so callers
     * pair it with showFragment(1) when they need both.
     */
    public void showLibraryTab() {
        resetTabColors();
        this.libraryLayout.setBackgroundColor(this.backgroundColor);
        this.libraryView.setVisibility(View.VISIBLE);
    }

    /**
     * Every click first clears all highlights and hides shuffleButton, then handles its entry, and
     * always ends by scheduling closeDrawer 100 ms later, including entries that start another
     * activity. Entries that open other screens leave no drawer entry highlighted.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View paramView) {
        // i is 2 here, so showFragment(i) shows the playlist section and showFragment(i + i) the
        // sleep timer, section 4.
        int i = 2;
        resetTabColors();
        shuffleButton.setVisibility(8);
        if (paramView == this.libraryLayout) {
            showFragment(1);
            highlightTab(this.libraryLayout, this.libraryView);
        } else if (paramView == this.playlistLayout) {
            showFragment(i);
            highlightTab(this.playlistLayout, this.playlistView);
        } else if (paramView == this.themeLayout) {
            startActivity(new Intent(this, ThemesetScreen.class));
        } else if (paramView == this.equalizerLayout) {
            startActivity(new Intent(this, EqualizerScreen.class));
        } else if (paramView == this.settingLayout) {
            // The settings entry is highlighted at once, while the fragment itself is shown either
            // in the u.a_5 callback or directly after u.J0.
            highlightTab(this.settingLayout, this.settingView);
            if (u.a_5.a()) {
                u.a_5.f();
                u.a_5.c(new b.e.b.a.a.b_2() {
                    @Override
                    public void b() {
                        u.J0(HomeScreen.this, false);
                        HomeScreen.openFragment(HomeScreen.this, 3);
                    }
                });
            } else {
                u.J0(this, false);
                showFragment(3);
            }
        } else if (paramView == this.sleepTimerLayout) {
            showFragment(i + i);
            highlightTab(this.sleepTimerLayout, this.sleepTimerView);
        } else if (paramView == this.driveModeLayout) {
            startActivity(new Intent(this, DriveModeScreen.class));
        } else if (paramView == this.rateUsLayout) {
            // The rate entry opens the https store page directly, with no market-scheme attempt
            // first.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } else if (paramView == this.shareLayout) {
            // Shares a plain-text message containing this package's store page through the system
            // chooser.
            Intent localIntent = new Intent("android.intent.action.SEND");
            localIntent.setType("text/plain");
            localIntent.putExtra("android.intent.extra.TEXT", "*Free Music Player App* \nIf you want the same, Download now \n http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(localIntent, "Share Using"));
        } else if (paramView == this.videoLayout) {
            // the video entry opens nothing
        } else if (paramView == this.queueLayout) {
            showFragment(5);
            highlightTab(this.queueLayout, this.queueView);
        } else if (paramView == this.hotAppsLayout) {
            // Same gate as the gift animation: nothing happens unless the list from h has entries.
            if (((ArrayList) b.g.a.h.b(this).c()).size() > 0) {
                if (u.a_5.a()) {
                    u.a_5.f();
                    u.a_5.c(new b.e.b.a.a.b_2() {
                        @Override
                        public void b() {
                            u.J0(HomeScreen.this, false);
                            HomeScreen.this.startActivity(new Intent(HomeScreen.this, MoreAppScreen.class));
                        }
                    });
                } else {
                    u.J0(this, false);
                    startActivity(new Intent(this, MoreAppScreen.class));
                }
            }
        } else if (paramView == this.adLayout) {
            // Any failure to open the fixed listing is printed and ignored.
            try {
                String str = "https://play.google.com/store/apps/details?id=com.example.promotedapp";
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.setData(Uri.parse(str));
                startActivity(localIntent);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen.this.closeDrawer();
            }
        }, 100L);
    }

    /**
     * Acts only while noSpaceText is visible, meaning no banner has been placed on this screen
     * yet. The passed view is replaced by u.c, which is moved out of its previous container and
     * into adBannerLayout just as onResume does.
     */
    @Override
    public void onAdLoaded(f paramAdView) {
        if (this.noSpaceText.getVisibility() == View.VISIBLE) {
            if (u.f != null) {
                u.f.removeAllViews();
            }
            paramAdView = u.c;
            this.adBannerLayout.removeAllViews();
            this.adBannerLayout.addView(paramAdView);
            u.f = this.adBannerLayout;
            this.noSpaceText.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses on unplug, state 0, when "pauseWhenHeadsetUnplugged" and isAutoControlEnabled are
     * both on, and plays on plug-in, state 1, when "playWhenHeadsetInserted" is on; plug-in does
     * not consult isAutoControlEnabled. A missing state extra reads as -1 and is ignored.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                int state = paramIntent.getIntExtra("state", -1);
                if (state == 0) {
                    if (SettingsStore.sharedPreferences.getBoolean("pauseWhenHeadsetUnplugged", false) && HomeScreen.preferences.isAutoControlEnabled()) {
                        MediaController.getInstance().pauseAudio(MusicPreferance.playingSongDetail, HomeScreen.this);
                    }
                } else if (state == 1) {
                    if (SettingsStore.sharedPreferences.getBoolean("playWhenHeadsetInserted", false)) {
                        MediaController.getInstance().playAudio(HomeScreen.this, MusicPreferance.playingSongDetail);
                    }
                }
            }
        }
    }
}
