/*
 * Gives a field's number, whether it is required, and its default message value.
 */
package com.google.android.gms.internal.consent_sdk;

interface SchemaFieldInfo {
    int getNumber();

    boolean isRequired();

    MessageLite getDefaultValue();

}
