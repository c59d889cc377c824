/*
 * Receives the outcome of a fetch: a ConfigContainer on success or a FirebaseRemoteConfigException
 * on failure.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public interface FetchCallback {
    void onSuccess(ConfigContainer configContainer);

    void onFailure(FirebaseRemoteConfigException exception);
}
