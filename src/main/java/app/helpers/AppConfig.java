/*
 * Keeps one shared instance of the app's settings and screen state. The content server's address
 * comes from the remote config through applyRemoteConfig and is read again whenever clearCache
 * empties the page cache. Feed lists, the saved list and cached album, tag and week pages are
 * copied in; each select call reorders one of them into imageList, starting at the chosen image,
 * and raises resetPosition so the viewer returns to its first page. clear empties the feeds, pages
 * and imageList but keeps the address, the saved and search lists and the flags.
 */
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

import wallpaper.hinhnen.anime.animewallpapers.models.HashCodeDetailModel;
import wallpaper.hinhnen.anime.animewallpapers.models.HashCodeDetailWeekModel;
import wallpaper.hinhnen.anime.animewallpapers.data.UuidPrefs;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

/**
 * App-wide settings and state: the content server's address, read from the remote config, the network state and
 * the cache of album, tag and week pages already shown.
 */
public class AppConfig {

    /**
     * Remote-config key of the content server's address, a URL ending in "/".
     */
    private static final String KEY_CONTENT_SERVER = "content_server";

    /**
     * Created when the class loads; every caller shares this one instance and its lists.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    // The enum itself, not its code: two keys share code 6.
    private static ClickEventKey pendingAction = ClickEventKey.KEY_NONE;

    private String contentServer = "";

    private final List<ImageMGModel> newImages = new ArrayList<>();
    private final List<ImageMGModel> trendImages = new ArrayList<>();
    private final List<ImageMGModel> weekImages = new ArrayList<>();
    private final List<ImageMGModel> imageList = new ArrayList<>();
    private boolean resetPosition;
    /**
     * Keyed by page model objects, so a lookup finds a page only when the key's equals and
     * hashCode match those of the key given to cacheImages.
     */
    private final Map<Object, List<ImageMGModel>> pageCache = new HashMap<>();
    private final List<ImageMGModel> savedImages = new ArrayList<>();
    private boolean pendingRefresh;
    private final List<SearchMGModel> searchList = new ArrayList<>();
    private ImageMGModel cropImage;
    private boolean resultReady;

    /** Parameter appended to a displayed thumbnail's link. */
    public String thumbSize = "";
    /** Parameter appended to the small image a palette is taken from; that link is also its colour-cache key. */
    public String paletteSize = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A missing ConnectivityManager or no active network counts as offline, and so does an active
     * network that is not connected.
     */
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
        // Gives the value active now; a freshly fetched value is seen only after it has been
        // activated.
        contentServer = FirebaseRemoteConfig.getInstance().getString(KEY_CONTENT_SERVER);
    }

    /**
     * Drops the cached pages and reads the address again.
     */
    public void clearCache() {
        // Pages are dropped before the address is read again, so no page cached from the old
        // server survives the change.
        pageCache.clear();
        applyRemoteConfig();
    }

    public String getContentServer() {
        return contentServer;
    }

    /**
     * The images cached for a page key (a HashCodeDetailModel or HashCodeDetailWeekModel), empty when none.
     */
    public List<ImageMGModel> getCachedImages(Object pageKey) {
        List<ImageMGModel> images = pageCache.get(pageKey);
        // A copy is returned, so a caller that sorts or adds to it leaves the cache unchanged; an
        // uncached key gives a new empty list.
        return images == null ? new ArrayList<>() : new ArrayList<>(images);
    }

    public void cacheImages(List<ImageMGModel> images, Object pageKey) {
        // Stores a copy, so later changes to the caller's list do not reach the cache; a second
        // call with an equal key replaces the first page.
        pageCache.put(pageKey, new ArrayList<>(images));
    }

    public String getImageSize() {
        return thumbSize;
    }

    public String getPaletteSize() {
        return paletteSize;
    }

    /** The link with the parameter appended; a blank parameter leaves it as it is. */
    public String appendParam(String url, String param) {
        // Example: appendParam(link, thumbSize) gives link followed by thumbSize when thumbSize
        // holds text, and link alone while it is blank.
        return AppUtils.getInstance().isNotBlank(param) ? url + param : url;
    }

    /**
     * The action whose download is under way; read back by getPendingAction when it completes.
     */
    public void setPendingAction(ClickEventKey key) {
        // Kept in a static field, so every caller sees the same value even though the setter is an
        // instance method.
        pendingAction = key;
    }

    public ClickEventKey getPendingAction() {
        return pendingAction;
    }

    public void setNewImages(List<ImageMGModel> images) {
        // The list is cleared and refilled, never swapped, so references already handed out stay
        // valid; null leaves it empty.
        replace(newImages, images);
    }

    public void setTrendImages(List<ImageMGModel> images) {
        replace(trendImages, images);
    }

    public void setWeekImages(List<ImageMGModel> images) {
        replace(weekImages, images);
    }

    public void selectNewImage(ImageMGModel image) {
        select(newImages, image);
    }

    public void selectTrendImage(ImageMGModel image) {
        select(trendImages, image);
    }

    public void selectWeekImage(ImageMGModel image) {
        select(weekImages, image);
    }

    /**
     * The images the viewer pages through, the chosen one first.
     */
    public List<ImageMGModel> getImageList() {
        // Returns the live list, not a copy, so its contents change whenever a select call runs.
        return imageList;
    }

    /**
     * True after a new choice, until the viewer has moved back to its first page.
     */
    public boolean isResetPosition() {
        return resetPosition;
    }

    public void setResetPosition(boolean reset) {
        resetPosition = reset;
    }

    /**
     * Forgets every list and page, as the app closes.
     */
    public void clear() {
        pageCache.clear();
        newImages.clear();
        trendImages.clear();
        weekImages.clear();
        imageList.clear();
    }

    /**
     * The viewer's list becomes the list from the chosen image on, followed by the images before it.
     */
    private void select(List<ImageMGModel> list, ImageMGModel image) {
        // An image missing from the list gives index -1, raised to 0, so the list keeps its own
        // order.
        int index = Math.max(0, list.indexOf(image));
        // Example: list [A, B, C, D] with C chosen gives index 2, then [C, D] followed by [A, B],
        // so the viewer pages through [C, D, A, B].
        List<ImageMGModel> ordered = new ArrayList<>(list.subList(index, list.size()));
        ordered.addAll(list.subList(0, index));
        // An image not in the list is put first, so the viewer always opens on it: [A, B] with X
        // chosen gives [X, A, B].
        if (!ordered.contains(image)) ordered.add(0, image);
        replace(imageList, ordered);
        // Raised only after imageList is refilled, telling the viewer to move to page 0, where the
        // chosen image now sits.
        resetPosition = true;
    }

    private static void replace(List<ImageMGModel> target, List<ImageMGModel> images) {
        target.clear();
        if (images != null) target.addAll(images);
    }

    /** The list a bookmark or history screen shows; the viewer pages through it once one of its images is chosen. */

    public void setImageList(List<ImageMGModel> images) {
        // Copies the list in, so later changes to the caller's list do not reach savedImages.
        replace(savedImages, images);
    }

    public void saveImageList(List<ImageMGModel> images) {
        setImageList(images);
    }

    /**
     * The viewer's list becomes the saved list from the chosen image on.
     */
    public void setCurrentImage(ImageMGModel image) {
        select(savedImages, image);
    }

    /**
     * Set when an image was picked for the screen below.
     */
    public void setPendingRefresh(boolean refresh) {
        pendingRefresh = refresh;
    }

    /**
     * The viewer's list becomes the cached album or tag page, from the chosen image on.
     */
    public void setSelectedImage(ImageMGModel image, HashCodeDetailModel page) {
        // Works on a copy of the cached page; an uncached page gives an empty list, so imageList
        // then holds the chosen image alone.
        select(getCachedImages(page), image);
    }

    public void saveSelectedImage(ImageMGModel image, HashCodeDetailWeekModel page) {
        select(getCachedImages(page), image);
    }

    /** An image was picked on a picking screen and waits for the screen that asked. */
    public void setResultReady(boolean ready) {
        resultReady = ready;
    }

    /** The search feed last downloaded. */
    public void saveSearchList(List<SearchMGModel> list) {
        searchList.clear();
        if (list != null) searchList.addAll(list);
    }

    /**
     * The id of this install's user, created on first use; the auto folders are kept under it.
     */
    public String getUserId(Context context) {
        UuidPrefs prefs = UuidPrefs.getInstance(context);
        prefs.ensureUuid();
        return prefs.getUuid();
    }

    /**
     * The key the user's auto folders are listed by: the user's id.
     */
    public String getFolderPath(Context context) {
        return getUserId(context);
    }

    /**
     * Where the cropped images of the auto folders are saved: the app's files.
     */
    public String getStoragePath(Context context) {
        // An absolute path in the app's private files directory, which needs no storage
        // permission.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The image being cropped for an auto folder, looked up again by its id.
     */
    public void setCropImage(ImageMGModel image) {
        cropImage = image;
    }

    public ImageMGModel getImageById(String idImage) {
        // Only the image last passed to setCropImage can be found: another id, a null id or no
        // stored image gives null.
        return cropImage != null && cropImage.idImage != null && cropImage.idImage.equals(idImage) ? cropImage : null;
    }
}
