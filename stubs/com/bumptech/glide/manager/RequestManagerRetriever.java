// Stand-in for com.bumptech.glide.manager.RequestManagerRetriever: g(Activity) = get(Activity).
package com.bumptech.glide.manager;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

public class RequestManagerRetriever {
    public RequestManager g(Activity activity) {
        // A new manager each call; Glide reuses one per activity.
        return new RequestManager(activity);
    }
}
