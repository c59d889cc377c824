/*
 * Returns the Kotlin runtime version as text, or null when the Kotlin class cannot be loaded.
 */
package app.deps;

import kotlin.KotlinVersion;

public abstract class VersionInfo {

    public static String getVersionName() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
