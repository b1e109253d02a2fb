package a.u;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.sdk.AppConfig;
import app.callback.ItemActionListener;
import app.lyric.LyricLine;
import app.lyric.LyricLineComparator;
import app.media.PlaybackNextListener;

import b.e.b.a.a.b_2;

import com.dorredor.musicplayer.MusicPlayerApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide ad holder (one banner moved between screens, a preloaded one, an interstitial) and the .lrc parser.
 */
public class u {
    /** the banner has loaded */
    public static boolean e_2;
    /** banner on screen */
    public static b.e.b.a.a.f b_4;
    /** preloaded banner */
    public static b.e.b.a.a.f c;
    /** told when a banner loads */
    public static ItemActionListener d;
    /** container that holds the banner */
    public static ViewGroup f;
    public static InterstitialAd a_5 = new InterstitialAd();

    public static final Pattern LRC_TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)]");

    /** Preloads the next banner into c. */
    public static void j0() {
        c = new AdView(MusicPlayerApplication.appContext);
        c.setAdSize(AdSize.l);
        c.setAdUnitId(AppConfig.adUnitId);
        c.setAdListener(new PlaybackNextListener());
        c.loadAd(new AdRequest.Builder().build());
    }

    /** Loads the interstitial. */
    public static void J0(Activity activity, boolean show) {
        a_5.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a banner for container; once loaded it replaces the container's content and hides noSpaceText. */
    public static void K0(Activity activity, final ViewGroup container, final View noSpaceText, boolean show) {
        final AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.l);
        banner.setAdUnitId(AppConfig.adUnitId);
        banner.setAdListener(new b_2() {
            @Override
            public void f() {
                if (container != null) {
                    container.removeAllViews();
                    container.addView(banner);
                }
                if (noSpaceText != null) {
                    noSpaceText.setVisibility(View.GONE);
                }
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** Parses an .lrc file: every [mm:ss.xx] tag of a line gives one LyricLine with that line's text, sorted by time. */
    public static List<LyricLine> u0(File file) {
        List<LyricLine> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                Matcher matcher = LRC_TIME.matcher(line);
                List<Long> times = new ArrayList<>();
                int end = 0;
                while (matcher.find() && matcher.start() == end) {
                    times.add(Long.parseLong(matcher.group(1)) * 60000L + Math.round(Double.parseDouble(matcher.group(2)) * 1000.0));
                    end = matcher.end();
                }
                for (long time : times) {
                    LyricLine lyricLine = new LyricLine();
                    lyricLine.timeMs = time;
                    lyricLine.text = line.substring(end).trim();
                    lines.add(lyricLine);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(lines, new LyricLineComparator());
        return lines;
    }
}
