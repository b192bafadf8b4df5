/*
 * Downloads an image through the shared request queue, writes the bytes into the shared gallery
 * and reports by broadcasts. The public saveImage derives a file name from the URL and calls
 * startDownload. startDownload sends the start broadcast, records the pending action and queues a
 * ByteArrayRequest whose response handler picks a writer by SDK level. From Android 10 the image
 * goes through MediaStore into Pictures; below that it goes into DCIM/Camera, followed by a media
 * scan. Each writer ends with the success broadcast, or with the error action carrying a message
 * in the "dm_2" extra.
 */
package app.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import network.ByteArrayRequest;
import network.RequestQueueManager;
import app.model.ClickEventKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class GalleryImageSaver {
    public static volatile GalleryImageSaver instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static synchronized GalleryImageSaver getInstance() {
        if (instance == null) {
            synchronized (GalleryImageSaver.class) {
                if (instance == null) {
                    instance = new GalleryImageSaver();
                }
            }
        }
        return instance;
    }

    /**
     * Sent for failed downloads. When the VolleyError carries no message, its toString() text goes
     * into "dm_2" instead, so the extra is not null.
     */
    public static void broadcastError(Context context, com.android.volley.VolleyError error) {
        Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
        intentError.putExtra("dm_2", error.getMessage() != null ? error.getMessage() : error.toString()); // an HTTP error has no message
        context.sendBroadcast(intentError);
    }

    /**
     * A null context or blank URL returns before the start broadcast, so nothing at all is sent
     * for such a call. The start broadcast and the pending action are set before the request is
     * queued, so both precede any result.
     */
    public final void startDownload(Context context, String imgUrl, String fileName, ClickEventKey pendingAction) {

        if (context == null) {
            return;
        }
        if (!AppUtils.getInstance().isNotBlank(imgUrl)) {
            return;
        }

        context.sendBroadcast(new Intent("wallpaper.hinhnen.anime.animewallpaperscl1"));
        AppConfig.getInstance().setPendingAction(pendingAction);

        // The handlers capture the passed context and run when the queue delivers the response.
        // fileName is fixed at this point, not derived from the response.
        ByteArrayRequest imageRequest = new ByteArrayRequest(imgUrl, dataValue -> {
            saveImage(context, fileName, dataValue);
        }, error -> broadcastError(context, error));

        RequestQueueManager.getInstance(context.getApplicationContext()).addToRequestQueue(imageRequest);
    }

    /**
     * The name from FileNameUtils.getFileNameFromUrl becomes the gallery display name or the file
     * name on disk.
     */
    public void saveImage(Context context, String imgUrl, ClickEventKey pendingAction) {
        String fileName = FileNameUtils.getInstance().getFileNameFromUrl(imgUrl);
        startDownload(context, imgUrl, fileName, pendingAction);
    }

    private void saveImage(Context context, String fileName, byte[] imageData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageScoped(context, imageData, fileName);
        } else {
            saveImageLegacy(context, imageData, fileName);
        }
    }

    /**
     * Writes to DCIM/Camera under the external storage root. mkdirs results are only logged, so a
     * directory that cannot be made shows up as the IOException from FileOutputStream and reaches
     * the error broadcast.
     */
    public final void saveImageLegacy(Context context, byte[] imageData, String fileName) {
        if (context == null) {
            return;
        }
        // Define the directory where the images will be stored
        File directory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM); // For Android Standard Gallery

        // Create the directory if it does not exist
        if (!directory.exists()) {
            boolean mkdirsDCIM = directory.mkdirs(); // Make the directory (including parent directories if needed)
            LogHelper.getInstance().logMessage("createFolder mkdirsDCIM:" + mkdirsDCIM);
        }

        File mediaDirCamera = new File(directory, "Camera"); // For Android Standard Gallery
        if (!mediaDirCamera.exists()) {
            boolean mkdirsCamera = mediaDirCamera.mkdirs();
            LogHelper.getInstance().logMessage("createFolder mediaDirCamera:" + mkdirsCamera);
        }

        // Create a file object in the directory for the image
        File file = new File(mediaDirCamera, fileName);
        // FileOutputStream truncates an existing file of the same name, so saving a name twice
        // leaves one file holding the newer bytes.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(imageData); // Write the byte array of the image to the file

            // Registers the written file itself with the media store so it appears in the gallery
            // once, with no second decoded copy.
            android.media.MediaScannerConnection.scanFile(
                    context,
                    new String[]{file.getAbsolutePath()},
                    null,
                    null
            );

            // scanFile runs asynchronously, so this success broadcast can arrive before the
            // gallery lists the file.
            Intent intentBroadcast = new Intent("wallpaper.hinhnen.anime.animewallpapersImage_DM_PublicDir_Utils");
            context.sendBroadcast(intentBroadcast);

        } catch (IOException e) {
            Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
            intentError.putExtra("dm_2", e.getMessage());
            context.sendBroadcast(intentError);
        }
    }

    /**
     * Saves through MediaStore in four steps: delete earlier rows with the same display name,
     * insert a pending row, write the bytes into it, then clear IS_PENDING. A failure before the
     * insert broadcasts an error and returns without inserting anything.
     */
    public final void saveImageScoped(Context context, byte[] imageData, String fileName) {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();

        ContentValues contentValues = new ContentValues();
        contentValues.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(android.provider.MediaStore.Images.Media.MIME_TYPE, FileNameUtils.getInstance().getMimeTypeFromUrl(fileName));
        contentValues.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // IS_PENDING 1 keeps the row hidden from other apps while the bytes are written; it is set
        // back to 0 after the write.
        contentValues.put(android.provider.MediaStore.Images.Media.IS_PENDING, 1);

        Uri collection = android.provider.MediaStore.Images.Media.getContentUri(
                android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY
        );

        if (collection == null) {
            Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
            intentError.putExtra("dm_2", "Empty media");
            context.sendBroadcast(intentError);
            return;
        }

        String[] projection = new String[]{
                android.provider.MediaStore.Images.Media._ID
        };

        // Matches any row with this display name, whatever its RELATIVE_PATH. Example: saving
        // "a.jpg" twice. The first call finds no row and inserts one; the second deletes that row
        // and inserts a new one, so one entry remains.
        String selection = android.provider.MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{
                fileName
        };

        // Remove earlier entries with the same display name before inserting the new one
        try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each matching id becomes an item URI under EXTERNAL_CONTENT_URI and is
                    // deleted one row at a time; the count is only logged.
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media._ID));
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri = ContentUris.withAppendedId(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    );
                    String where = android.provider.MediaStore.Images.Media._ID + " = ?";
                    String[] whereArgs = {"" + id};
                    int delete = contentResolver.delete(uri, where, whereArgs);
                    LogHelper.getInstance().logMessage("delete:" + delete);
                }
            } else {
                // A null cursor is treated like a missing collection: the "Empty media" error is
                // broadcast and nothing is inserted.
                Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
                intentError.putExtra("dm_2", "Empty media");
                context.sendBroadcast(intentError);
                return;
            }
        } catch (android.app.RecoverableSecurityException securityException) {
            Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
            intentError.putExtra("dm_2", securityException.getMessage());
            context.sendBroadcast(intentError);
            return;
        }

        // requireNonNull turns a null insert result into a NullPointerException instead of passing
        // null to openOutputStream.
        Uri uri = resolver.insert(collection, contentValues);
        try (OutputStream outputStream = resolver.openOutputStream(Objects.requireNonNull(uri))) {
            if (outputStream != null) {
                outputStream.write(imageData); // Write the byte array of the image to the output stream
            }

            // The same ContentValues is written back with IS_PENDING now 0, which publishes the
            // item.
            contentValues.put(android.provider.MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, contentValues, null, null);

            Intent intentBroadcast = new Intent("wallpaper.hinhnen.anime.animewallpapersImage_DM_PublicDir_Utils");
            context.sendBroadcast(intentBroadcast);

        } catch (IOException e) {
            Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
            intentError.putExtra("dm_2", e.getMessage());
            context.sendBroadcast(intentError);
        }
    }
}
