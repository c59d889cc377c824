/*
 * A Serializer that also reports its child and type-parameter serializers. Defaults supplies the
 * shared empty array for implementations that have no children.
 */
package app.serialization;

import serializer.Serializer;

public interface GenericSerializer extends Serializer {
   Serializer[] childSerializers();

   Serializer[] typeParametersSerializers();

   public abstract static class Defaults {
      public static Serializer[] emptyChildSerializers(GenericSerializer serializer) {
         return EmptyArrays.emptySerializers;
      }
   }
}
