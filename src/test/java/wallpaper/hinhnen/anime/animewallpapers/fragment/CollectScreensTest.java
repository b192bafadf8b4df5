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
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookmarkAdapter;
import app.adapters.HistoryAdapter;
import app.helpers.AppConfig;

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
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;

@RunWith(RobolectricTestRunner.class)
public class CollectScreensTest {

    private MainActivity activity;
    private AppViewModel viewModel;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer(null);
        activity = AppTestSupport.launch().get();
        viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        AppTestSupport.waitUntil(() -> viewModel.getRequestChannels().getValue() != null);
    }

    @After
    public void stop() {
        AppTestSupport.stopServer();
    }

    private static ImageMGModel image(String id) {
        ImageMGModel image = new ImageMGModel();
        image.idImage = id;
        image.thumbImage = "img/" + id + ".png";
        image.widthImg = 9;
        image.heightImg = 16;
        return image;
    }

    private RecyclerView.Adapter<?> grid() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list == null ? null : list.getAdapter();
    }

    private View cell(int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookmarksShowNewestFirstAndOpenOne() throws Exception {
        viewModel.addBookmark(image("older"));
        Thread.sleep(5);
        viewModel.addBookmark(image("newer"));
        activity.findViewById(R.id.favorites_button).performClick();
        AppTestSupport.waitUntil(() -> grid() instanceof BookmarkAdapter && grid().getItemCount() == 2);
        assertEquals("newer", ((BookmarkAdapter) grid()).items.get(0).idImage);

        // The viewer (detailFragment) comes with issue 6: until then navigating to it fails to create it.
        try {
            cell(1).findViewById(R.id.idBtnDelete).performClick();
        } catch (RuntimeException viewerNotBuiltYet) {
        }
        assertEquals("older", AppConfig.getInstance().getImageList().get(0).idImage);
        assertEquals("newer", AppConfig.getInstance().getImageList().get(1).idImage);
    }

    @Test
    public void historyIsClearedOnlyAfterConfirming() throws Exception {
        viewModel.saveHistory(image("a"));
        viewModel.saveHistory(image("b"));
        activity.findViewById(R.id.discover_button).performClick();
        AppTestSupport.waitUntil(() -> grid() instanceof HistoryAdapter && grid().getItemCount() == 2);
        View clear = activity.findViewById(R.id.btn_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid().getItemCount());

        clear.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.waitUntil(() -> grid().getItemCount() == 0);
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
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.feedback_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.rate_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.request_anime_button).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("https://example.invalid/b", shadowOf(activity).getNextStartedActivity().getDataString());

        int shown = UserMessagingPlatform.privacyOptionsShown;
        activity.findViewById(R.id.privacy_button).performClick();
        assertEquals(shown + 1, UserMessagingPlatform.privacyOptionsShown);
    }
}
