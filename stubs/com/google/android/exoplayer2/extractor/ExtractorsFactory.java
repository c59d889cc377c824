package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer 2's ExtractorsFactory: the container formats a progressive source reads. */
public interface ExtractorsFactory {
}
