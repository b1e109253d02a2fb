// Stand-in for the ad SDK's address builder: decodes nothing; the config server's address is the system property below.
package app.ads.sdk;

import android.content.Context;

public class UrlBuilder {
    public static final String SERVER_URL_PROPERTY = "ads.config.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8089/";

    public static String buildServerUrl(Context context, String encoded) {
        return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
    }
}
