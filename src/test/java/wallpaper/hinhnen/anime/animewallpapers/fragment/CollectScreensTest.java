/*
 * Checks the bookmark, history and menu screens reached from Home, with MainActivity launched
 * against the content server before each test. Each collection test first fills its list through
 * the viewer, then goes back to Home and opens the list. grid returns the adapter of whichever
 * screen is showing. cell waits until a row is bound, and openCell taps it and checks that the
 * viewer opened on the expected image. press clicks a dialog button and idles the main looper, so
 * click handlers run before the next assertion.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookmarkAdapter;
import app.adapters.HistoryAdapter;

import com.google.android.ump.UserMessagingPlatform;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import viewmodel.AppViewModel;
import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CollectScreensTest {

    private MainActivity activity;
    private AppViewModel viewModel;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer(null);
        activity = AppTestSupport.launch().get();
        viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        // Tests start only once the view model has loaded its request channels.
        AppTestSupport.waitUntil(() -> viewModel.getRequestChannels().getValue() != null);
    }

    @After
    public void stop() {
        AppTestSupport.stopServer();
    }

    private RecyclerView.Adapter<?> grid() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Returns null while the current screen has no recycler_view.
        return list == null ? null : list.getAdapter();
    }

    private View cell(int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> {
            // Idles 20 ms on each poll so the list can lay out the row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Back from the viewer or a list to Home.
    private void back() throws Exception {
        activity.onBackPressed();
        AppTestSupport.waitUntil(() -> AppTestSupport.screen(activity) instanceof HomeFragment);
    }

    // Tapping a cell of the list opens the viewer with that image first.
    private void openCell(int position, String id) throws Exception {
        // Bookmark cells are opened through idBtnDelete, and cells of other lists through
        // action_bt.
        cell(position).findViewById(grid() instanceof BookmarkAdapter ? R.id.idBtnDelete : R.id.action_bt).performClick();
        AppTestSupport.waitUntil(() -> AppTestSupport.screen(activity) instanceof DetailListImageHeightFragment
                && id.equals(((DetailListImageHeightFragment) AppTestSupport.screen(activity)).idImage));
        // The navigation controller must also be on the viewer destination.
        assertEquals(R.id.detailFragment, Navigation.findNavController(activity, R.id.fragment_main).getCurrentDestination().getId());
    }

    @Test
    public void bookmarksShowNewestFirstAndOpenOne() throws Exception {
        DetailListImageHeightFragment viewer = AppTestSupport.openViewer(activity, 0);
        activity.findViewById(R.id.btn_bookmark).performClick();
        // Bookmarks the first image, red.
        AppTestSupport.waitUntil(() -> viewer.isBookmarked && viewer.bookmarks != null && viewer.bookmarks.size() == 1);
        viewer.binding.viewPager.setCurrentItem(1);
        // After paging, green shows as not bookmarked; it is then bookmarked too.
        AppTestSupport.waitUntil(() -> "green".equals(viewer.idImage) && !viewer.isBookmarked);
        activity.findViewById(R.id.btn_bookmark).performClick();
        back();
        activity.findViewById(R.id.favorites_button).performClick();
        AppTestSupport.waitUntil(() -> grid() instanceof BookmarkAdapter && grid().getItemCount() == 2);
        // The list is newest first, so green, bookmarked last, leads.
        assertEquals("green", ((BookmarkAdapter) grid()).items.get(0).idImage);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        ((BookmarkFragment) AppTestSupport.screen(activity)).setLoadingVisible(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        // Cell 1 is red, the older bookmark.
        openCell(1, "red");
    }

    @Test
    public void viewedImagesAreListedOpenedAndClearedOnlyAfterConfirming() throws Exception {
        // Opening two images records two history entries.
        AppTestSupport.openViewer(activity, 0);
        back();
        AppTestSupport.openViewer(activity, 1);
        back();
        activity.findViewById(R.id.discover_button).performClick();
        AppTestSupport.waitUntil(() -> grid() instanceof HistoryAdapter && grid().getItemCount() == 2);
        View clear = activity.findViewById(R.id.btn_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Gives any background delete time to land, so the unchanged count shows that cancelling
        // cleared nothing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid().getItemCount());
        openCell(1, ((HistoryAdapter) grid()).items.get(1).idImage);
        activity.onBackPressed();
        // Opening an entry again and coming back still leaves two entries.
        AppTestSupport.waitUntil(() -> grid() instanceof HistoryAdapter && grid().getItemCount() == 2);

        activity.findViewById(R.id.btn_clear).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitUntil(() -> grid().getItemCount() == 0);
        // Confirming clears the list and shows the empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void menuShowsVersionAndStartsFeedbackRateChannelAndPrivacy() throws Exception {
        activity.findViewById(R.id.recommend_button).performClick();
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.version_text) != null);
        assertEquals("v8.0", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        while (shadowOf(activity).getNextStartedActivity() != null) ;

        activity.findViewById(R.id.feedback_button).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling feedback starts nothing, while confirming starts a mail intent to the
        // feedback address.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.feedback_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.rate_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the rate dialog opens this app's store page.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.request_anime_button).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("https://example.invalid/b", shadowOf(activity).getNextStartedActivity().getDataString());

        int shown = UserMessagingPlatform.privacyOptionsShown;
        activity.findViewById(R.id.privacy_button).performClick();
        // Each tap on privacy shows the privacy options exactly once.
        assertEquals(shown + 1, UserMessagingPlatform.privacyOptionsShown);
    }
}
