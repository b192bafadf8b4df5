/*
 * Runs VideoWallpaper as an Android live wallpaper through libGDX, initializing it with a default
 * AndroidApplicationConfiguration once the service creates its application.
 */
package wallpaper.hinhnen.anime.animewallpapers.utils;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.helpers.VideoWallpaper;

public class LiveVidWallpaperService extends AndroidLiveWallpaperService {

@Override
public void onCreateApplication() {
    super.onCreateApplication();
    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    initialize(new VideoWallpaper(), config);
}
}
