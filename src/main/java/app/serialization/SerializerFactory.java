/*
 * A single-method interface that creates a Serializer for a given Descriptor.
 */
package app.serialization;

import serializer.Serializer;
import descriptor.Descriptor;

public interface SerializerFactory {
   Serializer createSerializer(Descriptor descriptor);
}
