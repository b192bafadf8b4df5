/*
 * Downloads images and videos through the shared request queue into app-specific storage rather
 * than the gallery. Images go to the Pictures folder from getExternalFilesDir. Videos go to a
 * fixed subfolder of getFilesDir, the same folder name VideoWallpaper.loadVideo lists through
 * Gdx.files.local. A successful write broadcasts the saved file's absolute path in the
 * "VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED" extra. Failures go through broadcastError with a
 * message in "dm_2".
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import network.ByteArrayRequest;
import network.RequestQueueManager;
import app.model.ClickEventKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaDownloader {
    public static volatile MediaDownloader instance;

    public static synchronized MediaDownloader getInstance() {
        if (instance == null) {
            synchronized (MediaDownloader.class) {
                if (instance == null) {
                    instance = new MediaDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * The directory comes from getExternalFilesDir, which creates it when needed. An existing file
     * of the same name is truncated and overwritten.
     */
    public static void saveImageToPicturesDir(Context context, String fileName, byte[] imageData) {
        File savedFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

        LogHelper.getInstance().logMessage("SS:" + fileName);

        try (FileOutputStream fos = new FileOutputStream(savedFile)) {
            fos.write(imageData);
            Intent intentBroadcast = new Intent("wallpaper.hinhnen.anime.animewallpapersImage_DM_FileDir_Utils");
            intentBroadcast.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED", savedFile.getAbsolutePath());
            context.sendBroadcast(intentBroadcast);
        } catch (IOException e) {
            broadcastError(context, e.getMessage());
        }
    }

    /**
     * Forwards getMessage() as is, so unlike GalleryImageSaver.broadcastError the "dm_2" extra can
     * be null; broadcastVideoError does the same.
     */
    public static void broadcastImageError(Context context, com.android.volley.VolleyError error) {
        broadcastError(context, error.getMessage());
    }

    private static void broadcastError(Context context, String errorMessage) {
        Intent intentError = new Intent("wallpaper.hinhnen.anime.animewallpaperscl2");
        intentError.putExtra("dm_2", errorMessage);
        context.sendBroadcast(intentError);
    }

    /**
     * videoUrl is only logged. isCreated stays false when the folder already existed, so false in
     * the log does not mean the save failed.
     */
    public static void saveVideoToFilesDir(Context context, String videoFileName, String videoUrl, byte[] videoData) {
        File folder = new File(context.getFilesDir(), "wallpaper_livewallpaper.hinhnen.anime.animewallpapers");
        boolean isCreated = false;
        if (!folder.exists()) {
            isCreated = folder.mkdirs();
        }

        File savedFile = new File(folder, videoFileName);
        LogHelper.getInstance().logMessage("linkVideo:" + videoUrl);
        LogHelper.getInstance().logMessage("SS:" + savedFile.getPath() + "||" + isCreated);
        try (FileOutputStream fos = new FileOutputStream(savedFile)) {
            fos.write(videoData);
            Intent intentBroadcast = new Intent("wallpaper.hinhnen.anime.animewallpapersImage_DM_FileDir_Utils");
            intentBroadcast.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED", savedFile.getAbsolutePath());
            context.sendBroadcast(intentBroadcast);
        } catch (IOException e) {
            broadcastError(context, e.getMessage());
        }
    }

    public static void broadcastVideoError(Context context, com.android.volley.VolleyError error) {
        broadcastError(context, error.getMessage());
    }

    /**
     * Same guards and start sequence as GalleryImageSaver.startDownload, but the bytes are written
     * by saveImageToPicturesDir.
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

        ByteArrayRequest imageRequest = new ByteArrayRequest(imgUrl, dataValue -> {
            saveImageToPicturesDir(context, fileName, dataValue);
        }, error -> broadcastImageError(context, error));

        RequestQueueManager.getInstance(context.getApplicationContext()).addToRequestQueue(imageRequest);
    }

    /**
     * Records the pending action before the start broadcast, the reverse of startDownload. A null
     * context or blank link returns before both.
     */
    public void startVideoDownload(Context context, String linkVideo, String videoFileName, ClickEventKey pendingAction) {
        if (context == null) {
            return;
        }
        if (!AppUtils.getInstance().isNotBlank(linkVideo)) {
            return;
        }

        AppConfig.getInstance().setPendingAction(pendingAction);
        context.sendBroadcast(new Intent("wallpaper.hinhnen.anime.animewallpaperscl1"));

        ByteArrayRequest videoRequest = new ByteArrayRequest(linkVideo, dataValue -> {
            saveVideoToFilesDir(context, videoFileName, linkVideo, dataValue);
        }, error -> broadcastVideoError(context, error));

        RequestQueueManager.getInstance(context.getApplicationContext()).addToRequestQueue(videoRequest);
    }

    public void downloadImage(Context context, String imgUrl, ClickEventKey pendingAction) {
        String fileName = FileNameUtils.getInstance().getFileNameFromUrl(imgUrl);
        startDownload(context, imgUrl, fileName, pendingAction);
    }

    /**
     * Always uses the name "file_data.<extension>", so the Pictures folder holds one such file per
     * extension. If getExtensionFromString returns "png", any earlier file_data.png is deleted and
     * the download writes a new one. The delete happens before the request is queued, so a failed
     * download leaves no file of that name.
     */
    public void replaceAndDownloadImage(Context context, String imgUrl, ClickEventKey pendingAction) {
        String extension = FileNameUtils.getInstance().getExtensionFromString(context, imgUrl);
        String fileName = "file_data." + extension;
        File imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

        if (imageFile.exists()) {
            boolean deleted = imageFile.delete(); // Delete the file if it exists
            LogHelper.getInstance().logMessage("delete file:" + deleted);
        }

        startDownload(context, imgUrl, fileName, pendingAction);
    }
}
