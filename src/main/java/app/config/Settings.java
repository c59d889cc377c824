/*
 * Hands out one shared Settings built from null data, whose getRecord always returns null.
 */
package app.config;

public final class Settings {
    Settings(byte[] data) {
    }

    public static Settings getInstance() {
        return SettingsHolder.EMPTY;
    }

    public final Record getRecord() {
        return null;
    }
}
