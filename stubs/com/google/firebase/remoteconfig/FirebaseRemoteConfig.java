// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): only the members the
// app calls. fetchAndActivate reads a JSON object of key/value pairs from the URL in the system property
// "remoteconfig.url" and lays it over the defaults; with no such property only the defaults apply.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String URL_PROPERTY = "remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private volatile Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are ignored, so fetch intervals and timeouts have no effect.
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Completes with true once fetched values are active, false when there is nothing to fetch. */
    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            return Tasks.forResult(false);
        }
        return Tasks.call(command -> new Thread(command).start(), () -> {
            Map<String, String> values = new HashMap<>();
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    values.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            activated = values;
            // Answers true after every successful fetch, even when the values equal the active
            // ones; Firebase answers false when the fetched values were already active.
            return true;
        });
    }

    /** The active value, else the default, else "". */
    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            synchronized (defaults) {
                value = defaults.get(key);
            }
        }
        return value == null ? "" : value;
    }

    /** The value as a number, 0 when it is not one. */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
