/*
 * Adds nothing to the stub player that ExoPlayer.Builder builds.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer 2's (deprecated) SimpleExoPlayer and its Builder. */
public class SimpleExoPlayer extends ExoPlayerImpl {

    SimpleExoPlayer(Context context) {
        super(context);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }
}
