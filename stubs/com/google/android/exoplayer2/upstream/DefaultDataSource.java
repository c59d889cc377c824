package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer 2's DefaultDataSource and its Factory (file, content and http Uris). */
public final class DefaultDataSource implements DataSource {
    private final Context context;

    /**
     * Keeps only the context and opens nothing, unlike the library's class.
     */
    public DefaultDataSource(Context context) {
        this.context = context;
    }

    public static final class Factory implements DataSource.Factory {
        private final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        public DefaultDataSource createDataSource() {
            return new DefaultDataSource(context);
        }
    }
}
