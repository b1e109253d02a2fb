// Stand-in for the ad SDK's layout ids.
package app.ads.sdk;

import com.musicplayer.volumnbooster.audioplayer.R;

public class LayoutIds {
    public static final int retry_layout = R.layout.retry_layout;
}
