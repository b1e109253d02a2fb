/*
 * Now-playing screen for the song MediaController is playing. onCreate binds the views, wires
 * every control and starts a ticker that copies the playback position into the seek bar, the
 * elapsed-time label and the lyric view every 100 ms while audio plays. Song changes from the
 * controller arrive through onSongChanged, and updateSong rebinds everything to the new song. The
 * effect dialog and the apply methods change the BASS stream MediaController.sStream. They share
 * the static effect handles and the hashMap of flags, which storeEffectValue saves to
 * SettingsStore and to the application's bandLevels. Lyrics are parsed from an .lrc file that
 * lyricFile picks, either one stored under the song's id or one beside the audio file.
 */
package com.dorredor.musicplayer.Activities;

import a.u.u;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.database.SongDatabase;
import app.listeners.MusicPlayerClickListener;
import app.listeners.SongActionActivity;
import app.listeners.PlayerSeekListener;
import app.listeners.AlbumArtLoader;
import app.listeners.TempoSeekListener;
import app.listeners.SimpleRateSeekListener;
import app.callback.ItemActionListener;
import app.callback.SongListener;
import app.lyric.LyricLine;
import app.model.Equalizer;
import app.model.EqualizerPreset;
import app.model.SongInfo;
import app.media.TickState;
import app.media.MediaUtils;
import app.prefs.SettingsStore;
import app.util.CommonUtils;
import b.e.b.b.r.c_2;

import com.dorredor.musicplayer.LyricalView.LyricalView;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.dorredor.musicplayer.Musicmanager.MusicPreferance;
import com.dorredor.musicplayer.Utilities.CircleImageView;
import com.dorredor.musicplayer.Utilities.SquareRelativeLayout;
import com.dorredor.musicplayer.Utilities.TickSeekBar;
import com.dorredor.musicplayer.visualizerView.VisualizerView;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MusicPlayerScreen extends SongActionActivity implements SongListener, ItemActionListener {
    /**
     * Handles of the echo, reverb and rotate effects on MediaController.sStream, with 0 meaning
     * none is held. They are static, so every instance of this screen shares them. setEcho,
     * setReverb and setRotate remove the held handle before adding a new one, and
     * removeEchoAndReverb sets the first two back to 0.
     */
    public static int echoFx;
    public static int reverbFx;
    public static int rotateFx;
    public final Handler handler = new Handler();
    /**
     * Ten band gains each, indexed by band and applied through setEqualizerBands. normalBands
     * serves resetEffects and the 3D and tone effects, bassBands serves applyMegaBass and
     * pureVoiceBands serves applyPureVoice. setEqualizerBands copies the array, so a preset never
     * aliases these fields.
     */
    public final float[] normalBands = {0.5f, 0.5f, 0.5f, 0.3f, 0.3f, 0.3f, 0.3f, 0.5f, 0.5f, 0.5f};
    /**
     * Bands 0, 3 and 4 are raised to 3.8 while bands 5 to 7 drop to -6.5; bands 8 and 9 match the
     * normal curve.
     */
    public final float[] bassBands = {3.8f, 0.8f, 0.8f, 3.8f, 3.8f, -6.5f, -6.5f, -6.5f, 0.5f, 0.5f};
    public final float[] pureVoiceBands = {4.0f, 0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 4.0f, 3.0f, 3.0f};
    public TextView txtNoSpace, txtTitle, txtArtist, txtTotal, txtCurrentDur;
    public Context context;
    /**
     * Parsed lines of the current lyric file, or null when no file exists. The ticker pushes times
     * to lyricalView only while this is non-null.
     */
    public List<LyricLine> lyricLines = null;
    public VisualizerView visualizerView;
    public SettingsStore SettingsStore;
    /**
     * Effect, tempo and sample-rate settings keyed by string resources and read from
     * SettingsStore. Values are boxed Floats compared with == 1.0f to mean on, so each key the
     * dialogs read must be present or unboxing throws NullPointerException.
     */
    public HashMap<String, Float> hashMap;
    public LyricalView lyricalView;
    /**
     * The song whose title, art, lyrics and album or artist links this screen shows. It is loaded
     * from songDatabase in onCreate and replaced by updateSong; several actions use
     * MusicPreferance.playingSongDetail instead.
     */
    public SongInfo currentSongDetail;
    public SongDatabase songDatabase;
    public Runnable runnable;
    /**
     * imgPlay's selected flag is true while paused and false while playing. The play/pause handler
     * and the two playback callbacks keep it in that sense.
     */
    public ImageView imgPlay;
    public ImageView imgFav;
    public SeekBar seekBar;
    public CircleImageView imgAlbumArt;
    public ImageView imgDefault;
    /**
     * Tint for active toggles: shuffle, repeat, the soundwave icon and the chosen effect tile.
     * Inactive ones are tinted white, or gray for effect tiles.
     */
    public int accentColor;

    /**
     * Found in onResume, so onAdLoaded depends on onResume having run first.
     */
    public LinearLayout llAdbaner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // ANDing with -8193 clears only bit 8192 of the current system UI flags and keeps every
        // other bit.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        setContentView(R.layout.layout_music_player);
        MediaUtils.getInstance().applyStatusBarColor(this, Color.parseColor("#151515"));
        // Registering as the controller's listener routes onSongChanged and the playback callbacks
        // to this screen; onDestroy unregisters it.
        MediaController.listener = this;
        SettingsStore = SettingsStore.getInstance(this);
        hashMap = SettingsStore.getEqualizerValues();
        songDatabase = SongDatabase.getInstance(this);
        context = this;
        // Precondition: a song is playing. Otherwise currentSongDetail stays null, and lyricFile()
        // and the title setup below dereference it without a check.
        if (MusicPreferance.playingSongDetail != null) {
            // Rereading by id gives the stored row, including its favourite flag and art path.
            currentSongDetail = songDatabase.getSongById(MusicPreferance.playingSongDetail.id);
        }
        accentColor = MediaUtils.getInstance().getShuffleColor(this);
        findViewById(R.id.imgBack).setOnClickListener(view -> {
            finish();
        });

        // Unlike imgBack, this button also raises HomeScreen.refreshLibraryPending after closing
        // the screen.
        findViewById(R.id.imgQueue).setOnClickListener(view -> {
            finish();
            HomeScreen.refreshLibraryPending = true;
        });

        ImageView imgSoundwave = (ImageView) findViewById(R.id.imgSoundwave);
        TextView txtTap = (TextView) findViewById(R.id.txtTap);
        RelativeLayout relAlbumart = (RelativeLayout) findViewById(R.id.relalbumart);
        RelativeLayout relAlbumLyrics = (RelativeLayout) findViewById(R.id.relAlbumLyrics);

        visualizerView = (VisualizerView) findViewById(R.id.visualizerview);
        visualizerView.setEnabled(true);

        // Must run after currentSongDetail is set, since lyricFile() reads its id and file path.
        File file = lyricFile();
        ImageView imgTxt = (ImageView) findViewById(R.id.imgText);
        ImageView imgLRC = (ImageView) findViewById(R.id.imgLrc);

        lyricalView = (LyricalView) findViewById(R.id.lrcView);
        lyricalView.setVisibility(View.GONE);
        // Stored size codes map to text sizes: 0 or 1 give 25, 2 gives 35 and 3 gives 45. Any
        // other code leaves the view's size as it is.
        if (SettingsStore.getLrcTextSize() == 0 || SettingsStore.getLrcTextSize() == 1) {
            lyricalView.setLrcTextSize(25);
        } else if (SettingsStore.getLrcTextSize() == 2) {
            lyricalView.setLrcTextSize(35);
        } else if (SettingsStore.getLrcTextSize() == 3) {
            lyricalView.setLrcTextSize(45);
        }

        // With a file, its parsed lines feed the view. Without one, the view shows a prompt and
        // lyricLines stays null, which turns off lyric updates in the ticker.
        if (file.exists()) {
            lyricLines = u.u0(file);
            lyricalView.setLrcData(lyricLines);
        } else {
            lyricLines = null;
            lyricalView.setEmptyLabel("Click to find lyrics");
        }

        // Each run posts a UI update and, while audio plays, reschedules itself 100 ms later.
        // Calling removeCallbacks before postDelayed keeps only one run pending, so starting the
        // ticker from several places never doubles its rate. When playback stops the chain ends;
        // imgPlay, onResume and updateSong restart it.
        runnable = () -> {
            MediaUtils.runOnUiThread(() -> {
                // Positions are in seconds. At 12.7 s the bar goes to 12 and the label is
                // formatted from "12000", because the cast comes before the multiply. The lyric
                // view gets 12700 ms, which keeps sub-second precision for line timing.
                seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
                txtCurrentDur.setText(MediaUtils.getInstance().formatDuration("" + (int) MediaController.getcurrentPositionOfSong() * 1000));

                if (lyricLines != null) {
                    int time = (int) (MediaController.getcurrentPositionOfSong() * 1000);
                    lyricalView.updateTime(time);
                }
            });

            if (MediaController.getInstance().isPlayingAudio(this)) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 100);
            }
        };
        txtTap.setVisibility(View.VISIBLE);
        MusicPlayerClickListener clickListener;
        // The album art and the tap hint forward their clicks to relAlbumLyrics, so all three
        // share the one MusicPlayerClickListener.
        relAlbumart.setOnClickListener(view -> {
            relAlbumLyrics.performClick();
        });
        findViewById(R.id.txtTap).setOnClickListener(view -> {
            relAlbumLyrics.performClick();
        });
        relAlbumLyrics.setOnClickListener(clickListener = new MusicPlayerClickListener(this, imgSoundwave, relAlbumart, imgLRC, imgTxt, txtTap));

        // The lyric view and the visualizer both start hidden, which leaves the album art showing.
        visualizerView.setVisibility(View.GONE);

        txtTitle = findViewById(R.id.txt_title);
        txtArtist = findViewById(R.id.txtArtist);
        txtTotal = findViewById(R.id.txtTotal);
        txtCurrentDur = findViewById(R.id.txtdur);

        imgAlbumArt = findViewById(R.id.imgAlbumArt);
        imgDefault = findViewById(R.id.imgDefault);

        seekBar = findViewById(R.id.seekbar);

        LinearLayout llShuffle = findViewById(R.id.llShiffle);
        LinearLayout llRepeat = findViewById(R.id.llRepeat);
        LinearLayout llSimlplerate = findViewById(R.id.llSimplerateTempo);
        LinearLayout llEqualizer = findViewById(R.id.llEqualizer);
        LinearLayout llEffect = findViewById(R.id.llSoundEffect);
        LinearLayout llMore = findViewById(R.id.llMore);

        ImageView imgShuffle = findViewById(R.id.imgShuffle);
        ImageView imgRepeat = findViewById(R.id.imgRepeat);
        ImageView imgNext = findViewById(R.id.imgNext);
        ImageView imgPrevious = findViewById(R.id.imgPrev);

        // The two lyric action buttons show only while the lyric view is open; toggleLyricsView
        // switches them.
        imgLRC.setVisibility(View.GONE);
        imgTxt.setVisibility(View.GONE);


        imgFav = findViewById(R.id.imgFav);
        imgPlay = findViewById(R.id.imgPlaypause);

        txtTitle.setText(currentSongDetail.title);
        txtArtist.setText(currentSongDetail.artist);

        // The bar's range is the song length in whole seconds, matching the seconds the ticker
        // writes as progress.
        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());
        txtTotal.setText(MediaUtils.getInstance().formatDuration(
                "" + ((int) MediaController.getDurationOfCurrentSong() * 1000)));
        // The initial button state and the ticker start follow the controller's live playing
        // state.
        if (MediaController.getInstance().isPlayingAudio(context)) {
            imgPlay.setSelected(false);
            handler.postDelayed(runnable, 100);
        } else {
            imgPlay.setSelected(true);
        }


        llEqualizer.setOnClickListener(view -> {
            Intent intent = new Intent(context, EqualizerScreen.class);
            startActivity(intent);
        });


        // A missing art path or a content URI falls back to the default image; any other path is
        // decoded through loadBitmap.
        if (currentSongDetail.artPath == null || currentSongDetail.artPath.startsWith("content")) {
            imgAlbumArt.setVisibility(View.GONE);
            imgDefault.setVisibility(View.VISIBLE);
        } else {
            Bitmap bitmap = MediaUtils.getInstance().loadBitmap(currentSongDetail.artPath);
            imgAlbumArt.setImageBitmap(bitmap);
            imgAlbumArt.setVisibility(View.VISIBLE);
            imgDefault.setVisibility(View.GONE);
        }
        // Shuffle and repeat icons take the accent tint when the saved preference is on, and white
        // otherwise.
        if (MusicPreferance.getShuffel(this)) {
            imgShuffle.setColorFilter(accentColor);
        } else {
            imgShuffle.setColorFilter(Color.WHITE);
        }

        if (MusicPreferance.getRepeat(this)) {
            imgRepeat.setColorFilter(accentColor);
        } else {
            imgRepeat.setColorFilter(Color.WHITE);
        }

        imgFav.setSelected(songDatabase.getSongById(currentSongDetail.id).favourite);
        // Dragging the lyric indicator seeks the player. time is in milliseconds, cast to int and
        // then divided, so 12700 seeks to second 12.
        lyricalView.setOnPlayIndicatorLineListener((time, content) -> {
            MediaController.seekTo((int) time / 1000);
        });

        // The delete-song dialog layout is reused and relabeled: its cancel button becomes the
        // online search and its delete button opens the local file picker screen, while the device
        // checkbox is hidden.
        imgLRC.setOnClickListener(view -> {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_deletesong);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
            TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
            TextView txtDelete = (TextView) dialog.findViewById(R.id.txtDelete);

            txtCancel.setText("Online");
            txtDelete.setText("Local");

            txtTitle.setText("Related Lyrics");
            txtMsg.setText("Search lyrics from online or local file");

            dialog.findViewById(R.id.checkDeletFromDevice).setVisibility(View.GONE);

            txtDelete.setOnClickListener(view1 -> {
                Intent intent = new Intent(MusicPlayerScreen.this, LocalLyricsScreen.class);
                startActivity(intent);
                dialog.dismiss();
            });

            txtCancel.setOnClickListener(view12 -> {
                String str;
                try {
                    // The query is the song's title followed by "+.lrc".
                    str = "http://www.google.com/search?q=" + (Uri.encode(currentSongDetail.getTitle()) + "+.lrc");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            });

            dialog.show();
        });
        imgTxt.setOnClickListener(view -> {
            // The text-size sheet sits at the bottom with DialogAnimation. Its tick bar starts at
            // the saved progress, and each change goes to onLyricTextSizeChanged.
            Dialog dialog = new c_2(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_lyrical_text);

            TickSeekBar seekBar = (TickSeekBar) dialog.findViewById(R.id.seekCompress);

            seekBar.setProgress(SettingsStore.getLrcSeekProgress());
            seekBar.setOnSeekChangeListener(this::onLyricTextSizeChanged);
            dialog.show();

        });


        // Switches between album art and the visualizer. Lyrics are hidden either way, and the
        // icon is tinted accent while the visualizer shows.
        imgSoundwave.setOnClickListener(view -> {
            if (relAlbumart.getVisibility() == View.VISIBLE) {
                relAlbumart.setVisibility(View.GONE);
                lyricalView.setVisibility(View.GONE);
                visualizerView.setVisibility(View.VISIBLE);
                imgSoundwave.setColorFilter(accentColor);
            } else {
                relAlbumart.setVisibility(View.VISIBLE);
                lyricalView.setVisibility(View.GONE);
                visualizerView.setVisibility(View.GONE);
                imgSoundwave.setColorFilter(Color.WHITE);
            }
        });

        seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));


        // Repeat and shuffle each keep two copies in step: the saved preference and the
        // controller's static flag. The icon tint follows the new value.
        llRepeat.setOnClickListener(view -> {
            if (MusicPreferance.getRepeat(context)) {
                MusicPreferance.setRepeat(context, false);
                MediaController.repeatMode = false;
                imgRepeat.setColorFilter(Color.WHITE);
            } else {
                MusicPreferance.setRepeat(context, true);
                MediaController.repeatMode = true;
                imgRepeat.setColorFilter(accentColor);
            }
        });

        llShuffle.setOnClickListener(view -> {
            if (MusicPreferance.getShuffel(context)) {
                MusicPreferance.setShuffel(context, false);
                MediaController.shuffleMusic = false;
                imgShuffle.setColorFilter(Color.WHITE);
            } else {
                MusicPreferance.setShuffel(context, true);
                MediaController.shuffleMusic = true;
                imgShuffle.setColorFilter(accentColor);
            }
        });

        // A selected button means paused, so a click then starts playback and restarts the ticker.
        // Otherwise it pauses, and the ticker stops on its next run because audio no longer plays.
        imgPlay.setOnClickListener(view -> {
            if (imgPlay.isSelected()) {
                imgPlay.setSelected(false);
                MediaController.getInstance().playAudio(context, currentSongDetail);
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 100);
            } else {
                imgPlay.setSelected(true);
                MediaController.getInstance().pauseAudio(currentSongDetail, context);
            }
        });

        imgFav.setOnClickListener(this::toggleFavourite);
        imgNext.setOnClickListener(view -> {
            MediaController.getInstance().playNextSong(context);
        });
        imgPrevious.setOnClickListener(view -> {
            MediaController.getInstance().playPreviousSong(context);
        });

        llMore.setOnClickListener(this::showMoreDialog);

        // Full-screen dialog for sample rate and tempo, dimmed with black at alpha 170 of 255.
        llSimlplerate.setOnClickListener(view -> {
            Dialog dialog = new c_2(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Drawable color = new ColorDrawable(Color.BLACK);
                color.setAlpha(170);
                dialog.getWindow().setBackgroundDrawable(color);
            }
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_change_simplerate_tempo);

            TextView txtSimplerate = (TextView) dialog.findViewById(R.id.txtSimplerate);
            ImageView imgResetSimplerate = (ImageView) dialog.findViewById(R.id.imgResetSimple);
            ImageView imgResetTempo = (ImageView) dialog.findViewById(R.id.imgResetTempo);

            SeekBar seekbarSimplerate = (SeekBar) dialog.findViewById(R.id.seekbarSimplerate);
            SeekBar seekbarTempo = (SeekBar) dialog.findViewById(R.id.seekbarTempo);

            // Both seek bars start from the stored values, so the tempo and sample rate keys must
            // already be in hashMap. Progress is the stored float truncated to int.
            seekbarTempo.setProgress((int) Float.parseFloat("" + hashMap.get(getString(R.string.tempo_val))));
            seekbarSimplerate.setProgress((int) Float.parseFloat("" + hashMap.get(getString(R.string.simplerate_val))));

            // Progress 50 is the midpoint, which setTempo maps to 0. The reset also stores
            // volume_on as 1 and volume_type as 12, and calls setTempo with enable false, which
            // writes 0 whatever value is passed.
            imgResetTempo.setOnClickListener(view1 -> {
                seekbarTempo.setProgress(50);
                storeEffectValue(getString(R.string.tempo_val), 50f);
                storeEffectValue(getString(R.string.volume_on), 1f);
                storeEffectValue(getString(R.string.volume_type), 12f);
                setTempo(50, false);
            });

            // Progress 45 is shown as 10 because (45 + 60) / 10 is 10 in integer division.
            // setSimplerate(45) scales the channel frequency by 1.05.
            imgResetSimplerate.setOnClickListener(view12 -> {
                txtSimplerate.setText("10");
                seekbarSimplerate.setProgress(45);
                storeEffectValue(getString(R.string.volume_on), 1f);
                storeEffectValue(getString(R.string.volume_type), 12f);
                storeEffectValue(getString(R.string.simplerate_val), 45f);
                setSimplerate(45f);
            });

            // The label is (progress + 60) / 10 with integer division: progress 0 shows 6, 45
            // shows 10 and 90 shows 15.
            txtSimplerate.setText("" + (seekbarSimplerate.getProgress() + 60) / 10);

            // These ranges pair with setTempo, which subtracts 50, and setSimplerate, which scales
            // by (value + 60) / 100. So 0 to 100 becomes -50 to 50, and 0 to 90 becomes a factor
            // of 0.6 to 1.5.
            seekbarTempo.setMax(100);
            seekbarSimplerate.setMax(90);

            seekbarTempo.setOnSeekBarChangeListener(new TempoSeekListener(this));
            seekbarSimplerate.setOnSeekBarChangeListener(new SimpleRateSeekListener(this, txtSimplerate));
            dialog.show();

        });

        // The effects dialog is not cancelable, so only imgClose dismisses it. All tiles are
        // painted gray first, and then the active effect's tile is repainted in the accent color.
        llEffect.setOnClickListener(view -> {
            Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
            dialog.setContentView(R.layout.dialog_soundeffects);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Drawable color = new ColorDrawable(Color.BLACK);
                color.setAlpha(170);
                dialog.getWindow().setBackgroundDrawable(color);
            }
            dialog.setCancelable(false);
            clearEffectHighlights(dialog);


            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(view13 -> {
                dialog.dismiss();
            });

            // mutate() gives this drawable its own state, so tinting it accent leaves other uses
            // of bg_download untouched.
            Drawable sel = a.h.d.a_2.c(context, R.drawable.bg_download).mutate();
            sel.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP));

            SquareRelativeLayout llReverb = (SquareRelativeLayout) dialog.findViewById(R.id.rel3dReverse);
            SquareRelativeLayout llRotate = (SquareRelativeLayout) dialog.findViewById(R.id.rel3dRotate);
            SquareRelativeLayout llBass = (SquareRelativeLayout) dialog.findViewById(R.id.relMegabass);
            SquareRelativeLayout llPureVoice = (SquareRelativeLayout) dialog.findViewById(R.id.relPurevoice);
            SquareRelativeLayout llHigh = (SquareRelativeLayout) dialog.findViewById(R.id.relToneHigh);
            SquareRelativeLayout llLow = (SquareRelativeLayout) dialog.findViewById(R.id.relToneLow);

            // A tile is marked only when sound_effect_on is 1. Only the first flag found on wins,
            // checked in this order: reverb, rotate, bass, pure voice, tone high, tone low.
            if (hashMap.get(getString(R.string.sound_effect_on)) == 1.0f) {
                if (hashMap.get(getString(R.string.reverse_3d_on)) == 1.0f) {
                    llReverb.setBackground(sel);
                } else if (hashMap.get(getString(R.string.rotate_3d_on)) == 1.0f) {
                    llRotate.setBackground(sel);
                } else if (hashMap.get(getString(R.string.mega_bass_on)) == 1.0f) {
                    llBass.setBackground(sel);
                } else if (hashMap.get(getString(R.string.pure_voice_on)) == 1.0f) {
                    llPureVoice.setBackground(sel);
                } else if (hashMap.get(getString(R.string.tone_high_on)) == 1.0f) {
                    llHigh.setBackground(sel);
                } else if (hashMap.get(getString(R.string.tone_low_on)) == 1.0f) {
                    llLow.setBackground(sel);
                }
            }


            // Each tile toggles. If its effect is on, all effects are reset and its flag is
            // cleared. Otherwise its flag and sound_effect_on are stored, the tile is marked and
            // the effect applied. Each apply method stores the other five flags as 0, so only one
            // effect stays recorded as on.
            llReverb.setOnClickListener(view14 -> {
                clearEffectHighlights(dialog);
                if (hashMap.get(getString(R.string.reverse_3d_on)) == 1.0f) {
                    resetEffects();
                    storeEffectValue(getString(R.string.reverse_3d_on), 0f);
                } else {
                    storeEffectValue(getString(R.string.reverse_3d_on), 1f);
                    storeEffectValue(getString(R.string.sound_effect_on), 1f);
                    llReverb.setBackground(sel);
                    apply3dReverse();
                }
            });


            llRotate.setOnClickListener(view15 -> {
                clearEffectHighlights(dialog);
                if (hashMap.get(getString(R.string.rotate_3d_on)) == 1.0f) {
                    resetEffects();
                    storeEffectValue(getString(R.string.rotate_3d_on), 0f);
                } else {
                    storeEffectValue(getString(R.string.rotate_3d_on), 1f);
                    storeEffectValue(getString(R.string.sound_effect_on), 1f);
                    llRotate.setBackground(sel);
                    apply3dRotate();
                }
            });


            llBass.setOnClickListener(view16 -> {
                clearEffectHighlights(dialog);
                if (hashMap.get(getString(R.string.mega_bass_on)) == 1.0f) {
                    resetEffects();
                    storeEffectValue(getString(R.string.mega_bass_on), 0f);
                } else {
                    storeEffectValue(getString(R.string.mega_bass_on), 1f);
                    storeEffectValue(getString(R.string.sound_effect_on), 1f);
                    llBass.setBackground(sel);
                    applyMegaBass();
                }
            });


            llPureVoice.setOnClickListener(view17 -> {
                clearEffectHighlights(dialog);
                if (hashMap.get(getString(R.string.pure_voice_on)) == 1.0f) {
                    resetEffects();
                    storeEffectValue(getString(R.string.pure_voice_on), 0f);
                } else {
                    storeEffectValue(getString(R.string.pure_voice_on), 1f);
                    storeEffectValue(getString(R.string.sound_effect_on), 1f);
                    llPureVoice.setBackground(sel);
                    applyPureVoice();
                }
            });

            llHigh.setOnClickListener(view18 -> {
                clearEffectHighlights(dialog);
                if (hashMap.get(getString(R.string.tone_high_on)) == 1.0f) {
                    resetEffects();
                    storeEffectValue(getString(R.string.tone_high_on), 0f);
                } else {
                    storeEffectValue(getString(R.string.tone_high_on), 1f);
                    storeEffectValue(getString(R.string.sound_effect_on), 1f);
                    llHigh.setBackground(sel);
                    applyToneHigh(this);
                }
            });

            llLow.setOnClickListener(view19 -> {
                clearEffectHighlights(dialog);
                if (hashMap.get(getString(R.string.tone_low_on)) == 1.0f) {
                    resetEffects();
                    storeEffectValue(getString(R.string.tone_low_on), 0f);
                } else {
                    storeEffectValue(getString(R.string.tone_low_on), 1f);
                    storeEffectValue(getString(R.string.sound_effect_on), 1f);
                    llLow.setBackground(sel);
                    applyToneLow();
                }
            });
            dialog.show();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The ticker was stopped in onPause, and it restarts here only if audio is playing.
        if (MediaController.getInstance().isPlayingAudio(this)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 100);
        }
        // u.d is pointed at this screen. When u.e_2 is true and u.b_4 is set, the view held in u.c
        // moves here. The container in u.f is emptied first, because a view can have only one
        // parent. llAdbaner then takes the view and becomes u.f, and txtNoSpace is hidden.
        u.d = this;
        txtNoSpace = (TextView) findViewById(R.id.txtNoSpace);
        llAdbaner = (LinearLayout) findViewById(R.id.llAdBanner);

        if (u.e_2 && u.b_4 != null) {
            if (u.f != null) {
                u.f.removeAllViews();
            }
            u.b_4 = u.c;
            llAdbaner.removeAllViews();
            llAdbaner.addView(u.b_4);
            u.f = llAdbaner;
            txtNoSpace.setVisibility(View.GONE);
        }
        u.j0();

        // Lyrics are reloaded when a file exists, which picks up a file stored under the song's id
        // while the screen was hidden. When no file exists, the lines already loaded stay.
        if (SettingsStore != null) {
            File file = lyricFile();
            if (file.exists()) {
                lyricLines = u.u0(file);
                lyricalView.setLrcData(lyricLines);
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the ticker while the screen is not in front.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the ticker and unregisters from the controller, so no callback reaches a destroyed
        // activity.
        handler.removeCallbacks(runnable);
        MediaController.removeListener(this);
        super.onDestroy();
    }

    /**
     * Rebinds every song-dependent view to newSongDetail: title, art, seek range, durations,
     * favourite icon and lyrics. It then restarts the ticker, so the new song's position shows
     * within 100 ms.
     */
    public void updateSong(SongInfo newSongDetail) {

        currentSongDetail = newSongDetail;

        txtTitle.setText(currentSongDetail.title);
        txtArtist.setText(currentSongDetail.artist);

        if (currentSongDetail.artPath == null || currentSongDetail.artPath.startsWith("content")) {
            imgAlbumArt.setVisibility(View.GONE);
            imgDefault.setVisibility(View.VISIBLE);
        } else {
            Bitmap bitmap = MediaUtils.getInstance().loadBitmap(currentSongDetail.artPath);
            imgAlbumArt.setImageBitmap(bitmap);
            imgAlbumArt.setVisibility(View.VISIBLE);
            imgDefault.setVisibility(View.GONE);
        }

        seekBar.setMax((int) MediaController.getDurationOfCurrentSong());
        seekBar.setProgress((int) MediaController.getcurrentPositionOfSong());

        // A second stream is opened on the new file only for this measurement and freed at once.
        // Its handle cs converts the byte length read from sStream into seconds.
        int cs = BASS.BASS_StreamCreateFile(currentSongDetail.filePath, 0L, 0L, 2293760);
        long pos = BASS.BASS_ChannelGetLength(MediaController.sStream, BASS.BASS_POS_BYTE);
        double endTime = BASS.BASS_ChannelBytes2Seconds(cs, pos);
        BASS.BASS_StreamFree(cs);
        txtTotal.setText(MediaUtils.getInstance().formatDuration("" + ((int) endTime * 1000)));

        // The elapsed label restarts at 00:00, and the total is set from the controller's
        // duration, replacing the value computed above.
        txtCurrentDur.setText("00:00");
        txtTotal.setText(MediaUtils.getInstance().formatDuration(""
                + ((int) MediaController.getDurationOfCurrentSong() * 1000)));

        // The database flag decides the icon and is written back. A favourite is marked again
        // through markSongsFavourite with a one-item list; otherwise the flag is set to 0.
        if (songDatabase.getSongById(currentSongDetail.id).favourite) {
            imgFav.setSelected(true);
            ArrayList<SongInfo> arrayList = new ArrayList<>();
            arrayList.add(currentSongDetail);
            songDatabase.markSongsFavourite(arrayList);
        } else {
            imgFav.setSelected(false);
            songDatabase.setFavourite(0, currentSongDetail.id);
        }
        File file = lyricFile();
        if (file.exists()) {
            lyricLines = u.u0(file);
            lyricalView.setLrcData(lyricLines);
        } else {
            // Without a file, an empty list clears the previous song's lines before the prompt is
            // shown.
            lyricLines = null;
            lyricalView.setLrcData(new ArrayList<>());
            lyricalView.setEmptyLabel("Click to find lyrics");
        }
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    /**
     * Shows the full-screen More sheet. Its title, info, artwork, ringtone, share and delete
     * actions use MusicPreferance.playingSongDetail, while artist and album use currentSongDetail.
     * The sheet is not cancelable, so it closes only through imgClose or after an action.
     */
    public void showMoreDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_more_music_player);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Drawable color = new ColorDrawable(Color.BLACK);
            color.setAlpha(170);
            dialog.getWindow().setBackgroundDrawable(color);
        }
        dialog.setCancelable(false);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtSongname);
        ImageView imgInfo = (ImageView) dialog.findViewById(R.id.imgInfo);

        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

        SquareRelativeLayout llArtist = (SquareRelativeLayout) dialog.findViewById(R.id.llArtist);
        SquareRelativeLayout llArtwork = (SquareRelativeLayout) dialog.findViewById(R.id.llArtwork);
        SquareRelativeLayout llAlbum = (SquareRelativeLayout) dialog.findViewById(R.id.llAlbum);
        SquareRelativeLayout llSetasRing = (SquareRelativeLayout) dialog.findViewById(R.id.llSetasRing);
        SquareRelativeLayout llShare = (SquareRelativeLayout) dialog.findViewById(R.id.llShare);
        SquareRelativeLayout llDelete = (SquareRelativeLayout) dialog.findViewById(R.id.llDelete);

        txtTitle.setText(MusicPreferance.playingSongDetail.title);

        imgInfo.setOnClickListener(view181 -> {
            showEditSongDialog(MusicPreferance.playingSongDetail, () -> {

            });
            dialog.dismiss();
        });

        llArtist.setOnClickListener(view18 -> {
            openArtistSongs(dialog, view18);
        });

        llAlbum.setOnClickListener(view19 -> {
            openAlbumSongs(dialog, view19);
        });

        imgClose.setOnClickListener(view1 -> {
            dialog.dismiss();
        });

        llArtwork.setOnClickListener(view13 -> {
            // Once the art changes, refreshAlbumArt rereads the song and redraws it.
            showChangeArtDialog(MusicPreferance.playingSongDetail, this::refreshAlbumArt);
            dialog.dismiss();
        });

        llSetasRing.setOnClickListener(view110 -> {
            setAsRingtone(MusicPreferance.playingSongDetail);
            dialog.dismiss();
        });

        llShare.setOnClickListener(view111 -> {
            shareSong(dialog, view111);
        });

        llDelete.setOnClickListener(view112 -> {
            // The song is deleted only from the confirm callback of the delete dialog.
            showDeleteSongDialog(MusicPreferance.playingSongDetail, () -> deleteSong(MusicPreferance.playingSongDetail));
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Writes one setting three ways: into hashMap, into SettingsStore as the whole map, and into
     * the application's bandLevels. After saving, hashMap is cleared and replaced by a fresh read
     * from the store, so it holds what was persisted. The apply methods store several keys in a
     * row, and each call persists the full map.
     */
    public void storeEffectValue(String key, float value) {
        hashMap.put(key, value);
        SettingsStore.setEqualizerValues(hashMap);
        hashMap.clear();
        hashMap = SettingsStore.getEqualizerValues();
        // The effect screens and the next song read the application's map.
        com.dorredor.musicplayer.MusicPlayerApplication.bandLevels.put(key, value);
    }

    /**
     * Paints all six effect tiles with one gray-tinted copy of bg_download, undoing any accent
     * highlight. The click handlers call it before marking the chosen tile.
     */
    public final void clearEffectHighlights(Dialog dialog) {
        int color = getResources().getColor(R.color.gray);
        Drawable sel = a.h.d.a_2.c(context, R.drawable.bg_download).mutate();
        sel.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        RelativeLayout llReverb = (RelativeLayout) dialog.findViewById(R.id.rel3dReverse);
        RelativeLayout llRotate = (RelativeLayout) dialog.findViewById(R.id.rel3dRotate);
        RelativeLayout llBass = (RelativeLayout) dialog.findViewById(R.id.relMegabass);
        RelativeLayout llPureVoice = (RelativeLayout) dialog.findViewById(R.id.relPurevoice);
        RelativeLayout llHigh = (RelativeLayout) dialog.findViewById(R.id.relToneHigh);
        RelativeLayout llLow = (RelativeLayout) dialog.findViewById(R.id.relToneLow);

        llReverb.setBackground(sel);
        llRotate.setBackground(sel);
        llBass.setBackground(sel);
        llPureVoice.setBackground(sel);
        llHigh.setBackground(sel);
        llLow.setBackground(sel);
    }

    @Override
    public void onSongChanged(SongInfo songInfo) {
        // updateSong changes views, so it is posted through runOnUiThread.
        MediaUtils.runOnUiThread(() -> {
            updateSong(songInfo);
        });
    }

    @Override
    public void onPlaybackStarted() {
        // Keeps imgPlay's selected-means-paused sense when playback starts or pauses outside this
        // screen's button.
        imgPlay.setSelected(false);
    }

    @Override
    public void onPlaybackPaused() {
        imgPlay.setSelected(true);
    }

    /**
     * Opening lyrics hides the art and the visualizer and shows the lyric view and its two action
     * buttons. It makes the tap hint INVISIBLE, so the hint keeps its space; closing reverses all
     * of this. The soundwave icon always returns to white, because the visualizer ends hidden
     * either way.
     */
    public void toggleLyricsView(ImageView imgSoundwave, RelativeLayout relAlbumart, ImageView imgText, ImageView imgLRC, TextView txtTap, View view) {
        imgSoundwave.setColorFilter(Color.WHITE);
        if (relAlbumart.getVisibility() == View.VISIBLE) {
            relAlbumart.setVisibility(View.GONE);
            visualizerView.setVisibility(View.GONE);
            lyricalView.setVisibility(View.VISIBLE);
            imgText.setVisibility(View.VISIBLE);
            imgLRC.setVisibility(View.VISIBLE);
            txtTap.setVisibility(View.INVISIBLE);
        } else {
            relAlbumart.setVisibility(View.VISIBLE);
            visualizerView.setVisibility(View.GONE);
            lyricalView.setVisibility(View.GONE);
            imgText.setVisibility(View.GONE);
            imgLRC.setVisibility(View.GONE);
            txtTap.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAdLoaded(b.e.b.a.a.f adView) {
        // Acts only while txtNoSpace is visible, meaning no view has been placed in llAdbaner yet.
        // It then moves the view from u.c into llAdbaner the same way onResume does.
        if (txtNoSpace.getVisibility() == View.VISIBLE) {
            if (u.f != null) {
                u.f.removeAllViews();
            }
            b.e.b.a.a.f ad = u.c;
            llAdbaner.removeAllViews();
            llAdbaner.addView(ad);
            u.f = llAdbaner;
            txtNoSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the artist list for currentSongDetail.artist, passing the record returned by queryArtist
     * in a bundle.
     */
    public void openArtistSongs(Dialog dialog, View view) {
        // The value from queryArtist must be Serializable to go into the bundle, and the sheet
        // closes after the screen starts.
        Intent intent = new Intent(context, ArtistSongListScreen.class);
        intent.putExtra("key", currentSongDetail.artist);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", MediaUtils.getInstance().queryArtist(context, currentSongDetail.artist));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        dialog.dismiss();
    }

    public void shareSong(Dialog dialog, View view) {
        // Closes the sheet before sharing the playing song's file path; null is passed through to
        // shareSongs as the second argument.
        dialog.dismiss();
        MediaUtils.getInstance().shareSongs(this, null, MusicPreferance.playingSongDetail.filePath);
    }

    public void refreshAlbumArt() {
        // Rereads the playing song by id so the changed art path is used, then runs AlbumArtLoader
        // on the UI thread.
        SongInfo songDetails = SongDatabase.getInstance(this).getSongById(MusicPreferance.playingSongDetail.id);

        MediaUtils.runOnUiThread(new AlbumArtLoader(this, songDetails));
    }

    public void openAlbumSongs(Dialog dialog, View view) {
        // Opens the album list for the shown song and closes the sheet once it starts.
        Intent intent = new Intent(context, AlbumSongsListScreen.class);
        // The album id is sent under "id", with type 1.
        intent.putExtra("id", currentSongDetail.albumId);
        intent.putExtra("name", currentSongDetail.album);
        intent.putExtra("type", 1);
        startActivity(intent);
        dialog.dismiss();
    }

    public void onLyricTextSizeChanged(TickState tickState) {
        // Saves the tick bar's position under lrcSeekProgress and its count under lrcTextsize. It
        // then sets the lyric size from the stored code with the same 25/35/45 mapping as
        // onCreate.
        CommonUtils.saveInt(SettingsStore, SettingsStore.editor, "lrcSeekProgress", tickState.position);
        CommonUtils.saveInt(SettingsStore, SettingsStore.editor, "lrcTextsize", tickState.count);

        if (SettingsStore.getLrcTextSize() == 0 || SettingsStore.getLrcTextSize() == 1) {
            lyricalView.setLrcTextSize(25);
        } else if (SettingsStore.getLrcTextSize() == 2) {
            lyricalView.setLrcTextSize(35);
        } else if (SettingsStore.getLrcTextSize() == 3) {
            lyricalView.setLrcTextSize(45);
        }

    }

    public void toggleFavourite(View view) {
        // The icon's selected state decides the action: selected means favourite. A click clears
        // the flag by id, or marks the song through a one-item list. It acts on playingSongDetail,
        // not on currentSongDetail.
        if (imgFav.isSelected()) {
            imgFav.setSelected(false);
            songDatabase.setFavourite(0, MusicPreferance.playingSongDetail.id);
        } else {
            imgFav.setSelected(true);
            ArrayList<SongInfo> arrayList = new ArrayList<>();
            arrayList.add(MusicPreferance.playingSongDetail);
            songDatabase.markSongsFavourite(arrayList);
        }
    }

    public final void deleteSong(SongInfo songDetails) {
        // Pausing first keeps the file from playing while it is marked deleted.
        if (MediaController.getInstance().isPlayingAudio(context)) {
            MediaController.getInstance().pauseAudio(MusicPreferance.playingSongDetail, context);
        }

        // Excludes the song from later track queries by appending a clause to the saved selection.
        // With a saved selection S and id 42 it becomes "S and _id != 42", and each deletion adds
        // one more clause.
        String trackselection = SettingsStore.getTrackSelectionArg() + " and _id != " + songDetails.id;
        SettingsStore.setTrackSelectionArg(trackselection);

        songDatabase.markSongDeleted(songDetails.id);
        // After the song is marked deleted, playback moves to the next song.
        MediaController.getInstance().playNextSong(context);
    }

    /**
     * Switches to the bass effect. Rotate is disabled, echo and reverb are removed, attributes
     * 65536, 3 and 65537 are set to 0 and the Bass preset (id 1) is applied. The flags then record
     * only mega bass as on; sound_effect_on is stored by the click handler, not here.
     */
    public final void applyMegaBass() {
        setRotate(0.0f, false);
        removeEchoAndReverb();

        // Each statement passes the handle returned by BASS_ChannelSetFX straight to
        // BASS_ChannelRemoveFX, so the effect it adds is removed in the same statement. Handles
        // kept in the static fields are not touched by these lines.
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65558, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65536, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65553, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65545, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65552, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65537, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65549, 0));

        // Attribute 65536 is the one setTempo writes, so this also puts tempo at 0.
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65536, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, 0.0f);

        setEqualizerBands(1, "Bass", this.bassBands);
        SplashScreen.applyDefaultEqualizer(this);

        storeEffectValue(context.getString(R.string.mega_bass_on), 1f);
        storeEffectValue(context.getString(R.string.reverse_3d_on), 0f);
        storeEffectValue(context.getString(R.string.rotate_3d_on), 0f);
        storeEffectValue(context.getString(R.string.pure_voice_on), 0f);
        storeEffectValue(context.getString(R.string.tone_low_on), 0f);
        storeEffectValue(context.getString(R.string.tone_high_on), 0f);
    }

    /**
     * Same steps as applyMegaBass, but it applies pureVoiceBands under preset id 0 and stores only
     * the pure voice flag as on.
     */
    public final void applyPureVoice() {
        setRotate(0.0f, false);
        removeEchoAndReverb();

        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65558, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65536, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65553, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65545, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65552, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65537, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65549, 0));

        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65536, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, 0.0f);

        setEqualizerBands(0, "Pure Voice", this.pureVoiceBands);
        SplashScreen.applyDefaultEqualizer(this);

        storeEffectValue(context.getString(R.string.mega_bass_on), 0f);
        storeEffectValue(context.getString(R.string.reverse_3d_on), 0f);
        storeEffectValue(context.getString(R.string.rotate_3d_on), 0f);
        storeEffectValue(context.getString(R.string.pure_voice_on), 1f);
        storeEffectValue(context.getString(R.string.tone_low_on), 0f);
        storeEffectValue(context.getString(R.string.tone_high_on), 0f);
    }

    /**
     * Turns effects off. It removes the held echo, reverb and rotate handles and stores
     * sound_effect_on as 0. It restores normalBands, sets the sample rate back to value 45 (factor
     * 1.05) and writes 0 tempo. The caller clears its own effect flag afterwards.
     */
    public final void resetEffects() {
        if (echoFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, echoFx);
        }
        if (reverbFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, reverbFx);
        }
        if (rotateFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, rotateFx);
        }

        SplashScreen.applyDefaultEqualizer(this);
        storeEffectValue(context.getString(R.string.sound_effect_on), 0f);

        setEqualizerBands(0, "Normal", this.normalBands);

        setSimplerate(45f);
        setTempo(50, false);
    }

    /**
     * Reverb-plus-echo effect. Rotate and tempo are zeroed, attributes 3 and 65537 are set to 0,
     * and a reverb with dry 0.9, wet 1.2 and room, damp and width 0.3 is added. An echo with delay
     * 0.084 follows, then the normal curve, with only the reverse flag stored as on.
     */
    public final void apply3dReverse() {
        setRotate(0.0f, false);
        // enable is false, so setTempo writes 0 whatever value is passed.
        setTempo(0.0f, false);

        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, 0.0f);

        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65545, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65553, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65549, 0));

        // Unlike the others, this SetFX call passes 2 as its last argument; the handle is still
        // removed at once.
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65552, 2));

        setReverb(0.9f, 1.2f, 0.3f, 0.3f, 0.3f);
        setEcho(0.084f);


        setEqualizerBands(0, "Normal", this.normalBands);
        SplashScreen.applyDefaultEqualizer(this);

        storeEffectValue(context.getString(R.string.reverse_3d_on), 1f);
        storeEffectValue(context.getString(R.string.rotate_3d_on), 0f);
        storeEffectValue(context.getString(R.string.mega_bass_on), 0f);
        storeEffectValue(context.getString(R.string.pure_voice_on), 0f);
        storeEffectValue(context.getString(R.string.tone_low_on), 0f);
        storeEffectValue(context.getString(R.string.tone_high_on), 0f);
    }

    /**
     * Rotating effect. Attributes 65536, 3 and 65537 are zeroed, and a reverb with dry 0.9, wet
     * 2.0 and no room, damp or width is added. The same 0.084 echo and a rotate effect follow,
     * then the normal curve, with only the rotate flag stored as on.
     */
    public final void apply3dRotate() {
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65536, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, 0.0f);

        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65553, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65545, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65552, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65549, 0));

        setReverb(0.9f, 2.0f, 0.0f, 0.0f, 0.0f);
        setEcho(0.084f);
        // setRotate divides by 10, so 0.8 becomes an fRate of 0.08. Nothing at all happens here
        // when isSpeakerphoneOff() is false.
        setRotate(0.8f, true);

        setEqualizerBands(0, "Normal", this.normalBands);
        SplashScreen.applyDefaultEqualizer(this);

        storeEffectValue(context.getString(R.string.reverse_3d_on), 0f);
        storeEffectValue(context.getString(R.string.rotate_3d_on), 1f);
        storeEffectValue(context.getString(R.string.mega_bass_on), 0f);
        storeEffectValue(context.getString(R.string.pure_voice_on), 0f);
        storeEffectValue(context.getString(R.string.tone_low_on), 0f);
        storeEffectValue(context.getString(R.string.tone_high_on), 0f);
    }

    /**
     * Raises the tone through sample rate. After rotate, echo and reverb are cleared and the
     * normal curve is set, setSimplerate(50) scales the channel frequency by (50 + 60) / 100 =
     * 1.1, so 44100 Hz becomes 48510 Hz. The context parameter shadows the field and supplies the
     * flag keys.
     */
    public void applyToneHigh(Context context) {
        setRotate(0.0f, false);
        removeEchoAndReverb();
        setEqualizerBands(0, "Normal", this.normalBands);

        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65558, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65536, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65553, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65545, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65552, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65537, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65549, 0));

        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, 0.0f);

        setSimplerate(50f);
        SplashScreen.applyDefaultEqualizer(this);

        storeEffectValue(context.getString(R.string.reverse_3d_on), 0f);
        storeEffectValue(context.getString(R.string.rotate_3d_on), 0f);
        storeEffectValue(context.getString(R.string.mega_bass_on), 0f);
        storeEffectValue(context.getString(R.string.pure_voice_on), 0f);
        storeEffectValue(context.getString(R.string.tone_low_on), 0f);
        storeEffectValue(context.getString(R.string.tone_high_on), 1f);
    }

    /**
     * Mirror of applyToneHigh with value 30. The factor is (30 + 60) / 100 = 0.9, so a 44100 Hz
     * stream is set to 39690 Hz.
     */
    public final void applyToneLow() {
        setRotate(0.0f, false);
        removeEchoAndReverb();
        setEqualizerBands(0, "Normal", this.normalBands);

        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65558, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65536, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65553, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65545, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65552, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65537, 0));
        BASS.BASS_ChannelRemoveFX(MediaController.sStream,
                BASS.BASS_ChannelSetFX(MediaController.sStream, 65549, 0));

        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 3, 0.0f);
        BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65537, 0.0f);

        setSimplerate(30);
        SplashScreen.applyDefaultEqualizer(this);

        storeEffectValue(context.getString(R.string.reverse_3d_on), 0f);
        storeEffectValue(context.getString(R.string.rotate_3d_on), 0f);
        storeEffectValue(context.getString(R.string.mega_bass_on), 0f);
        storeEffectValue(context.getString(R.string.pure_voice_on), 0f);
        storeEffectValue(context.getString(R.string.tone_low_on), 1f);
        storeEffectValue(context.getString(R.string.tone_high_on), 0f);
    }

    // Builds a preset from the given band gains, makes it current and applies each of the ten bands.
    private void setEqualizerBands(int presetId, String presetName, float[] values) {
        Equalizer eqManager = Equalizer.INSTANCE;
        EqualizerPreset preset = new EqualizerPreset();
        preset.id = presetId;
        preset.name = presetName;
        if (values != null) {
            // Copying keeps the preset from sharing the caller's array, so later edits through the
            // preset leave normalBands and the other fields unchanged.
            preset.bandGains = Arrays.copyOf(values, values.length);
        }
        eqManager.currentPreset = preset;

        float[] bandGains = preset.bandGains;
        // Gains are pushed only when the preset holds exactly ten. Otherwise the preset still
        // becomes current, but no band changes.
        if (bandGains != null && bandGains.length == 10) {
            for (int i = 0; i < bandGains.length; ++i) {
                eqManager.setBandGain(i, bandGains[i]);
            }
        }
    }

    /**
     * Replaces the held reverb. It removes the old handle if there is one, sets a new effect of
     * type 65558 on sStream, keeps its handle in reverbFx and applies the five mix and room values
     * given.
     */
    public final void setReverb(float fDryMix, float fWetMix, float fRoomSize, float fDamp, float fWidth) {
        if (reverbFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, reverbFx);
        }
        reverbFx = BASS.BASS_ChannelSetFX(MediaController.sStream, 65558, 0);
        BASS_FX.BASS_BFX_FREEVERB bassFxFreeverb = new BASS_FX.BASS_BFX_FREEVERB();
        bassFxFreeverb.fDryMix = fDryMix;
        bassFxFreeverb.fWetMix = fWetMix;
        bassFxFreeverb.fRoomSize = fRoomSize;
        bassFxFreeverb.lChannel = -1;
        bassFxFreeverb.fDamp = fDamp;
        bassFxFreeverb.fWidth = fWidth;
        BASS.BASS_FXSetParameters(reverbFx, bassFxFreeverb);
    }

    public final void setRotate(float fRate, boolean enable) {
        // Returns at once unless isSpeakerphoneOff() is true, leaving any rotate effect as it is.
        if (!MediaUtils.getInstance().isSpeakerphoneOff()) {
            return;
        }
        float newFRate = fRate / 10.0f;
        // With enable false, the held handle is removed and the method stops. Otherwise the handle
        // is replaced by a new rotate effect at fRate / 10.
        if (!enable) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, rotateFx);
            return;
        }
        if (rotateFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, rotateFx);
        }
        rotateFx = BASS.BASS_ChannelSetFX(MediaController.sStream, 65536, 0);
        BASS_FX.BASS_BFX_ROTATE bassFxRotate = new BASS_FX.BASS_BFX_ROTATE();
        bassFxRotate.fRate = newFRate;
        bassFxRotate.lChannel = -1;
        BASS.BASS_FXSetParameters(rotateFx, bassFxRotate);
    }

    /**
     * Replaces the held echo with one at a fixed dry and wet mix of 0.999 and feedback of -0.7.
     * Only the delay varies, and both 3D effects pass 0.084.
     */
    public final void setEcho(float fDelay) {
        if (echoFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, echoFx);
        }
        echoFx = BASS.BASS_ChannelSetFX(MediaController.sStream, 65556, 0);
        BASS_FX.BASS_BFX_ECHO4 bassFxEcho4 = new BASS_FX.BASS_BFX_ECHO4();
        bassFxEcho4.fDryMix = 0.999f;
        bassFxEcho4.fWetMix = 0.999f;
        bassFxEcho4.fFeedback = -0.7f;
        bassFxEcho4.fDelay = fDelay;
        bassFxEcho4.bStereo = true;
        bassFxEcho4.lChannel = -1;
        BASS.BASS_FXSetParameters(echoFx, bassFxEcho4);
    }

    /**
     * The default lyric file sits next to the audio file: "/music/a.mp3" becomes "/music/a.lrc",
     * and so does any other extension. A file picked by the user and stored under the song's id
     * takes precedence.
     */
    private File lyricFile() {
        if (SettingsStore.getLrcFiles().containsKey(currentSongDetail.id)) {
            return new File((String) SettingsStore.getLrcFiles().get(currentSongDetail.id));
        }
        // Only an extension in the last path segment is replaced, because the group can't cross
        // '/' and must reach the end of the string. "/a.b/song" becomes "/a.b/song.lrc", and
        // "x.tar.gz" becomes "x.tar.lrc".
        return new File(currentSongDetail.filePath.replaceFirst("(\\.[^./]*)?$", ".lrc"));
    }

    /**
     * Removes the echo and reverb and sets both handles to 0, so a later reset or setter won't
     * remove them again. Rotate is left to setRotate.
     */
    private void removeEchoAndReverb() {
        if (echoFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, echoFx);
            echoFx = 0;
        }
        if (reverbFx != 0) {
            BASS.BASS_ChannelRemoveFX(MediaController.sStream, reverbFx);
            reverbFx = 0;
        }
    }

    /**
     * Writes tempo to attribute 65536 as fTempo - 50: 50 gives 0, 80 gives 30 and 0 gives -50.
     * With enable false it writes 0 whatever fTempo is. Nothing happens while sStream is 0.
     */
    public void setTempo(float fTempo, boolean enable) {
        float newFTempo = fTempo - 50.0f;
        if (!enable) {
            if (MediaController.sStream != 0) {
                BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65536, 0.0f);
                return;
            }
            return;
        }
        if (MediaController.sStream != 0) {
            BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65536, newFTempo);
        }
    }

    /**
     * Sets attribute 65538 to the freq that BASS_ChannelGetInfo reports, times (value + 60) / 100.
     * Value 45 gives 1.05, so a 44100 Hz stream is set to 46305. Nothing happens while sStream is
     * 0.
     */
    public final void setSimplerate(float fSimplerate) {
        float newFSimplerate = (fSimplerate + 60.0f) / 100.0f;
        if (MediaController.sStream != 0) {
            BASS.BASS_CHANNELINFO channelInfo = new BASS.BASS_CHANNELINFO();
            BASS.BASS_ChannelGetInfo(MediaController.sStream, channelInfo);
            BASS.BASS_ChannelSetAttribute(MediaController.sStream, 65538, ((float) channelInfo.freq) * newFSimplerate);
        }
    }
}
