package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): an ad request carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
