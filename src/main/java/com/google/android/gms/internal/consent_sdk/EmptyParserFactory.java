/*
 * Stateless Factory singleton; the private constructor leaves INSTANCE as its only instance.
 */
package com.google.android.gms.internal.consent_sdk;

final class EmptyParserFactory implements Factory {
    static final Factory INSTANCE = new EmptyParserFactory();

    private EmptyParserFactory() {
    }
}
