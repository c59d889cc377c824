/*
 * Read interface over class metadata: a name, a type table, an item count, and indexed access to
 * strings, type parameters, flags and parameter annotations, plus data and inline checks.
 */
package metadata;

import ae.q_2;

import java.util.List;

public interface ClassMetadata {
    String getName();

    TypeTable getTypeTable();

    int getCount();

    List getAnnotations();

    List getParameterAnnotations(int index);

    String getStringAt(int index);

    ClassMetadata getTypeParameter(int index);

    boolean isData();

    /**
     * These static helpers take a metadata object and ignore it. Both boolean ones return false
     * for every input, and getEmptyAnnotations returns whatever q_2.g gives.
     */
    abstract class MetadataDefaults {
        public static boolean isDataDefault(ClassMetadata metadata) {
            return false;
        }

        public static boolean isInline(ClassMetadata metadata) {
            return false;
        }

        public static List getEmptyAnnotations(ClassMetadata metadata) {
            return q_2.g();
        }
    }

    boolean isFlagSet(int index);

    int indexOfName(String name);

    boolean isInline();

}
