package com.google.android.gms.ads;

// Stand-in for the Mobile Ads AdRequest; carries nothing, since no ad is ever fetched.
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
