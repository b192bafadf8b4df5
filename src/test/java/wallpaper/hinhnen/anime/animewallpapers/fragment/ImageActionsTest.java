/*
 * Robolectric tests that drive the image viewer's download, set-wallpaper and share buttons
 * against the content server, plus the legacy gallery save called directly. openViewer sets the
 * shared activity and shadow fields, so every test that taps a button calls it first; the
 * rewarded-ad counter is raised before launch so a test can start either inside or past the free
 * actions. In the viewer btn_home downloads, btn_apply sets the wallpaper and btn_preview shares.
 * Results are read from Robolectric shadows: started activities, toasts, broadcasts, the content
 * resolver and the wallpaper manager.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wallpaper.hinhnen.anime.animewallpapers.AppTestSupport.waitUntil;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.helpers.GalleryImageSaver;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import contentserver.ContentServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.RewardedAdsStorage;

/** The image viewer's actions (download, wallpaper, share) and the rewarded-ad gate in front of them. */
@RunWith(RobolectricTestRunner.class)
public class ImageActionsTest {

    /**
     * Holds the symlinked copy of the content tree that the failed-download test serves without
     * its images.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MainActivity activity;
    ShadowActivity shadow;
    /**
     * Started only by failedDownloadShowsItsErrorInTheOverlay, so stop() shuts it down only when
     * it was set.
     */
    ContentServer imageless;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer(null);
    }

    @After
    public void stop() {
        AppTestSupport.stopServer();
        if (imageless != null) imageless.stop();
    }

    /** Home, then the first New image in the viewer; the gate's counter set to the given count first. */
    void openViewer(int actionsDone) throws Exception {
        // The counter lives in the RewardedAdsStorage singleton for the application, so it must be
        // raised before the viewer reads it.
        for (int i = 0; i < actionsDone; i++) RewardedAdsStorage.getInstance(RuntimeEnvironment.getApplication()).incrementRewardedAds();
        activity = AppTestSupport.launch().get();
        shadow = shadowOf(activity);
        AppTestSupport.openViewer(activity, 0);
    }

    static byte[] red() throws Exception {
        // The path is relative to the working directory and points at the image the content server
        // serves first, so saved, shared and set bytes are compared with it.
        return Files.readAllBytes(Paths.get("stubs/content/img/red.png"));
    }

    static boolean broadcast(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().equals("wallpaper.hinhnen.anime.animewallpapers" + action));
    }

    /** The permissions the download asks for on this SDK, granted. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /** The share chooser's image, checked as the receiving app would read it. */
    void awaitSharedImage() throws Exception {
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The image sits in the ACTION_SEND intent wrapped inside the chooser, not in the chooser
        // itself.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the content URI through the resolver proves it resolves to the full downloaded
        // bytes, not only that it was attached.
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            assertArrayEquals(red(), in.readAllBytes());
        }
    }

    @Test
    public void downloadPutsTheImageInTheGallery() throws Exception {
        grantStorage();
        // Robolectric has no MediaStore provider: its resolver records the insert and takes the written bytes
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // A cursor with no rows answers every query on the images collection, so the saver finds
        // nothing already stored there.
        resolver.setCursor(images, new BaseCursor() {
            @Override public boolean moveToNext() { return false; }
            @Override public void close() { }
        });
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The shadow resolver answers the first insert with id 1, so bytes written to that URI
        // land in saved.
        resolver.registerOutputStream(Uri.withAppendedPath(images, "1"), saved);
        openViewer(0);
        tap(R.id.btn_home);
        waitUntil(() -> activity.getString(R.string.succeeded_to_download_image).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("red.png", resolver.getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DISPLAY_NAME));
        assertArrayEquals(red(), saved.toByteArray());
    }

    @Test
    public void beforeAndroidQTheImageIsWrittenOnceToCameraAndScanned() throws Exception {
        // Called directly, since the flow under test is the pre-Q one: a file under DCIM/Camera,
        // handed to the media scanner, with no MediaStore insert.
        GalleryImageSaver.getInstance().saveImageLegacy(RuntimeEnvironment.getApplication(), red(), "red.png");
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/red.png");
        assertArrayEquals(red(), Files.readAllBytes(file.toPath()));
        assertEquals(java.util.Collections.singleton(file.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void setsHomeThenLockThenBothAfterTheCrop() throws Exception {
        openViewer(0);
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        // One row per button, {home set, lock set}: positive sets home only, negative lock only,
        // neutral both.
        boolean[][] homeAndLock = {{true, false}, {false, true}, {true, true}};
        for (int i = 0; i < 3; i++) {
            // Clears the wallpapers set in the last round, so only this button's targets are
            // non-null.
            ShadowWallpaperManager.reset();
            tap(R.id.btn_apply);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
            Intent crop = shadow.getNextStartedActivityForResult().intent;
            Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
            Intent cropped = shadowOf(cropper).getResultIntent();
            shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);
            waitUntil(() -> activity.getString(R.string.succeeded_to_set_wallpaper).equals(ShadowToast.getTextOfLatestToast()));
            // Cleared so the next round's wait can pass only on a new success toast, not on this
            // one.
            ShadowToast.reset();
            Bitmap home = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
            Bitmap lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK);
            assertEquals("button " + i, homeAndLock[i][0], home != null);
            assertEquals("button " + i, homeAndLock[i][1], lock != null);
            // Whichever wallpaper was set must be the cropped image, as tall as the crop's
            // reported output.
            assertEquals(UCrop.getOutputImageHeight(cropped), (home != null ? home : lock).getHeight());
        }
    }

    @Test
    public void shareHandsOnTheDownloadedImage() throws Exception {
        openViewer(0);
        tap(R.id.btn_preview);
        awaitSharedImage();
    }

    @Test
    public void afterTheFreeActionsTheAdComesFirst() throws Exception {
        openViewer(2);
        tap(R.id.btn_preview); // the third free action
        awaitSharedImage();
        tap(R.id.btn_preview);
        // The fourth action opens the reward dialog and must not start the share until the ad flow
        // has ended.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogRewardAdFragment") != null);
        assertNull(shadow.peekNextStartedActivity());
        // Five seconds of main-looper time are enough here for the ad flow to finish by itself and
        // release the share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitSharedImage();
        assertEquals(0, RewardedAdsStorage.getInstance(activity).getRewardedAds()); // the reward starts the count again
    }

    @Test
    public void cancellingTheAdDialogDropsTheAction() throws Exception {
        openViewer(3);
        tap(R.id.btn_preview);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogRewardAdFragment") != null);
        // Cancel on the reward dialog; ten seconds later no share has started and no "cl1"
        // broadcast was sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadow.peekNextStartedActivity());
        assertFalse(broadcast("cl1"));
    }

    @Test
    public void failedDownloadShowsItsErrorInTheOverlay() throws Exception {
        // the same content without its images
        for (File file : new File("stubs/content").listFiles()) {
            // Links every entry but img into the temporary folder, so the second server offers the
            // same content with no images behind it.
            if (!file.getName().equals("img")) Files.createSymbolicLink(folder.getRoot().toPath().resolve(file.getName()), file.getAbsoluteFile().toPath());
        }
        imageless = new ContentServer(folder.getRoot(), 0);
        // Points the remote config at the second server, so the viewer's image URLs lead to files
        // that are missing there.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, imageless.address() + "remote_config.json");
        grantStorage();
        openViewer(0);
        tap(R.id.btn_home);
        TextView status = activity.binding.controls.statusText;
        waitUntil(() -> broadcast("cl2") && status.getVisibility() == View.VISIBLE);
        // Runs any pending updates before the overlay's text is read, since the broadcast and the
        // visibility may come before the text is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.volley.ClientError", status.getText().toString()); // Volley's error for a 404
    }
}
