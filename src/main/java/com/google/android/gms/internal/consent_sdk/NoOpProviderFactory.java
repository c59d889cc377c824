/*
 * Stateless Factory singleton; the private constructor makes INSTANCE the only instance.
 */
package com.google.android.gms.internal.consent_sdk;

final class NoOpProviderFactory implements Factory {
    static final Factory INSTANCE = new NoOpProviderFactory();

    private NoOpProviderFactory() {
    }
}
