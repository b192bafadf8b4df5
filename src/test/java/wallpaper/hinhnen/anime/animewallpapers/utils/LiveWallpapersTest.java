/*
 * Robolectric tests of the two live wallpaper services, run through their engines the way the
 * system would: created, given a 1080 by 1920 surface, made visible and advanced on the main
 * looper. freshSettings clears both settings singletons, so values written through
 * ImgForAutoAndroidStorage in one test never reach another, and writes a small clip.mp4 into the
 * video folder. Settings are written first, then start() brings up the engine and returns libGDX's
 * application listener, which is cast to the slideshow or video class to inspect. Hiding and
 * showing the engine again then checks what a resume reloads.
 */
package wallpaper.hinhnen.anime.animewallpapers.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.ShaderSlideshow;
import app.helpers.VideoWallpaper;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoAndroidStorage;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpapersTest {

    /**
     * Folder under the app's files dir where the video wallpaper looks up the stored video name;
     * the path it reports stays relative to it.
     */
    private static final String VIDEO_DIR = "wallpaper_livewallpaper.hinhnen.anime.animewallpapers";
    private final Context context = RuntimeEnvironment.getApplication();
    private ImgForAutoAndroidStorage storage;
    private WallpaperService.Engine engine;

    @Before
    public void freshSettings() throws Exception {
        // Both singletons are dropped so the next getInstance builds them from the current test's
        // files rather than carrying over the last test's values.
        ImgForAutoAndroidStorage.instance = null;
        ImgForAutoGdxStorage.instance = null;
        storage = ImgForAutoAndroidStorage.getInstance(context);
        File videoDir = new File(context.getFilesDir(), VIDEO_DIR);
        videoDir.mkdirs();
        Files.write(new File(videoDir, "clip.mp4").toPath(), new byte[] {0, 0, 0, 24});
    }

    private Object start(Class<? extends WallpaperService> service) {
        engine = Robolectric.setupService(service).onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        // 500 ms of looper time lets the engine create the listener and draw its first frame
        // before the caller inspects it.
        runFor(500);
        return Gdx.app.getApplicationListener();
    }

    // The texture on unit 0, where the slideshow draws the current image.
    private static int drawnTexture() {
        IntBuffer bound = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_TEXTURE_BINDING_2D, bound);
        return bound.get(0);
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void slideshowMovesToTheNextFolderImageWithTheStoredEffect() throws Exception {
        byte[] png;
        try (InputStream in = context.getAssets().open("luma_mobile/luma_img_30.png")) {
            png = in.readAllBytes();
        }
        for (String name : new String[] {"a.png", "b.png", "other.png"}) {
            Files.write(new File(context.getFilesDir(), name).toPath(), png);
        }
        // other.png is on disk but not in the visible list, so only a.png and b.png become
        // textures.
        storage.setVisibleList(Arrays.asList("a.png", "b.png"));
        storage.setImageDisplayDuration(1f);
        storage.setDurationAnimation(0.5f);
        FragImgModel effect = new Gson().fromJson("{\"vl_key\":[{\"key\":\"dm_strength\",\"value\":0.3}]}", FragImgModel.class);
        storage.setCurrentModel(effect);

        ShaderSlideshow slideshow = (ShaderSlideshow) start(AutoWallpaperService.class);
        assertEquals(2, slideshow.textures.size());
        assertEquals(effect, slideshow.shaderModel);
        assertTrue(slideshow.shaderProgram.hasUniform("dm_strength"));
        assertEquals(((Texture) slideshow.textures.get(0)).getTextureObjectHandle(), drawnTexture());

        runFor(1500);
        assertEquals(((Texture) slideshow.textures.get(1)).getTextureObjectHandle(), drawnTexture());

        // Hiding and showing again must reuse the loaded textures: the count of managed textures
        // stays unchanged.
        int loaded = Texture.getNumManagedTextures();
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        runFor(100);
        assertEquals(loaded, Texture.getNumManagedTextures());
    }

    @Test
    public void noStoredVideoPlaysNothingUntilTheResumeFlagReloadsOnce() {
        VideoWallpaper video = (VideoWallpaper) start(LiveVidWallpaperService.class);
        assertNull(video.videoPath);
        assertFalse(video.videoPlayer.isPlaying());

        engine.onVisibilityChanged(false);
        // Written while the engine is hidden, so only the next visibility change can pick the
        // video up.
        storage.setLiveVideoName("clip.mp4");
        storage.enableResumeVideo();
        engine.onVisibilityChanged(true);
        runFor(100);
        assertEquals(VIDEO_DIR + "/clip.mp4", video.videoPath);
        assertTrue(video.videoPlayer.isPlaying());
        // The resume flag set through the Android storage reads false through the Gdx storage
        // afterwards, so the reload happens once.
        assertFalse(ImgForAutoGdxStorage.getInstance().isResumeVideoEnabled());
    }
}
