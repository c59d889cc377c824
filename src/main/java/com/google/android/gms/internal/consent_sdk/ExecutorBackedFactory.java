/*
 * Supplier that pairs a stored Provider with an Executor into a new ExecutorBackedImpl. Each get
 * call fetches the executor from the static ExecutorProvider.get and returns a separate object.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.Executor;

public final class ExecutorBackedFactory implements Supplier {
    private final Provider provider;

    public static ExecutorBackedFactory create(Provider provider, Provider executorProvider) {
        return new ExecutorBackedFactory(provider, executorProvider);
    }

    @Override
    public final Object get() {
        Executor executor = ExecutorProvider.get();
        return new ExecutorBackedImpl(this.provider, executor);
    }

    private ExecutorBackedFactory(Provider provider, Provider executorProvider) {
        this.provider = provider;
    }
}
