/*
 * Launches the whole app against the sample content and checks what shows: Home's list and loading
 * overlay, the Trend and Categories tabs, the dialogs two extra remote-config keys bring up, and
 * the review flow after enough counted actions. Each test starts the server itself, keeps the
 * activity in a field for the helpers, and the server is stopped after every test. items and
 * hasText give a plain answer for missing views, so waitUntil keeps polling while screens are
 * still being built.
 */
package wallpaper.hinhnen.anime.animewallpapers.activities;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.data.ReviewPrefs;
import wallpaper.hinhnen.anime.animewallpapers.fragment.HomeFragment;
import wallpaper.hinhnen.anime.animewallpapers.fragment.PageCategoriesFragment;
import wallpaper.hinhnen.anime.animewallpapers.fragment.PageTrendFragment;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    /**
     * Set by each start path; page and waitForDialogSaying read it.
     */
    private MainActivity activity;

    @After
    public void stop() {
        AppTestSupport.stopServer();
    }

    private MainActivity start() throws Exception {
        AppTestSupport.startServer(null);
        return activity = AppTestSupport.launch().get();
    }

    /**
     * Counts adapter items, not laid-out children; a missing list or adapter counts as 0 so waits
     * keep polling.
     */
    private static int items(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Depth first; a TextView matches only when its whole text equals text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Searches Home's child fragments, so Home must be the screen shown; on any other screen the
     * cast fails.
     */
    private <T extends Fragment> T page(Class<T> type) {
        HomeFragment home = (HomeFragment) AppTestSupport.screen(activity);
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The remote config of the sample content with one more key. */
    private void startWithConfig(String key, String value) throws Exception {
        // startServer runs first so its singleton reset and property write come before this test's
        // file replaces the property.
        AppTestSupport.startServer(null);
        // {server} is filled first so it is not mangled; then every remaining { gets the extra
        // pair, so each object in the file gains it, for example {"a": 1} becomes {"key": "value",
        // "a": 1}.
        String config = new String(Files.readAllBytes(new File("stubs/content/remote_config.json").toPath()))
                .replace("{server}", AppTestSupport.server.address()).replace("{", "{\"" + key + "\": \"" + value + "\", ");
        // A temp file, so the sample content's own remote_config.json stays untouched.
        File file = File.createTempFile("remote_config", ".json");
        Files.write(file.toPath(), config.getBytes());
        System.setProperty("remoteconfig.url", file.toURI().toString());
        activity = AppTestSupport.launch().get();
    }

    private void waitForDialogSaying(int messageId) throws Exception {
        String message = activity.getString(messageId);
        AppTestSupport.waitUntil(() -> {
            // The latest dialog shown in this test; its message view is found by
            // android.R.id.message.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog.isShowing() && text != null && message.contentEquals(text.getText());
        });
    }

    @Test
    public void homeShowsTheNewImagesAndTheOverlayWhileLoading() throws Exception {
        start();
        View overlay = activity.binding.controls.topControls;
        TextView status = activity.binding.controls.statusText;
        // The overlay ends in INVISIBLE, not GONE, once loading is over.
        AppTestSupport.waitUntil(() -> items(activity.findViewById(R.id.image_list)) == 3 && overlay.getVisibility() == View.INVISIBLE);
        // the overlay's text is written when it shows
        assertEquals(activity.getString(R.string.title_app), status.getText().toString());
    }

    @Test
    public void trendAndCategoriesTabsShowTheirFeeds() throws Exception {
        start();
        // Home's list must be filled before the tabs are tapped.
        AppTestSupport.waitUntil(() -> items(activity.findViewById(R.id.image_list)) == 3);
        activity.findViewById(R.id.trend_tab).performClick();
        AppTestSupport.waitUntil(() -> page(PageTrendFragment.class) != null && items(page(PageTrendFragment.class).binding.imageList) > 0);
        activity.findViewById(R.id.categories_tab).performClick();
        // Three albums and the week row text show that both lists on the Categories page loaded.
        AppTestSupport.waitUntil(() -> page(PageCategoriesFragment.class) != null
                && items(page(PageCategoriesFragment.class).binding.albumList) == 3
                && hasText(page(PageCategoriesFragment.class).binding.weekList, "Week 1 (Total: 2)"));
    }

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdate() throws Exception {
        startWithConfig("version_server_animewallpapers", "81");
        waitForDialogSaying(0x7f14013b);
    }

    @Test
    public void anotherPackageOnTheServerTellsThatTheAppMoved() throws Exception {
        startWithConfig("package_animewallpapers", "wallpaper.other.app");
        waitForDialogSaying(0x7f14013a);
    }

    @Test
    public void reviewIsAskedForAfterThirteenActions() throws Exception {
        // startServer first, because it resets the ReviewPrefs singleton; counts made before it
        // would go to the object it drops, and the thirteen below must reach the one the activity
        // reads.
        AppTestSupport.startServer(null);
        ReviewPrefs prefs = ReviewPrefs.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 13; i++) prefs.incrementReviewCount();
        activity = AppTestSupport.launch().get();
        AppTestSupport.waitUntil(() -> items(activity.findViewById(R.id.image_list)) == 3);
        // Play's own test double stands for the store's review service, which is not on this host
        activity.reviewManager = new FakeReviewManager(activity);
        activity.findViewById(R.id.recommend_button).performClick();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.recommend_button) == null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Home asks again; the flow runs and starts the count again below zero
        AppTestSupport.waitUntil(() -> ReviewPrefs.getInstance(activity).getReviewCount() == -10);
    }
}
