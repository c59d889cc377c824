/*
 * An empty abstract base class that declares no members of its own.
 */
package app.serialization;

public abstract class ComponentBase {
}
