/*
 * Supplier that reads an Application from its Provider on every get call and wraps it in a new
 * ContextHolder. The cast throws ClassCastException if the provider yields anything else.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

public final class ApplicationContextFactory implements Supplier {
    private final Provider provider;

    public static ApplicationContextFactory create(Provider provider) {
        return new ApplicationContextFactory(provider);
    }

    @Override
    public final Object get() {
        Application application = (Application) this.provider.get();
        return new ContextHolder(application);
    }

    private ApplicationContextFactory(Provider provider) {
        this.provider = provider;
    }
}
