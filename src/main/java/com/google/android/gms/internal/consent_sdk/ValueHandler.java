/*
 * Abstract callback that subclasses implement to process a single value.
 */
package com.google.android.gms.internal.consent_sdk;

abstract class ValueHandler {
    abstract void handle(Object value);
}
