package wallpaper.hinhnen.anime.animewallpapers.utils;

import livewallpaper.LiveWallpaperConfig;
import livewallpaper.LiveWallpaperBase;

import app.helpers.VideoWallpaper;

public class LiveVidWallpaperService extends LiveWallpaperBase {

@Override
public void onCreateWallpaper() {
    super.onCreateWallpaper();
    // A new default config and video renderer are created on every create.
    LiveWallpaperConfig config = new LiveWallpaperConfig();
    initialize(new VideoWallpaper(), config);
}
}
