/*
 * Runs the two image download helpers against a local HTTP server that answers every path with
 * five fixed bytes, then checks what each leaves behind: the MediaStore row and its bytes, or the
 * file under the app's Pictures folder, plus the broadcast each sends on finishing or failing.
 * Each test starts a helper and then blocks in await, which idles the main looper until a
 * broadcast with the expected action appears. The success tests also check the click key each
 * helper hands to AppConfig as its pending action.
 */
package app.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import app.model.ClickEventKey;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class DownloadBroadcastTest {

    /**
     * Prefix of every broadcast action the helpers send; each test appends its helper's suffix.
     */
    private static final String APP = "wallpaper.hinhnen.anime.animewallpapers";
    private static final byte[] IMAGE = {1, 2, 3, 4, 5};
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Loopback on port 0, so the system picks a free port, which base reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets status 200 with IMAGE as body, whatever its path or query, so the
        // test file names only shape the names the helpers give their output.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, IMAGE.length);
            exchange.getResponseBody().write(IMAGE);
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/img/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void galleryImageSaverWritesTheBytesIntoMediaStore() throws Exception {
        Uri images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // An empty cursor, so any query the saver runs on the images collection finds no rows.
        resolver.setCursor(images, new BaseCursor() {
            @Override public boolean moveToNext() { return false; }
            @Override public void close() { }
        });
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The bytes the saver writes to the row it inserted land in saved, as the assertion on
        // IMAGE confirms.
        resolver.registerOutputStream(Uri.withAppendedPath(images, "1"), saved);

        GalleryImageSaver.getInstance().saveImage(app, base + "cat.png", ClickEventKey.KEY_DOWNLOAD_CLICKED);

        await(APP + "Image_DM_PublicDir_Utils");
        assertEquals("cat.png", resolver.getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DISPLAY_NAME));
        assertArrayEquals(IMAGE, saved.toByteArray());
        // The saver ends by updating IS_PENDING to 0 on the row it inserted.
        assertEquals(0, resolver.getUpdateStatements().get(0).getContentValues().get(MediaStore.Images.Media.IS_PENDING));
        assertEquals(ClickEventKey.KEY_DOWNLOAD_CLICKED, AppConfig.getInstance().getPendingAction());
    }

    @Test
    public void mediaDownloaderWritesThePicturesFileAndBroadcastsItsPath() throws Exception {
        // The query string does not reach the saved name: the file is written as file_data.jpg, as
        // the assertions below show.
        MediaDownloader.getInstance().replaceAndDownloadImage(app, base + "dog.jpg?v=2", ClickEventKey.KEY_SHARE_CLICKED);

        String path = await(APP + "Image_DM_FileDir_Utils").getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED");
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "file_data.jpg").getPath(), path);
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(path).toPath()));
        assertEquals(ClickEventKey.KEY_SHARE_CLICKED, AppConfig.getInstance().getPendingAction());
    }

    @Test
    public void failedDownloadBroadcastsItsMessage() throws Exception {
        // Binding port 0 and closing at once leaves a loopback port with no listener, so the
        // download's connect is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        MediaDownloader.getInstance().downloadImage(app, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/a.jpg", ClickEventKey.KEY_FOLDER_AUTO_CLICKED);

        String message = await(APP + "cl2").getStringExtra("dm_2");
        // The message doubles as the failure text, so a mismatch prints what was broadcast.
        assertTrue(message, message.contains("Connect"));
    }

    /**
     * Polls up to 1000 rounds of 10 ms: each round runs the main looper's queued tasks so pending
     * broadcasts go out, then scans every broadcast sent so far and returns the first with the
     * action; a miss after the last round fails the test.
     */
    private Intent await(String action) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no broadcast " + action);
    }
}
