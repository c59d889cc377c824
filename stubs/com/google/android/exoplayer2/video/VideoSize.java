package com.google.android.exoplayer2.video;

/** Stand-in for ExoPlayer 2's VideoSize: the width and height of the video's frames. */
public final class VideoSize {
    public static final VideoSize UNKNOWN = new VideoSize(0, 0);

    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
