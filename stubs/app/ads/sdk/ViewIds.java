// Stand-in for the ad SDK's view ids.
package app.ads.sdk;

import com.musicplayer.volumnbooster.audioplayer.R;

public class ViewIds {
    public static final int retry_buttton = R.id.retry_buttton;
}
