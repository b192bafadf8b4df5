package wallpaper.hinhnen.anime.animewallpapers.utils;

import livewallpaper.LiveWallpaperConfig;
import livewallpaper.LiveWallpaperBase;

import app.helpers.ShaderSlideshow;

public class AutoWallpaperService extends LiveWallpaperBase {

@Override
public void onCreateWallpaper() {
    super.onCreateWallpaper();
    // A new default config and slideshow renderer are created on every create.
    LiveWallpaperConfig config = new LiveWallpaperConfig();
    initialize(new ShaderSlideshow(), config);
}
}
