/*
 * Reports whether a message class is supported and supplies its SchemaFieldInfo.
 */
package com.google.android.gms.internal.consent_sdk;

interface MessageInfoFactory {
  boolean isSupported(Class<?> messageType);

  SchemaFieldInfo messageInfoFor(Class<?> messageType);
}
