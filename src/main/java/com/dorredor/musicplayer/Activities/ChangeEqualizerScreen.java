/*
 * Lets the user pick one of twelve equalizer presets from a grid of tiles, and closes as soon as
 * one is chosen. onCreate applies a tinted highlight to the tile whose index equals the value
 * stored under equ_type in MusicPlayerApplication.bandLevels. Tile indexes 0 to 11 run normal,
 * bass, pure voice, classical, dance, flat, folk, heavy metal, hip hop, jazz, pop and rock. A tap
 * resets every tile through applyEqualizerTheme and applies the preset at the same index of
 * MusicPlayerApplication.equalizerPresets. It then saves that index as a float, highlights the
 * tile and finishes with RESULT_OK.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;

import app.album.ui.EqualizerFragment;
import app.media.MediaUtils;
import app.model.Equalizer;
import app.model.EqualizerPreset;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Utilities.SquareRelativeLayout;
import com.musicplayer.volumnbooster.audioplayer.R;

public class ChangeEqualizerScreen extends f {

    /**
     * Tiles in preset order. Each listener passes the same index to equalizerPresets.get and
     * saveBandLevel, from 0 for normalLayout to 11 for rockLayout.
     */
    public SquareRelativeLayout normalLayout;
    public SquareRelativeLayout bassLayout;
    public SquareRelativeLayout pureVoiceLayout;
    public SquareRelativeLayout classicalLayout;
    public SquareRelativeLayout danceLayout;
    public SquareRelativeLayout flatLayout;
    public SquareRelativeLayout folkLayout;
    public SquareRelativeLayout heavyMetalLayout;
    public SquareRelativeLayout hipHopLayout;
    public SquareRelativeLayout jazzLayout;
    public SquareRelativeLayout popLayout;
    public SquareRelativeLayout rockLayout;

    /**
     * Resets all twelve tiles to the unselected look and then applies eq. One mutated drawable,
     * tinted with the theme's drawerBgColor, is shared by every tile, so changing its tint would
     * change all of them. Listeners set the highlighted background afterwards, which is why this
     * call comes first in each of them.
     */
    public final void applyEqualizerTheme(EqualizerPreset eq) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.drawerBgColor, typedValue, true);
        int color = typedValue.data;
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from bg_download, such as the highlight built in onCreate.
        Drawable bg = a.h.d.a_2.c(this, R.drawable.bg_download).mutate();
        bg.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        normalLayout.setBackground(bg);
        bassLayout.setBackground(bg);
        pureVoiceLayout.setBackground(bg);
        danceLayout.setBackground(bg);
        classicalLayout.setBackground(bg);
        flatLayout.setBackground(bg);
        heavyMetalLayout.setBackground(bg);
        hipHopLayout.setBackground(bg);
        jazzLayout.setBackground(bg);
        popLayout.setBackground(bg);
        folkLayout.setBackground(bg);
        rockLayout.setBackground(bg);
        EqualizerFragment.applyEffects(false);
        Equalizer.INSTANCE.applyPreset(eq);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the attribute lookups and the layout below
        // resolve against it.
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        TypedValue tv = new TypedValue();
        // The theme's bgColor is resolved here and used only for the status bar color.
        this.getTheme().resolveAttribute(R.attr.bgColor, tv, true);
        int shade = tv.data;
        setContentView(R.layout.layout_change_equalizer);
        MediaUtils.getInstance().applyStatusBarColor(this, shade);
        findViewById(R.id.imgBack).setOnClickListener(view -> onBackPressed());
        // The highlight color for the selected tile comes from getShuffleColor, not from a theme
        // attribute.
        int shuffleColor = MediaUtils.getInstance().getShuffleColor(this);
        normalLayout = (SquareRelativeLayout) findViewById(R.id.llNormal);
        bassLayout = (SquareRelativeLayout) findViewById(R.id.llBass);
        pureVoiceLayout = (SquareRelativeLayout) findViewById(R.id.llPureVoice);
        classicalLayout = (SquareRelativeLayout) findViewById(R.id.llClassical);
        danceLayout = (SquareRelativeLayout) findViewById(R.id.llDance);
        flatLayout = (SquareRelativeLayout) findViewById(R.id.llFlat);
        folkLayout = (SquareRelativeLayout) findViewById(R.id.llFolk);
        heavyMetalLayout = (SquareRelativeLayout) findViewById(R.id.llHeavyMetal);
        hipHopLayout = (SquareRelativeLayout) findViewById(R.id.llHipHop);
        jazzLayout = (SquareRelativeLayout) findViewById(R.id.llJazz);
        popLayout = (SquareRelativeLayout) findViewById(R.id.llPop);
        rockLayout = (SquareRelativeLayout) findViewById(R.id.llRock);

        // The highlight drawable is mutated separately from the one in applyEqualizerTheme, so the
        // two tints stay independent. This single instance is reused by whichever listener fires.
        Drawable bg = a.h.d.a_2.c(this, R.drawable.bg_download).mutate();
        bg.setColorFilter(new PorterDuffColorFilter(shuffleColor, PorterDuff.Mode.SRC_ATOP));

        // Highlights the tile matching the stored equ_type value, calling get() again in each
        // branch. A value outside 0 to 11 highlights nothing. For example, a stored 9 highlights
        // jazzLayout.
        if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 0) {
            normalLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 1) {
            bassLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 2) {
            pureVoiceLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 3) {
            classicalLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 4) {
            danceLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 5) {
            flatLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 6) {
            folkLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 7) {
            heavyMetalLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 8) {
            hipHopLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 9) {
            jazzLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 10) {
            popLayout.setBackground(bg);
        } else if (MusicPlayerApplication.bandLevels.get(getString(R.string.equ_type)) == 11) {
            rockLayout.setBackground(bg);
        }
        // Every listener follows the same order: applyEqualizerTheme resets the tiles and applies
        // the preset, the index is saved under equ_type, the tile is highlighted, and
        // onBackPressed finishes the screen. This one sets the highlight before saving; both steps
        // still come before finish.
        normalLayout.setOnClickListener(view -> {
            // The index that selects the preset is also the number saved under equ_type, the key
            // onCreate compares against.
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(0));
            normalLayout.setBackground(bg);
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 0.0F);
            onBackPressed();

        });
        bassLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(1));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 1.0F);
            bassLayout.setBackground(bg);
            onBackPressed();
        });
        pureVoiceLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(2));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 2.0F);
            pureVoiceLayout.setBackground(bg);
            onBackPressed();
        });
        classicalLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(3));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 3.0F);
            classicalLayout.setBackground(bg);
            onBackPressed();
        });
        danceLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(4));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 4.0F);
            danceLayout.setBackground(bg);
            onBackPressed();
        });
        flatLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(5));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 5.0F);
            flatLayout.setBackground(bg);
            onBackPressed();
        });
        folkLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(6));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 6.0F);
            folkLayout.setBackground(bg);
            onBackPressed();
        });
        heavyMetalLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(7));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 7.0F);
            heavyMetalLayout.setBackground(bg);
            onBackPressed();
        });
        hipHopLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(8));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 8.0F);
            hipHopLayout.setBackground(bg);
            onBackPressed();
        });
        jazzLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(9));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 9.0F);
            jazzLayout.setBackground(bg);
            onBackPressed();
        });
        popLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(10));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 10.0F);
            popLayout.setBackground(bg);
            onBackPressed();
        });
        rockLayout.setOnClickListener(view -> {
            applyEqualizerTheme(MusicPlayerApplication.equalizerPresets.get(11));
            MusicPlayerApplication.saveBandLevel(getString(R.string.equ_type), 11.0F);
            rockLayout.setBackground(bg);
            onBackPressed();
        });
    }

    /**
     * Every exit, including the back key and the imgBack button, reports RESULT_OK and finishes
     * without calling super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
