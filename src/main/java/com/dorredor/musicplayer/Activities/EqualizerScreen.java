/*
 * Holds three tabs that swap fragments in R.id.frame: the equalizer (tag "EqualizerFragment"),
 * ChangeVolumeFragment (tag "VolumeSetupFragment") and EffectsFragment (tag "LimitSetupFragment").
 * The active tab's background is tinted with the shuffle color and the other two with #212121, the
 * status bar color. The static titleView and EqualizerFragment.appContext point at this screen
 * while it lives. onDestroy clears them only if they still point here.
 */
package com.dorredor.musicplayer.Activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.album.ui.ChangeVolumeFragment;
import app.album.ui.EffectsFragment;
import app.album.ui.EqualizerFragment;
import app.media.MediaUtils;

import com.musicplayer.volumnbooster.audioplayer.R;

public class EqualizerScreen extends AppCompatActivity {

    public TextView equalizerTab;
    public TextView volumeTab;
    public TextView limitTab;
    /**
     * Static, so it holds the title view of the most recently created screen until that screen is destroyed.
     */
    public static TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(MediaUtils.getInstance().getThemeStyle(this));
        super.onCreate(savedInstanceState);
        MediaUtils.getInstance().applyStatusBarColor(this, Color.parseColor("#212121"));
        setContentView(R.layout.layout_eqaulizer_screen);
        equalizerTab = findViewById(R.id.txtEqualizer);
        volumeTab = findViewById(R.id.txtVolume);
        limitTab = findViewById(R.id.txtLimit);
        titleView = findViewById(R.id.txtTitle);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
        int ripple = MediaUtils.getInstance().getShuffleColor(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        EqualizerFragment equalizerFragment = new EqualizerFragment();
        // appContext is set before the transaction is committed, so the fragment has it by the
        // time its lifecycle runs.
        EqualizerFragment.appContext = this;
        transaction.replace(R.id.frame, equalizerFragment, "EqualizerFragment");
        transaction.commit();
        // Only the equalizer tab is tinted at start, and the other tabs keep their layout
        // backgrounds until a tab is tapped.
        equalizerTab.getBackground().setColorFilter(ripple, PorterDuff.Mode.SRC_ATOP);
        equalizerTab.setOnClickListener(v -> onEqualizerClicked(ripple,v));
        volumeTab.setOnClickListener(v -> onVolumeClicked(ripple,v));
        limitTab.setOnClickListener(v -> onLimitClicked(ripple,v));
    }

    @Override
    protected void onDestroy() {
        // Each static is cleared only while it still refers to this screen, so a reference set by
        // a newer screen is kept.
        if (titleView != null && titleView == findViewById(R.id.txtTitle)) {
            titleView = null;
        }
        if (EqualizerFragment.appContext == this) {
            EqualizerFragment.appContext = null;
        }
        super.onDestroy();
    }
    public void onEqualizerClicked(int ripple,View view){
        // A new EqualizerFragment replaces the frame on every tap, even if one is already showing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        EqualizerFragment equalizerFragment = new EqualizerFragment();
        EqualizerFragment.appContext = this;
        transaction.replace(R.id.frame, equalizerFragment, "EqualizerFragment");
        transaction.commit();
        equalizerTab.getBackground().setColorFilter(ripple, PorterDuff.Mode.SRC_ATOP);
        limitTab.getBackground().setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP);
        volumeTab.getBackground().setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP);
    }
    public void onVolumeClicked(int ripple,View view){
        // Both branches do the same replace, so the result does not depend on which fragment is
        // showing.
        if (getSupportFragmentManager().findFragmentByTag("EqualizerFragment") != null){
            FragmentTransaction firstTransaction = getSupportFragmentManager().beginTransaction();
            firstTransaction.replace(R.id.frame, new ChangeVolumeFragment(), "VolumeSetupFragment");
            firstTransaction.commit();
        }else{
            FragmentTransaction secondTransaction = getSupportFragmentManager().beginTransaction();
            secondTransaction.replace(R.id.frame, new ChangeVolumeFragment(), "VolumeSetupFragment");
            secondTransaction.commit();
        }
        volumeTab.getBackground().setColorFilter(ripple, PorterDuff.Mode.SRC_ATOP);
        limitTab.getBackground().setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP);
        equalizerTab.getBackground().setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP);
    }
    public void onLimitClicked(int ripple,View view){
        // The effects fragment replaces the frame under the tag "LimitSetupFragment", and the
        // limit tab becomes the highlighted one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, new EffectsFragment(), "LimitSetupFragment");
        transaction.commit();
        limitTab.getBackground().setColorFilter(ripple, PorterDuff.Mode.SRC_ATOP);
        equalizerTab.getBackground().setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP);
        volumeTab.getBackground().setColorFilter(Color.parseColor("#212121"), PorterDuff.Mode.SRC_ATOP);

    }
}
