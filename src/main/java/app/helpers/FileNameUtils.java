/*
 * Singleton helpers that take a file's name, extension and MIME type from a URL or path by parsing
 * it as a Uri, and a content uri's display name by querying its provider.
 */
package app.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

/**
 * File names, extensions and MIME types taken from URLs, paths and content uris.
 */
public class FileNameUtils {

    private static final FileNameUtils INSTANCE = new FileNameUtils();

    public static FileNameUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The last path segment, decoded, without query or fragment: "a/b/c.jpg?x=1" gives "c.jpg".
     */
    public String getFileNameFromUrl(String url) {
        // Uri.parse keeps the query and fragment out of the path, so only the last segment
        // remains; a URL with no path gives null, returned as an empty string.
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /**
     * The extension of a URL's or path's file name, without the dot; "" when it has none.
     */
    public String getExtensionFromString(Context context, String urlOrPath) {
        // The context is not used.
        return extensionOf(getFileNameFromUrl(urlOrPath));
    }

    public String getFileNameWithoutExtension(String path) {
        String name = getFileNameFromUrl(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "a.tar"; a name without a dot is returned
        // whole.
        return dot < 0 ? name : name.substring(0, dot);
    }

    public String getMimeTypeFromUrl(String url) {
        String extension = extensionOf(getFileNameFromUrl(url)).toLowerCase();
        // Lower-cased first, as MimeTypeMap matches lower-case extensions; an extension it does
        // not know gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The display name, with its extension, that the uri's provider gives.
     */
    public String getFullFileName(Context context, Uri uri) {
        // try-with-resources closes the cursor; a null cursor is skipped, and an empty result
        // falls through to the empty string.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return "";
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
