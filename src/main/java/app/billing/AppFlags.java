/*
 * Holds one global mutable boolean as a static field.
 */
package app.billing;

public abstract class AppFlags
{
    public static boolean enabled;

}
