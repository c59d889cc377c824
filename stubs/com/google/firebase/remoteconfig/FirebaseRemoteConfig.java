package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.remoteconfig.FetchSettings;

/**
 * Stand-in for Firebase Remote Config. "Fetching" reads a plain properties file (key=value): the
 * file named by the system property {@code remoteconfig.settings}, else
 * {@code stubs/settings/remote-config.properties} under the working directory. A key that is not
 * in the file reads as the SDK's default (0 for a long). The settings type is the tree's own copy
 * of FirebaseRemoteConfigSettings, app.remoteconfig.FetchSettings.
 */
public class FirebaseRemoteConfig {
    public static final String SETTINGS_PROPERTY = "remoteconfig.settings";
    public static final String DEFAULT_SETTINGS_FILE = "stubs/settings/remote-config.properties";

    private static FirebaseRemoteConfig instance;
    private final Properties activated = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FetchSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the settings file and activates its values; a named file that cannot be read fails the task. */
    public Task<Boolean> fetchAndActivate() {
        String named = System.getProperty(SETTINGS_PROPERTY);
        File file = new File(named != null ? named : DEFAULT_SETTINGS_FILE);
        Properties fetched = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                fetched.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        } else if (named != null) {
            return Tasks.forException(new IOException("Remote config settings not found: " + file));
        }
        synchronized (activated) {
            activated.clear();
            activated.putAll(fetched);
        }
        return Tasks.forResult(Boolean.TRUE);
    }

    public long getLong(String key) {
        String value;
        synchronized (activated) {
            value = activated.getProperty(key);
        }
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
