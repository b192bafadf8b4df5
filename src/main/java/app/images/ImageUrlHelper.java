/*
 * Joins a relative image path to a base so that exactly one slash sits between them, through one
 * shared instance.
 */
package app.images;

/**
 * Builds image links: a relative path is joined to its server base, an absolute link is kept.
 */
public class ImageUrlHelper {

    private static final ImageUrlHelper INSTANCE = new ImageUrlHelper();

    public static ImageUrlHelper getInstance() {
        return INSTANCE;
    }

    public String buildUrl(String path, String base) {
        if (path == null) return "";
        // Any path that contains a scheme separator anywhere is kept as it is. So is every path
        // when the base is null or empty.
        if (path.contains("://") || base == null || base.isEmpty()) return path;
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        // Both sides have a slash, so one is dropped: b/ with /a.jpg gives b/a.jpg. Neither side
        // has one, so one is added: b with a.jpg gives b/a.jpg. Exactly one slash falls through to
        // a plain join.
        if (baseSlash && pathSlash) return base + path.substring(1);
        if (!baseSlash && !pathSlash) return base + "/" + path;
        return base + path;
    }
}
