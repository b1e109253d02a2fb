// Stand-in for the Mobile Ads AdSize: a banner's size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** standard banner, 320x50 */
    public static final AdSize l = new AdSize(320, 50);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
