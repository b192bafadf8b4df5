package app.helpers;

/**
 * Process-wide settings and state. Here only the image-link settings the list adapters read.
 */
public class AppConfig {

    public static volatile AppConfig instance;

    /** Server base of relative thumbnail paths. */
    public String thumbHost = "";
    /** Parameter appended to a displayed thumbnail's link. */
    public String thumbSize = "";
    /** Parameter appended to the small image a palette is taken from; that link is also its colour-cache key. */
    public String paletteSize = "";

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getDomain() {
        return thumbHost;
    }

    public String getThumbQuality() {
        return thumbHost;
    }

    public String getThumbParam() {
        return thumbHost;
    }

    public String getHost() {
        return thumbHost;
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
}
