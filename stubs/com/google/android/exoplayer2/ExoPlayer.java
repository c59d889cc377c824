package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

/** Stand-in for ExoPlayer 2's ExoPlayer interface and its Builder. */
public interface ExoPlayer extends Player {

    void setMediaSource(MediaSource mediaSource);

    /** Deprecated in ExoPlayer 2: sets the source and prepares. */
    void prepare(MediaSource mediaSource);

    void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus);

    AudioAttributes getAudioAttributes();

    final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayerImpl(context);
        }
    }
}
