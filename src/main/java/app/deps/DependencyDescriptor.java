/*
 * Describes dependencies as space-separated "group/artifact" text. The set passed to the
 * constructor is formatted once and stored. getDescription then adds whatever DependencyRegistry
 * holds at the moment it is called, so registry changes show up and changes to the original set do
 * not.
 */
package app.deps;

import java.util.Set;

import n8.q_2;

public class DependencyDescriptor implements Describable {

    private final String dependencyText;

    private final DependencyRegistry registry;

    /**
     * dependencyText is a String computed here, so later changes to the passed set never reach it.
     */
    DependencyDescriptor(Set dependencies, DependencyRegistry registry) {
        this.dependencyText = formatDependencies(dependencies);
        this.registry = registry;
    }

    public static n8.c_2 createComponent() {
        return n8.c_2.c(Describable.class)
            .b(q_2.o(Dependency.class))
            .f(container -> DependencyDescriptor.instantiate(container))
            .d();
    }

    private static Describable instantiate(n8.d_2 container) {
        return new DependencyDescriptor(container.d(Dependency.class), DependencyRegistry.instance());
    }

    /**
     * Follows the set's iterator order and puts a space only between entries. Example: {a:b, c:d}
     * gives "a/b c/d". An empty set gives "". Every element must be a Dependency, or the cast
     * throws.
     */
    private static String formatDependencies(Set dependencies) {
        var buffer = new StringBuilder();
        var iterator = dependencies.iterator();

        while (iterator.hasNext()) {
            var dependency = (Dependency) iterator.next();
            buffer.append(dependency.getGroup());
            buffer.append('/');
            buffer.append(dependency.getArtifact());

            if (iterator.hasNext()) {
                buffer.append(' ');
            }
        }

        return buffer.toString();
    }

    @Override
    public String getDescription() {
        // Reads the registry on every call. Example: constructor text "a/b" with registry {x/y}
        // returns "a/b x/y".
        if (registry.dependencies().isEmpty()) {
            return dependencyText;
        } else {
            return dependencyText + " " + formatDependencies(registry.dependencies());
        }
    }
}
