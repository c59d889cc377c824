/*
 * Holds the one shared Settings instance, built from null data, that Settings.getInstance returns.
 */
package app.config;

abstract class SettingsHolder {
    SettingsHolder() {
    }

    static final Settings EMPTY = new Settings(null);
}
