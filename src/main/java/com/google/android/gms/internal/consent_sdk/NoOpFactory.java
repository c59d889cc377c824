/*
 * Stateless Factory singleton whose private constructor leaves INSTANCE as the only instance.
 */
package com.google.android.gms.internal.consent_sdk;

final class NoOpFactory implements Factory {
    static final Factory INSTANCE = new NoOpFactory();

    private NoOpFactory(){}
}
