/*
 * Wraps one Serializer reference in a public final field, fixed at construction.
 */
package app.serialization;

import serializer.Serializer;

final class SerializerHolder {
   public final Serializer serializer;

   public SerializerHolder(Serializer serializer) {
      this.serializer = serializer;
   }
}
