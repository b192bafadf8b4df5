/*
 * Reads string values of the remote config from the default FirebaseRemoteConfig instance, which
 * it asks getInstance for on every call.
 */
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads string values of the remote config, "" for a key without a value.
 */
public class AuthHelper {

    private static final AuthHelper INSTANCE = new AuthHelper();

    public static AuthHelper getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // Returns the values that were last activated; nothing here fetches or activates config.
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
