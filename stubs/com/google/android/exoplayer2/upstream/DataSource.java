package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer 2's DataSource: the reader of a media Uri (the stand-in player reads none). */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
