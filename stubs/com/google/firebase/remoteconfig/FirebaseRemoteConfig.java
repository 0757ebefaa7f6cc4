// Stand-in for Firebase Remote Config's public API, com.google.firebase.remoteconfig.FirebaseRemoteConfig
// (not served here). fetch() reads the flat JSON object {"key": "value", ...} in the file that the
// setting FirebaseRemoteConfig.configFile names (relative to the working directory; the start and the
// tests may point it elsewhere); activate() makes the fetched values the ones getString returns.
// The Tasks are play-services-tasks' own, complete at once; their listeners run on the main thread.
// (video_maker_SplashActivity's inlined Firebase internals are mended to call this public API.)
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static String configFile = "stubs/data/remote_config.json";
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static FirebaseRemoteConfig instance;

    public FirebaseRemoteConfigSettings settings;
    public Map<String, String> fetched, active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are only kept: fetch reads the file on every call and ignores
        // minimumFetchIntervalInSeconds, whereas the library throttles fetches by that interval.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            fetched = values;
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** True when fetched values differing from the active ones were activated. */
    public Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) return Tasks.forResult(false);
        active = fetched;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }
}
