/*
 * Wraps a Dependency built from a group and an artifact in n8.c_2 objects. createDependency uses a
 * fixed artifact. createFactory takes the artifact from a ValueResolver, which is called from the
 * builder's callback with the value container.a returns for Context.class.
 */
package app.deps;

import android.content.Context;

import n8.q_2;

public abstract class ComponentFactory {

    public interface ValueResolver {
        String resolve(Object context);
    }

    public static n8.c_2 createDependency(String group, String artifact) {
        return n8.c_2.l(Dependency.of(group, artifact), Dependency.class);
    }

    public static n8.c_2 createFactory(String group, ValueResolver resolver) {
        return n8.c_2.m(Dependency.class)
                    .b(q_2.k(Context.class))
                    .f(container -> resolveInstance(group, resolver, container))
                    .d();
    }

    /**
     * Runs inside the callback passed to f, not when createFactory is called. The group stays the
     * one given to createFactory, and the resolver's string becomes the artifact.
     */
    private static Dependency resolveInstance(String group, ValueResolver resolver, n8.d_2 container) {
        return Dependency.of(group, resolver.resolve(container.a(Context.class)));
    }

}
