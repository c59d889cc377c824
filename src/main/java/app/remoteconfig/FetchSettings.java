package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.m_2;

public class FetchSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public long getMinimumFetchInterval() {
        return minimumFetchInterval;
    }

    /**
     * Copies the builder values once; both fields are final afterwards.
     */
    private FetchSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    /**
     * Has no setters, so build() always yields fetchTimeout 60 and minimumFetchInterval m_2.j.
     */
    public static class Builder {
        private long fetchTimeout = 60;
        private long minimumFetchInterval = m_2.j;

        public FetchSettings build() {
            return new FetchSettings(this);
        }
    }
}
