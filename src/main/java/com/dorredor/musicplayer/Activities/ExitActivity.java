package com.dorredor.musicplayer.Activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started after the exit interstitial closes: finishes every screen of the app.
 */
public class ExitActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
