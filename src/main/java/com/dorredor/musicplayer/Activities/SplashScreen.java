/*
 * Runs the launch screen: it clears scanned-folder state, prepares audio and equalizer settings,
 * posts one config request to a remote server, asks for storage, audio and phone-state
 * permissions, and scans external storage for folders. SuccessListener and ErrorListener are given
 * the SplashStateListener built in onCreate, whose callbacks either load a banner ad or show a
 * non-cancelable install dialog that sets updateRequired. When the folder scan ends,
 * MediaScanTask.onPostExecute calls launchNextScreen, which opens HomeScreen unless updateRequired
 * is set. The static fields audioManager and equalizerPrefs are set in onCreate and must be set
 * before applyDefaultEqualizer runs.
 */
package com.dorredor.musicplayer.Activities;

import a.u.u;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ads.sdk.AppConfig;
import app.ads.sdk.ErrorListener;
import app.ads.sdk.LayoutIds;
import app.ads.sdk.RetryClickListener;
import app.ads.sdk.RetryRunnable;
import app.ads.sdk.SplashStateListener;
import app.ads.sdk.SuccessListener;
import app.ads.sdk.UrlBuilder;
import app.ads.sdk.ViewIds;
import app.prefs.SettingsStore;
import app.listeners.SplashCloseCallback;
import app.listeners.SplashNavigator;
import app.media.MediaUtils;
import app.media.PlaybackStartListener;

import b.b.b.w.g;
import b.e.b.b.g0.h;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionBuilder;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.musicplayer.volumnbooster.audioplayer.R;
import com.pesonal.adsdk.ADS_SplashActivity;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fields such as serverUrl, handler, retryTask, connectionFailed and dialogCancelable, and the
 * methods isConnected and getSplashCode, come from ADS_SplashActivity rather than being declared
 * here.
 */
public class SplashScreen extends ADS_SplashActivity {


    /**
     * Set in onCreate from SettingsStore.getInstance; it is static so applyDefaultEqualizer can
     * reach it, which means it stays null until an instance has run onCreate.
     */
    public static SettingsStore equalizerPrefs;
    /**
     * Set in onCreate; applyDefaultEqualizer reads the current music volume from it.
     */
    public static AudioManager audioManager;
    /**
     * Handed to TedPermission by requestPermissions. On grant it starts the same folder scan and
     * library init as the already-granted path in onCreate; on denial it calls requestPermissions
     * again, so each denial leads to another request.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Unlike the path in onCreate, no MediaScannerConnection.scanFile call is made before
            // this scan.
            new MediaScanTask().execute();
            MusicPlayerApplication.initLibrary();


        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            retryPermissions(SplashScreen.this);
        }
    };
    /**
     * Set true only by onNewAppAvailable; while it is true launchNextScreen does nothing, so the
     * app stays on the install dialog.
     */
    public boolean updateRequired;
    /**
     * Set true when MediaScanTask finishes, just before launchNextScreen is called.
     */
    public boolean dataLoaded;
    /**
     * Static so the Volley queue and its dispatcher threads are built once per process and reused
     * by later splash launches.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Navigation rule: the app moves on only when no update is pending and more than 10 folder
     * entries were found. With 10 or fewer, it re-checks after 2500 ms through SplashNavigator.
     * MediaScanTask.onPostExecute calls this.
     */
    public static void launchNextScreen(SplashScreen splashScreen) {
        // The empty branch means that with an update pending no screen is started and no re-check
        // is scheduled.
        if (splashScreen.updateRequired) {

        } else {
            // Example: 11 folders opens HomeScreen at once, while 10 folders takes the delayed
            // path below.
            if (MusicPlayerApplication.folderList.size() > 10) {
                Intent intent = new Intent(splashScreen, HomeScreen.class);
                // HomeScreen is started before the splash closes; when the u.a_5 check passes,
                // closing is handed to SplashCloseCallback instead of calling finish here.
                splashScreen.startActivity(intent);
                if (u.a_5 != null && u.a_5.a()) {
                    u.a_5.f();
                    u.a_5.c(new SplashCloseCallback(splashScreen));
                } else {
                    splashScreen.finish();

                }

            } else {
                // Bound to the main looper so the re-check runs on the UI thread whichever thread
                // called this method.
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new SplashNavigator(splashScreen), 2500);

            }
        }
    }

    /**
     * Writes one default float per effect key into the settings store and into
     * MusicPlayerApplication.bandLevels. Keys are read from string resources, which is why a
     * Context is needed; every key ending in _on gets 0.0, including those that look like on/off
     * flags.
     */
    public static void applyDefaultEqualizer(Context context) {
        HashMap<String, Float> bandLevels = new HashMap<>();
        bandLevels.put(context.getString(R.string.equ_type), 0.0f);
        bandLevels.put(context.getString(R.string.equ_on), 0.0f);
        // All ten equalizer channels start at the same value, 50.0.
        bandLevels.put(context.getString(R.string.equ_channel_1), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_2), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_3), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_4), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_5), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_6), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_7), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_8), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_9), 50.0f);
        bandLevels.put(context.getString(R.string.equ_channel_10), 50.0f);
        bandLevels.put(context.getString(R.string.reverb_val), 7.0f);
        bandLevels.put(context.getString(R.string.reverse_val), 0.0f);
        bandLevels.put(context.getString(R.string.reverse_on), 0.0f);
        bandLevels.put(context.getString(R.string.rotate_on), 0.0f);
        bandLevels.put(context.getString(R.string.rotate_val), 0.0f);
        bandLevels.put(context.getString(R.string.volume_type), 12.0f);
        bandLevels.put(context.getString(R.string.volume_on), 0.0f);
        // Stream 3 is AudioManager.STREAM_MUSIC, so the default volume is the device's current
        // music volume; audioManager must already be set, and the int is cast to float to fit the
        // map.
        bandLevels.put(context.getString(R.string.volume_value), (float) audioManager.getStreamVolume(3));
        bandLevels.put(context.getString(R.string.tempo_on), 0.0f);
        bandLevels.put(context.getString(R.string.tempo_val), 50.0f);
        bandLevels.put(context.getString(R.string.simplerate_val), 45.0f);
        bandLevels.put(context.getString(R.string.simplerate_on), 0.0f);
        bandLevels.put(context.getString(R.string.amplifier_on), 0.0f);
        bandLevels.put(context.getString(R.string.amplifier_val), 0.0f);
        bandLevels.put(context.getString(R.string.balance_val), 100.0f);
        bandLevels.put(context.getString(R.string.balance_on), 0.0f);
        bandLevels.put(context.getString(R.string.pitch_on), 0.0f);
        bandLevels.put(context.getString(R.string.pitch_val), 500.0f);
        bandLevels.put(context.getString(R.string.limit_on), 0.0f);
        bandLevels.put(context.getString(R.string.compress_val), 0.0f);
        bandLevels.put(context.getString(R.string.compress_thumb_pos), 0.0f);
        bandLevels.put(context.getString(R.string.autowah_thumb_pos), 0.0f);
        bandLevels.put(context.getString(R.string.distortion_thumb_pos), 0.0f);
        bandLevels.put(context.getString(R.string.autowah_val), 0.0f);
        bandLevels.put(context.getString(R.string.distortion_val), 0.0f);
        bandLevels.put(context.getString(R.string.phaser_val), 1.0f);
        bandLevels.put(context.getString(R.string.phaser_on), 0.0f);
        bandLevels.put(context.getString(R.string.chorus_on), 0.0f);
        bandLevels.put(context.getString(R.string.chorus_val), 1.0f);
        bandLevels.put(context.getString(R.string.reverse_3d_on), 0.0f);
        bandLevels.put(context.getString(R.string.rotate_3d_on), 0.0f);
        bandLevels.put(context.getString(R.string.mega_bass_on), 0.0f);
        bandLevels.put(context.getString(R.string.pure_voice_on), 0.0f);
        bandLevels.put(context.getString(R.string.tone_high_on), 0.0f);
        bandLevels.put(context.getString(R.string.tone_low_on), 0.0f);
        bandLevels.put(context.getString(R.string.sound_effect_on), 0.0f);
        // The same HashMap instance handed to the store is also assigned below to
        // MusicPlayerApplication.bandLevels.
        equalizerPrefs.setEqualizerValues(bandLevels);

        MusicPlayerApplication.bandLevels = bandLevels;
    }

    /**
     * Static bridge the denial callback uses to run requestPermissions again on this activity.
     */
    public static void retryPermissions(SplashScreen splashScreen) {
        splashScreen.requestPermissions();
    }

    // Builds the TedPermission request and starts its permission activity
    public final void requestPermissions() {
        // Fills the builder's fields directly and then repeats the builder's launch steps by hand
        // below.
        PermissionBuilder builder = TedPermission.with(this);
        PermissionListener listener = builder.a = this.permissionListener;
        // Only the deny message is set; the rationale and deny titles are passed as null below.
        builder.c = "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]";
        // Four permissions are requested together; the same array feeds both the intent extra and
        // the first-request flags written at the end.
        String[] permissions = builder.b_4 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE"};
        if (listener == null) {
            throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
        }
        // true when no permissions were set
        if (h.d(permissions)) {
            throw new IllegalArgumentException("You must setPermissions() on TedPermission");
        }
        // The intent is started from builder.h, and FLAG_ACTIVITY_NEW_TASK lets it start from any
        // Context, not only an activity.
        Intent intent = new Intent(builder.h, TedPermissionActivity.class);
        intent.putExtra("permissions", builder.b_4);
        intent.putExtra("rationale_title", (CharSequence) null);
        intent.putExtra("rationale_message", (CharSequence) null);
        intent.putExtra("deny_title", (CharSequence) null);
        intent.putExtra("deny_message", builder.c);
        intent.putExtra("package_name", builder.h.getPackageName());
        intent.putExtra("setting_button", builder.d);
        intent.putExtra("denied_dialog_close_text", builder.e);
        intent.putExtra("rationale_confirm_text", builder.f);
        intent.putExtra("setting_button_text", (CharSequence) null);
        intent.putExtra("screen_orientation", builder.g);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Context context = builder.h;
        PermissionListener queuedListener = builder.a;
        // The listener deque is static and created on first use; the listener is pushed before
        // startActivity so it is already queued when the permission screen opens, and each call
        // pushes one more entry.
        if (TedPermissionActivity.D == null) {
            TedPermissionActivity.D = new ArrayDeque<>();
        }
        TedPermissionActivity.D.push(queuedListener);
        context.startActivity(intent);
        Context prefsContext = builder.h;
        // After launching, each requested permission is marked under IS_FIRST_REQUEST_ plus its
        // name in the PREFS_NAME_PERMISSION file; mode 0 is MODE_PRIVATE.
        for (String permission : builder.b_4) {
            prefsContext.getSharedPreferences("PREFS_NAME_PERMISSION", 0).edit()
                    .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        // Static folder caches are emptied so a relaunch within the same process starts from empty
        // lists.
        MediaUtils.folderList.clear();
        MediaUtils.scannedFolderPaths.clear();

        // Both statics are set here, before applyDefaultEqualizer can run further down.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        equalizerPrefs = SettingsStore.getInstance(this);

        // The code is only passed on to SuccessListener below.
        int code = getSplashCode();

        // One instance of these callbacks goes to SuccessListener, ErrorListener and the retry
        // button's listener.
        SplashStateListener stateListener = new SplashStateListener() {
            @Override
            public void onConfigLoaded() {
                u.e_2 = false;
                // The banner is built on the application context and starts loading before its
                // listener is attached.
                u.b_4 = new AdView(MusicPlayerApplication.appContext);
                u.b_4.setAdSize(AdSize.l);
                u.b_4.setAdUnitId(AppConfig.adUnitId);
                u.b_4.loadAd(new AdRequest.Builder().build());
                u.b_4.setAdListener(new PlaybackStartListener());
                u.j0();

                u.J0(SplashScreen.this, false);

                u.K0(SplashScreen.this, null, null, true);

            }


            @Override
            public void onNewAppAvailable(String url) {
                // Set first so launchNextScreen stays blocked even if the folder scan finishes
                // while the dialog is up.
                updateRequired = true;
                final Dialog dialog = new Dialog(SplashScreen.this, R.style.FullWidth_Dialog);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Outside touches and the back key are both disabled, so the Install Now button is
                // the only way to leave the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_update);
                ImageView imgClose = dialog.findViewById(R.id.img);
                ImageView img = dialog.findViewById(R.id.img1);
                imgClose.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.ic_new_app_install);
                TextView txtUpdate = (TextView) dialog.findViewById(R.id.txtUpdate);
                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                tvTitle.setText("Install our new app now and enjoy");
                txtMsg.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
                txtUpdate.setText("Install Now");
                txtUpdate.getBackground().setTint(Color.parseColor("#00771D"));

                txtUpdate.setOnClickListener(view -> {
                    // Opening the link also dismisses the dialog and finishes the splash.
                    openUpdateLink(url, dialog, view);
                });


                dialog.show();

            }

            @Override
            public void onContinue() {
                // The folder scan's onPostExecute always calls launchNextScreen, so the reply
                // starts no second HomeScreen.
            }

            // Left empty, so this callback changes no state here.
            @Override
            public void onFailure(String message) {
            }
        };

        // One retry dialog, shared by RetryRunnable, the retry button listener and both response
        // listeners.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        // Layout and view ids come from the ad SDK's LayoutIds and ViewIds rather than this app's
        // R class.
        final View view = this.getLayoutInflater().inflate(LayoutIds.retry_layout, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView retry_text = (TextView) view.findViewById(ViewIds.retry_buttton);

        // Editor for the ad_pref file, handed to SuccessListener.
        final SharedPreferences.Editor editor1 = this.getSharedPreferences("ad_pref", 0).edit();
        connectionFailed = false;

        if(!isConnected()){
            if (connectionFailed)  {

                dialogCancelable = false;
                dialog.show();
            }
        }

        dialog.dismiss();
        // new Handler() binds to the current thread's looper, the main thread in onCreate, and
        // RetryRunnable is posted once, 1000 ms later.
        handler = new Handler();
        retryTask = new RetryRunnable(this, dialog);
        handler.postDelayed(retryTask, 1000);

        retry_text.setOnClickListener(new RetryClickListener(this, dialog, stateListener));

        // Preferences named after the package; they hold the firsttime and date keys read below.
        AppConfig.sharedPreferences = getSharedPreferences(
                getPackageName(), 0);

        // launch code: first run, first run of the day, or same day
        int uncat = 87332;
        Calendar calendar = Calendar.getInstance();
        // The day is computed in one fixed time zone, so the change-of-day test does not depend on
        // the device's zone.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MMM-yyyy", Locale.US);
        String date = dateFormat.format(calendar.getTime());


        // Stored as a string that defaults to true when absent, so only a launch with no saved
        // value takes the first branch.
        String first_time = AppConfig.sharedPreferences.getString("firsttime", "true");
        SharedPreferences.Editor editor = AppConfig.sharedPreferences.edit();

        // Example: the first launch stores today's date, sets firsttime to false and sends 13421;
        // a later launch on the same day sends 87332; the first launch on a new day stores the new
        // date and sends 26894.
        if (first_time.equals("true")) {
            editor.putString("date", date).apply();
            editor.putString("firsttime", "false").apply();
            uncat = 13421;

        } else {
            if (date.equals(AppConfig.sharedPreferences.getString("date", ""))) {
                uncat = 87332;
            } else {
                editor.putString("date", date).apply();
                uncat = 26894;
            }
        }

        try {
            // If building the base URL throws, serverUrl keeps its previous value and the query
            // below is still appended to it.
            serverUrl = UrlBuilder.buildServerUrl(this, "CFCB12C8C5BDA0BA370AAF248CD37493D2A80807D17BE7B42E64634DCEA292EC34E2522371F859641BD97EBF8BFC85CC1C55C4EF2A7EFC2653A7A4A914C1056AD97990719E6E5948F8F7F2FEF4C1BF08");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // query: package name, signing-certificate hash and launch code
        serverUrl += "?PHSUGSG6783019KG=" + getPackageName();
        StringBuilder urlBuilder = new StringBuilder().append(serverUrl).append("&AFHJNTGDGD563200K=");

        String str;
        try {
            // Only the first signing certificate is hashed.
            Signature[] signatures = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                // SHA here is SHA-1, a 20-byte digest that Base64 with NO_WRAP turns into 28
                // characters, one of them padding; each plus sign then becomes an asterisk.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signatures[0].toByteArray());
                str = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP).replace("+", "*");
            } else {
                // With no hash, str stays null and StringBuilder.append writes the four letters
                // null into the URL.
                str = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            str = null;
        } catch (Exception e) {
            str = null;
        }
        serverUrl = urlBuilder.append(str).toString();
        // The launch code chosen above follows the hash, then one fixed final parameter.
        serverUrl += "&DTNHGNH7843DFGHBSA=" + uncat;

        serverUrl += "&DBMNBXRY4500991G=TRSOFTAG82382I";


        // The queue is built once per process and reused. Any dispatcher threads already present
        // are flagged and interrupted before new ones are created. One cache dispatcher and one
        // network dispatcher per slot of h are then started for this queue.
        if (sharedRequestQueue == null) {
            BasicNetwork basicNetwork = new BasicNetwork(new HurlStack());

            RequestQueue newRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), basicNetwork);
            CacheDispatcher cacheDispatcher = newRequestQueue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (NetworkDispatcher networkDispatcher : newRequestQueue.h) {
                if (networkDispatcher != null) {
                    networkDispatcher.f = true;
                    networkDispatcher.interrupt();
                }
            }
            // The cache dispatcher takes fields c, d, e and g, and each network dispatcher takes
            // d, f, e and g, so d, e and g are shared by every dispatcher of this queue.
            newRequestQueue.i = new CacheDispatcher(newRequestQueue.c, newRequestQueue.d, newRequestQueue.e, newRequestQueue.g);
            newRequestQueue.i.start();
            for (int i = 0; i < newRequestQueue.h.length; i++) {
                NetworkDispatcher networkDispatcher2 = new NetworkDispatcher(newRequestQueue.d, newRequestQueue.f, newRequestQueue.e, newRequestQueue.g);
                newRequestQueue.h[i] = networkDispatcher2;
                networkDispatcher2.start();
            }
            sharedRequestQueue = newRequestQueue;
        }
        // From here the local name refers to the shared queue, whether it was just built or
        // reused.
        RequestQueue newRequestQueue = sharedRequestQueue;

        SuccessListener successListener = new SuccessListener(this, editor1, dialog, stateListener, this, code);
        ErrorListener errorListener = new ErrorListener(this, dialog, stateListener);

        // Posts to serverUrl with a null body argument; replies go to successListener and errors
        // to errorListener.
        Request request = new g(Request.Method.POST, serverUrl,
                null, successListener, errorListener);

        // The request is added by hand: j is cleared, the queue is attached, the request joins b
        // under b's lock, and it takes the next number from counter a.
        request.j = false;
        request.i = newRequestQueue;
        synchronized (newRequestQueue.b) {
            newRequestQueue.b.add(request);
        }
        request.h = newRequestQueue.a.incrementAndGet();
        request.b("add-to-queue");
        // j was cleared above, so unless the add-to-queue marker call changes it, the request goes
        // to d.
        if (!request.j) {
            newRequestQueue.d.add(request);
        } else {
            newRequestQueue.c.add(request);
        }


        // The shared controller's pause flag is reset on every splash launch.
        MediaController m = MediaController.getInstance();
        m.isPaused = false;

        // Defaults are written only when the store holds no equalizer values, so saved settings
        // survive relaunches.
        if (equalizerPrefs.getEqualizerValues().size() <= 0) {
            applyDefaultEqualizer(this);

        }

        // 0 is PackageManager.PERMISSION_GRANTED; if any one of the four is missing, all four are
        // requested together.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0) {
            requestPermissions();
        } else {
            // With all four granted, a media scan of the storage root is requested and its
            // completion callback is ignored, then the folder scan starts.
            MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, (path, uri) -> {
                //do nothing

            });
            new MediaScanTask().execute();
            MusicPlayerApplication.initLibrary();

        }

    }

    /**
     * Opens url in whichever app handles ACTION_VIEW, then closes the dialog and this activity.
     */
    public void openUpdateLink(String url, Dialog dialog, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        dialog.dismiss();

        finish();
    }

    /**
     * This rebuilds MusicPlayerApplication.folderList from folders found under external storage.
     * The list is cleared first so a second scan doesn't duplicate entries.
     */
    public class MediaScanTask extends AsyncTask<Void, Void, Void> {

        MediaScanTask() {
        }

        /**
         * Runs off the main thread and writes MusicPlayerApplication.folderList from there.
         */
        @Override
        public Void doInBackground(Void... params) {
            MusicPlayerApplication.folderList.clear();
            MusicPlayerApplication.folderList.addAll(MediaUtils.collectFolders(Environment.getExternalStorageDirectory(), SplashScreen.this));
            return null;
        }

        /**
         * Runs on the main thread, so launchNextScreen can start activities and post its Handler
         * from here.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dataLoaded = true;
            launchNextScreen(SplashScreen.this);
        }
    }
}
