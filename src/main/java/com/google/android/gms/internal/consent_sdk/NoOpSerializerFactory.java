/*
 * Stateless Factory singleton; no other instance can be made outside this class.
 */
package com.google.android.gms.internal.consent_sdk;

final class NoOpSerializerFactory implements Factory {
    static final Factory INSTANCE = new NoOpSerializerFactory();

    private NoOpSerializerFactory() {
    }
}
