/*
 * Immutable pair of remote-config fetch values, a timeout and a minimum fetch interval, copied
 * from a Builder when build() runs.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class FetchSettings {
    /**
     * Read only through the getters. The private constructor leaves the Builder as the only way to
     * set these values.
     */
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return minimumFetchInterval;
    }

    private FetchSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    /**
     * Has no setters, so build() always yields fetchTimeout 60 and minimumFetchInterval
     * ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS.
     */
    public static class Builder {
        private long fetchTimeout = 60;
        private long minimumFetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public FetchSettings build() {
            return new FetchSettings(this);
        }
    }
}
