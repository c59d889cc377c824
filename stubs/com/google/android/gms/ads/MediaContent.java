package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: the media (image or video) of a native ad; the blank ad has none. */
public interface MediaContent {
}
