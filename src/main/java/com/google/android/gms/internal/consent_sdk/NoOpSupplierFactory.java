/*
 * Stateless Factory singleton exposed through INSTANCE, with a private constructor.
 */
package com.google.android.gms.internal.consent_sdk;

final class NoOpSupplierFactory implements Factory {
    static final Factory INSTANCE = new NoOpSupplierFactory();

    private NoOpSupplierFactory() {
    }
}
