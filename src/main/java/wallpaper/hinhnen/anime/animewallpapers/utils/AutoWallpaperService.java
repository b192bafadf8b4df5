/*
 * Runs ShaderSlideshow as an Android live wallpaper through libGDX: when the service creates its
 * application, it initializes it with a default configuration.
 */
package wallpaper.hinhnen.anime.animewallpapers.utils;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.helpers.ShaderSlideshow;

public class AutoWallpaperService extends AndroidLiveWallpaperService {

@Override
public void onCreateApplication() {
    super.onCreateApplication();
    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    initialize(new ShaderSlideshow(), config);
}
}
