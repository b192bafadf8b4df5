// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config, not served here): the app
// builds default settings only, which the stand-in FirebaseRemoteConfig accepts and ignores.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
