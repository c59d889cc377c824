/*
 * Describes a field by number, lite type and whether it repeats; being Comparable lets descriptors
 * be ordered.
 */
package com.google.android.gms.internal.consent_sdk;

public interface FieldDescriptorType extends Comparable {
    int getNumber();

    FieldType getLiteType();

    boolean isRepeated();
}
