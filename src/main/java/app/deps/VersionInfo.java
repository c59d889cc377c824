package app.deps;

public abstract class VersionInfo {

    /**
     * Returns null instead of throwing when the class behind the version field is absent at
     * runtime.
     */
    public static String getVersionName() {
        try {
            return zd.i_2.f.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

}
