/*
 * Shows twelve selectable tiles and stores which one is chosen as a number from 0 to 11 in
 * MusicPlayerApplication.bandLevels, under the key from R.string.volume_type. On start it reads
 * that number and highlights the matching tile with a copy of bg_download tinted in the shuffle
 * color. A tap first repaints every tile in the drawer background color through tintAllLayouts. If
 * the tapped tile was already chosen, resetToDefaults clears the choice. Otherwise the tile's
 * number is saved, applyTempoPreset gets that number and the tile is highlighted. Every tap then
 * closes the screen with RESULT_OK.
 */
package com.dorredor.musicplayer.Activities;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.media.MediaUtils;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Utilities.SquareRelativeLayout;
import com.musicplayer.volumnbooster.audioplayer.R;

public class ChangeVolumeTypeScreen extends AppCompatActivity {
    /**
     * The fields are declared in a different order from their numbers. The numbers run rude 0,
     * solid 1, abound 2, strong 3, steady 4, resonant 5, amiable 6, tall 7, color 8, crips 9,
     * bright 10 and express 11, as the checks and listeners in onCreate assign them.
     */
    public SquareRelativeLayout rudeLayout;
    public SquareRelativeLayout cripsLayout;
    public SquareRelativeLayout brightLayout;
    public SquareRelativeLayout expressLayout;
    public SquareRelativeLayout solidLayout;
    public SquareRelativeLayout aboundLayout;
    public SquareRelativeLayout strongLayout;
    public SquareRelativeLayout steadyLayout;
    public SquareRelativeLayout resonantLayout;
    public SquareRelativeLayout amiableLayout;
    public SquareRelativeLayout tallLayout;
    public SquareRelativeLayout colorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout and the
        // attribute lookup below both use it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        TypedValue typedValue = new TypedValue();
        // The bgColor attribute is resolved from the theme just set, with references followed, so
        // typedValue.data holds a color that can go straight to the status bar.
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int backgroundColor = typedValue.data;
        MediaUtils.getInstance().applyStatusBarColor(this, backgroundColor);
        setContentView(R.layout.layout_change_volume);
        // The back arrow goes through the overridden onBackPressed, so it also reports RESULT_OK.
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        int rippleColor = MediaUtils.getInstance().getShuffleColor(this);
        rudeLayout = findViewById(R.id.llRude);
        solidLayout = findViewById(R.id.llSolid);
        aboundLayout = findViewById(R.id.llAbound);
        strongLayout = findViewById(R.id.llStrong);
        steadyLayout = findViewById(R.id.llSteady);
        resonantLayout = findViewById(R.id.llResonant);
        amiableLayout = findViewById(R.id.llAmiable);
        tallLayout = findViewById(R.id.llTall);
        colorLayout = findViewById(R.id.llColor);
        cripsLayout = findViewById(R.id.llCrips);
        brightLayout = findViewById(R.id.llBright);
        expressLayout = findViewById(R.id.llExpress);
        // mutate gives this copy its own state, so the color filter does not tint other drawables
        // loaded from bg_download. One instance is shared by whichever tile gets highlighted, here
        // and in every listener below.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_download).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(rippleColor, PorterDuff.Mode.SRC_ATOP));
        // The stored float is compared with each whole number from 0 to 11. Any other value leaves
        // every tile on its layout background. For example, 12 written by resetToDefaults
        // highlights nothing.
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 0) {
            rudeLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 1) {
            solidLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 2) {
            aboundLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 3) {
            strongLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 4) {
            steadyLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 5) {
            resonantLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 6) {
            amiableLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 7) {
            tallLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 8) {
            colorLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 9) {
            cripsLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 10) {
            brightLayout.setBackground(drawable);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 11) {
            expressLayout.setBackground(drawable);
        }
        // All twelve listeners follow the same pattern with their own number. Example with 3
        // stored: tapping strongLayout finds 3 == 3 and calls resetToDefaults, which stores 12.
        // Tapping rudeLayout instead stores 0f, calls applyTempoPreset(this, 0) and highlights
        // rude.
        rudeLayout.setOnClickListener(view -> {
            // Every tile is repainted before the check, so only a tile highlighted afterwards
            // keeps the shuffle tint, and a cleared choice leaves none highlighted.
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 0) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 0f);
                MediaUtils.getInstance().applyTempoPreset(this, 0);
                rudeLayout.setBackground(drawable);
            }
            // The screen closes on every tap, whether the choice was set or cleared.
            onBackPressed();

        });
        solidLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 1) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 1f);
                MediaUtils.getInstance().applyTempoPreset(this, 1);
                solidLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        aboundLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 2) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 2f);
                MediaUtils.getInstance().applyTempoPreset(this, 2);
                aboundLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        strongLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 3) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 3f);
                MediaUtils.getInstance().applyTempoPreset(this, 3);
                strongLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        steadyLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 4) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 4f);
                MediaUtils.getInstance().applyTempoPreset(this, 4);
                steadyLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        resonantLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 5) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 5f);
                MediaUtils.getInstance().applyTempoPreset(this, 5);
                resonantLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        amiableLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 6) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 6f);
                MediaUtils.getInstance().applyTempoPreset(this, 6);
                amiableLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        tallLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 7) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 7f);
                MediaUtils.getInstance().applyTempoPreset(this, 7);
                tallLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        colorLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 8) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 8f);
                MediaUtils.getInstance().applyTempoPreset(this, 8);
                colorLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        cripsLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 9) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 9f);
                MediaUtils.getInstance().applyTempoPreset(this, 9);
                cripsLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        brightLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 10) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 10f);
                MediaUtils.getInstance().applyTempoPreset(this, 10);
                brightLayout.setBackground(drawable);
            }
            onBackPressed();

        });
        expressLayout.setOnClickListener(view -> {
            tintAllLayouts();
            if (MusicPlayerApplication.bandLevels.get(getString(R.string.volume_type)).floatValue() == 11) {
                resetToDefaults();
            } else {
                MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type), 11f);
                MediaUtils.getInstance().applyTempoPreset(this, 11);
                expressLayout.setBackground(drawable);
            }
            onBackPressed();

        });
    }

    /**
     * One drawable, tinted with the theme's drawerBgColor, is built and set as the background of
     * all twelve tiles. This removes any highlight set earlier in onCreate or by a listener.
     */
    public final void tintAllLayouts() {
        TypedValue typedValue2 = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue2, true);
        int bg2 = typedValue2.data;
        Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.bg_download).mutate();
        drawable2.setColorFilter(new PorterDuffColorFilter(bg2, PorterDuff.Mode.SRC_ATOP));
        rudeLayout.setBackground(drawable2);
        cripsLayout.setBackground(drawable2);
        aboundLayout.setBackground(drawable2);
        amiableLayout.setBackground(drawable2);
        brightLayout.setBackground(drawable2);
        colorLayout.setBackground(drawable2);
        expressLayout.setBackground(drawable2);
        resonantLayout.setBackground(drawable2);
        solidLayout.setBackground(drawable2);
        steadyLayout.setBackground(drawable2);
        strongLayout.setBackground(drawable2);
        tallLayout.setBackground(drawable2);
    }

    // Tapping the already selected type clears it and restores the default rate and tempo.
    public final void resetToDefaults() {
        // The live player is changed directly with a volume of 0 and a playback rate of 40. The
        // three values written to bandLevels below are kept separately and are what later reads of
        // those keys return.
        MediaUtils.getInstance().setVolume(0f, false);
        MediaUtils.getInstance().setPlaybackRate(40f);
        // 12 lies outside the tile numbers 0 to 11, so onCreate highlights no tile the next time
        // this screen opens.
        MusicPlayerApplication.saveBandLevel(getString(R.string.volume_type),12f);
        // The simplerate_val key is stored as 45 and the tempo_val key as 50.
        MusicPlayerApplication.saveBandLevel(getString(R.string.simplerate_val),45f);
        MusicPlayerApplication.saveBandLevel(getString(R.string.tempo_val),50f);
    }

    @Override
    public void onBackPressed() {
        // super is not called. The system back key, the back arrow and every tile tap all end
        // here, so the caller always gets RESULT_OK, even when nothing changed.
        setResult(RESULT_OK);
        finish();
    }
}
