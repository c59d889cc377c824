package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer 2's C: the constants the app passes. */
public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int USAGE_MEDIA = 1;
    public static final int AUDIO_CONTENT_TYPE_MUSIC = 2;
    public static final int AUDIO_CONTENT_TYPE_MOVIE = 3;

    private C() {
    }
}
