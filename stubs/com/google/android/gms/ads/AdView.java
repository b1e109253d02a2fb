// Stand-in for the Mobile Ads AdView: an empty banner that never loads (see b.e.b.a.a.f).
package com.google.android.gms.ads;

import android.content.Context;

import b.e.b.a.a.f;

public class AdView extends f {
    public AdView(Context context) {
        super(context);
    }
}
