package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

/** Stand-in for ExoPlayer 2's MediaSource: a source of one media item. */
public interface MediaSource {
    MediaItem getMediaItem();
}
