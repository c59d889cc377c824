/*
 * Holds one shared zero-length Serializer array, created once when the class initializes.
 */
package app.serialization;

import serializer.Serializer;

public abstract class EmptyArrays {
   public static final Serializer[] emptySerializers;

   static {
      emptySerializers = new Serializer[0];
   }
}
