package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.model.ClickEventKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;

/**
 * App-wide settings and state: the content server's address, read from the remote config, the network state and
 * the cache of album, tag and week pages already shown.
 */
public class AppConfig {

    /**
     * Remote-config key of the content server's address, a URL ending in "/".
     */
    private static final String KEY_CONTENT_SERVER = "content_server";

    private static final AppConfig INSTANCE = new AppConfig();

    // The enum itself, not its code: two keys share code 6.
    private static ClickEventKey pendingAction = ClickEventKey.KEY_NONE;

    private String contentServer = "";

    private final Map<Object, List<ImageMGModel>> pageCache = new HashMap<>();

    /** Parameter appended to a displayed thumbnail's link. */
    public String thumbSize = "";
    /** Parameter appended to the small image a palette is taken from; that link is also its colour-cache key. */
    public String paletteSize = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    /**
     * Reads the content server's address from the remote config just activated.
     */
    public void applyRemoteConfig() {
        contentServer = FirebaseRemoteConfig.getInstance().getString(KEY_CONTENT_SERVER);
    }

    public void updateConfig() {
        applyRemoteConfig();
    }

    public void refreshConfig() {
        applyRemoteConfig();
    }

    /**
     * Drops the cached pages and reads the address again.
     */
    public void clearCache() {
        pageCache.clear();
        applyRemoteConfig();
    }

    public String getApiKey() {
        return contentServer;
    }

    public String getRequestKey() {
        return contentServer;
    }

    public String getDataBody() {
        return contentServer;
    }

    /**
     * The images cached for a page key (a HashCodeDetailModel or HashCodeDetailWeekModel), empty when none.
     */
    public List<ImageMGModel> getCachedImages(Object pageKey) {
        List<ImageMGModel> images = pageCache.get(pageKey);
        return images == null ? new ArrayList<>() : new ArrayList<>(images);
    }

    public void cacheImages(List<ImageMGModel> images, Object pageKey) {
        pageCache.put(pageKey, new ArrayList<>(images));
    }

    /** Base of relative image paths: the content server. */
    public String getDomain() {
        return contentServer;
    }

    public String getThumbQuality() {
        return contentServer;
    }

    public String getThumbParam() {
        return contentServer;
    }

    public String getHost() {
        return contentServer;
    }

    public String getImageSize() {
        return thumbSize;
    }

    public String getFullParam() {
        return thumbSize;
    }

    public String getThumbSuffix() {
        return thumbSize;
    }

    public String getPaletteSize() {
        return paletteSize;
    }

    public String getPreviewParam() {
        return paletteSize;
    }

    public String getPaletteSuffix() {
        return paletteSize;
    }

    /** The link with the parameter appended; a blank parameter leaves it as it is. */
    public String appendParam(String url, String param) {
        return AppUtils.getInstance().isNotBlank(param) ? url + param : url;
    }

    public String getSizedUrl(String url, String size) {
        return appendParam(url, size);
    }

    public String buildThumbUrl(String url, String suffix) {
        return appendParam(url, suffix);
    }

    /**
     * The action whose download is under way; read back by getPendingAction when it completes.
     */
    public void setImagePreviewRep(ClickEventKey key) {
        pendingAction = key;
    }

    public ClickEventKey getPendingAction() {
        return pendingAction;
    }
}
