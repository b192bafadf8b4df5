package wallpaper.hinhnen.anime.animewallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.helpers.AppConfig;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.fragment.DetailListImageHeightFragment;
import wallpaper.hinhnen.anime.animewallpapers.fragment.HomeFragment;

/**
 * Starts the app as its host would: the content server stand-in with the sample content, the remote-config
 * setting pointed at it, and MainActivity launched; then runs the main looper until a condition holds.
 */
public final class AppTestSupport {

    /**
     * Each entry names a class whose static field is set to null; the field is instance unless a #
     * names another.
     */
    private static final String[] SINGLETONS = {
            "androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory#sInstance", // it keeps the first Application
            "app.helpers.TextureIndexCache", "app.helpers.GalleryImageSaver", "app.helpers.MediaDownloader",
            "network.RequestQueueManager", "com.google.firebase.remoteconfig.FirebaseRemoteConfig",
            "wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.MyRoomDatabase",
            "wallpaper.hinhnen.anime.animewallpapers.data.WeekImageDataSource",
            "wallpaper.hinhnen.anime.animewallpapers.data.WeekAllRepository",
            "wallpaper.hinhnen.anime.animewallpapers.data.TagImageDataSource",
            "wallpaper.hinhnen.anime.animewallpapers.data.TrendRemoteRepository",
            "wallpaper.hinhnen.anime.animewallpapers.data.RequestAnimeDataSource",
            "wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoAndroidStorage",
            "wallpaper.hinhnen.anime.animewallpapers.data.FragImgRemoteRepository",
            "wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage",
            "wallpaper.hinhnen.anime.animewallpapers.data.AlbumRemoteRepository",
            "wallpaper.hinhnen.anime.animewallpapers.data.UuidPrefs",
            "wallpaper.hinhnen.anime.animewallpapers.data.RewardedAdsStorage",
            "wallpaper.hinhnen.anime.animewallpapers.data.ReviewPrefs",
            "wallpaper.hinhnen.anime.animewallpapers.data.ImageDataSource",
            "wallpaper.hinhnen.anime.animewallpapers.data.SearchAllRepository",
            "wallpaper.hinhnen.anime.animewallpapers.data.RandomImagePrefs",
            "wallpaper.hinhnen.anime.animewallpapers.data.TrendRandomImagePrefs",
            "wallpaper.hinhnen.anime.animewallpapers.data.LiveVideoDataSource"};

    /**
     * Kept after startServer so tests can read its address and stopServer can stop it.
     */
    public static ContentServer server;

    private AppTestSupport() {
    }

    /**
     * Serves the sample content and points the remote config at its document (or at the given one).
     */
    public static void startServer(String remoteConfigUrl) throws Exception {
        for (String name : SINGLETONS) {
            // Appending #instance and splitting picks the field: app.helpers.MediaDownloader gives
            // [app.helpers.MediaDownloader, instance], while an entry already holding #sInstance
            // gives [class, sInstance, instance], whose third part is ignored.
            String[] classAndField = (name + "#instance").split("#");
            Field field = Class.forName(classAndField[0]).getDeclaredField(classAndField[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        AppConfig.getInstance().clear(); // its lists and page cache outlive one test's activity
        Field paths = FileProvider.class.getDeclaredField("sCache"); // it keeps the first test's folders
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Serves files from stubs/content, a path relative to the working directory.
        server = new ContentServer(new File("stubs/content"), 0);
        // A null argument means this server's sample remote_config.json; the property is in place
        // before launch starts the activity.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY,
                remoteConfigUrl != null ? remoteConfigUrl : server.address() + "remote_config.json");
    }

    public static void stopServer() {
        // Skips the stop when no server was ever created in this JVM.
        if (server != null) server.stop();
    }

    public static ActivityController<MainActivity> launch() {
        // setup runs the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Runs the main looper, giving the network threads time, until the condition holds (10 s at most).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock deadline; the condition gets one more check after it passes before the
        // assertion fails.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idleFor moves the looper clock 20 ms ahead and runs every task due by then, so
            // delayed posts fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives network threads real time to post their results before the next round.
            Thread.sleep(5);
        }
    }

    /** The screen the navigation host shows. */
    public static Fragment screen(MainActivity activity) {
        // The primary navigation fragment of the child manager under R.id.fragment_main is the
        // destination now shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the image at position on Home's New tab and waits for the viewer, which shows that image first. */
    public static DetailListImageHeightFragment openViewer(MainActivity activity, int position) throws InterruptedException {
        // The view holder stays null until the list has laid out that position, so this waits for
        // Home and its list to be shown and filled that far.
        waitUntil(() -> screen(activity) instanceof HomeFragment && screen(activity).getView() != null
                && ((RecyclerView) screen(activity).getView().findViewById(R.id.image_list)).findViewHolderForAdapterPosition(position) != null);
        View item = ((RecyclerView) screen(activity).getView().findViewById(R.id.image_list)).findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.btn_action).performClick();
        // The viewer counts as open only once its idImage is set.
        waitUntil(() -> screen(activity) instanceof DetailListImageHeightFragment && ((DetailListImageHeightFragment) screen(activity)).idImage != null);
        return (DetailListImageHeightFragment) screen(activity);
    }
}
