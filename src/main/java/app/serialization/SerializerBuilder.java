/*
 * Builds an object from a Descriptor and a list of arguments.
 */
package app.serialization;

import java.util.List;
import descriptor.Descriptor;

public interface SerializerBuilder {
   Object build(Descriptor descriptor, List arguments);
}
