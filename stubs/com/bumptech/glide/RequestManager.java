// Stand-in for com.bumptech.glide.RequestManager: j(String) = load(String).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import b.c.a.h;

public class RequestManager {
    public final Context context;

    /**
     * Takes only a Context; Glide's constructor also needs Glide and a Lifecycle.
     */
    public RequestManager(Context context) {
        this.context = context;
    }

    public h<Drawable> j(String model) {
        return new h<>(context, model);
    }
}
