// Stand-in for libGDX's Android backend (com.badlogicgames.gdx:gdx-backend-android, not served):
// AndroidApplicationConfiguration. The wallpapers pass the defaults, so it holds no settings.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
