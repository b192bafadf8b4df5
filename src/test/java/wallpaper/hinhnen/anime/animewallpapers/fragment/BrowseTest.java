/*
 * Drives MainActivity through Robolectric from Home to the album, tag, search, week, live and
 * viewer screens, with a local content server started before each test. Helpers wait on a screen's
 * RecyclerView until its adapter holds the expected count and row 0 is bound, and then tap views
 * inside rows. The helpers build on each other: search calls openSearch, which calls launchHome.
 * Tests that alter content call serveCopy first, so a served file can be changed or removed
 * mid-test. Some tests reach into fragments, adapters and the live wallpaper engine to check their
 * state directly.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wallpaper.hinhnen.anime.animewallpapers.AppTestSupport.waitUntil;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.DetailAdapter;
import app.adapters.ImageAdapter;
import app.adapters.SearchAdapter;
import app.helpers.TextureIndexCache;
import app.helpers.VideoWallpaper;
import app.model.ViewType;

import com.badlogic.gdx.Gdx;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;
import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.MyRoomDatabase;
import wallpaper.hinhnen.anime.animewallpapers.models.DetailWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGWithAdModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.LiveVidWallpaperService;

/** The browsing screens, reached from Home by taps, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Folder of the tag that openBigTag reaches; its pages are files named by page number, such as
     * 1.json for page 1.
     */
    static final String BIG_TAG = "tag_nor/-1547014703/";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MainActivity activity;
    /**
     * Second server, set only by serveCopy and stopped after the test.
     */
    ContentServer copy;
    Path content;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer(null);
    }

    @After
    public void stop() {
        AppTestSupport.stopServer();
        if (copy != null) copy.stop();
    }

    /** Serves a copy of the sample content, which a test then changes as the server's content would change. */
    void serveCopy() throws Exception {
        Path from = Paths.get("stubs/content");
        content = folder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // The cast lets a for-each loop run over the stream's iterator. Directories are
            // skipped and recreated by createDirectories, because Files.copy needs the parent to
            // exist.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = content.resolve(from.relativize(file).toString());
                Files.createDirectories(to.getParent());
                Files.copy(file, to);
            }
        }
        copy = new ContentServer(content.toFile(), 0);
        // From here on the app reads its remote config from the copy rather than from the default
        // server.
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, copy.address() + "remote_config.json");
    }

    Fragment screen() {
        return AppTestSupport.screen(activity);
    }

    <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    boolean shows(Class<?> screen, int listId, int items) {
        // Returns false until the expected screen is current and has a view, so waitUntil keeps
        // polling through navigation.
        if (!screen.isInstance(screen()) || screen().getView() == null) return false;
        RecyclerView list = screen().getView().findViewById(listId);
        // Requiring row 0 to be bound means a following tap on that row will find it.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == items && list.findViewHolderForAdapterPosition(0) != null;
    }

    void tap(int listId, int position, int viewId) {
        RecyclerView list = screen().getView().findViewById(listId);
        // Throws if the row is not bound yet, so callers wait with shows first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    boolean overlayShown() {
        // Tests treat top_controls as the loading overlay: a load has ended once it is hidden.
        return find(R.id.top_controls).getVisibility() == View.VISIBLE;
    }

    void launchHome() throws Exception {
        activity = AppTestSupport.launch().get();
        // Home lists three images from the sample content.
        waitUntil(() -> shows(HomeFragment.class, R.id.image_list, 3));
    }

    // The viewer, from the first image of Home's list.
    void openViewer() throws Exception {
        launchHome();
        tap(R.id.image_list, 0, R.id.btn_action);
        waitUntil(() -> shows(DetailListImageHeightFragment.class, R.id.rv_info, 3));
    }

    void openSearch() throws Exception {
        launchHome();
        find(R.id.categories_tab).performClick();
        // The search view exists only once the categories tab has been built.
        waitUntil(() -> find(R.id.search_view) != null);
        find(R.id.search_view).performClick();
    }

    void search(String keyword, int results) throws Exception {
        openSearch();
        // Before any typing, the search screen lists all seven entries.
        waitUntil(() -> shows(SearchFragment.class, R.id.recycler_view, 7));
        EditText input = find(R.id.search_input);
        input.requestFocus();
        input.setText(keyword);
        // The list then shrinks to the entries that match the keyword.
        waitUntil(() -> shows(SearchFragment.class, R.id.recycler_view, results));
    }

    DetailAlbTagFragment openBigTag() throws Exception {
        // Only one entry matches Redhead; its tag shows 100 images on page 0.
        search("Redhead", 1);
        tap(R.id.recycler_view, 0, R.id.thumb);
        waitUntil(() -> shows(DetailAlbTagFragment.class, R.id.recycler_view, 100) && !overlayShown());
        return (DetailAlbTagFragment) screen();
    }

    void pickPage(int page) {
        find(R.id.page_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView pages = dialog.getListView();
        // Selects the row for the page, then the positive button confirms the choice.
        pages.performItemClick(pages.getAdapter().getView(page, null, pages), page, page);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void allAlbumsThenAnAlbum() throws Exception {
        launchHome();
        find(R.id.categories_button).performClick();
        // Four albums are listed; the second, Green, holds one image.
        waitUntil(() -> shows(StoreAllFragment.class, R.id.recycler_view, 4));
        tap(R.id.recycler_view, 1, R.id.image);
        waitUntil(() -> shows(DetailAlbTagFragment.class, R.id.recycler_view, 1));
        assertEquals("Green", ((TextView) find(R.id.title_text)).getText().toString());
    }

    @Test
    public void searchMatchesTwoAndOpensOne() throws Exception {
        search("Red", 2);
        RecyclerView list = find(R.id.recycler_view);
        // The two matches may come in either order, so the row named Red is located first.
        int red = "Red".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString()) ? 0 : 1;
        tap(R.id.recycler_view, red, R.id.thumb);
        waitUntil(() -> shows(DetailAlbTagFragment.class, R.id.recycler_view, 1));
    }

    @Test
    public void pagePickerPagesThroughABigTag() throws Exception {
        openBigTag();
        assertEquals(View.VISIBLE, find(R.id.page_button).getVisibility());
        pickPage(1);
        // Page 1 of the big tag holds a single image.
        waitUntil(() -> shows(DetailAlbTagFragment.class, R.id.recycler_view, 1) && !overlayShown());
    }

    @Test
    public void weekFromCategories() throws Exception {
        launchHome();
        find(R.id.categories_tab).performClick();
        waitUntil(() -> find(R.id.week_list) != null && ((RecyclerView) find(R.id.week_list)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) find(R.id.week_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_container).performClick();
        // The first week lists two images under its own title.
        waitUntil(() -> shows(DetailWeekFragment.class, R.id.recycler_view, 2));
        assertEquals("Week 1", ((TextView) find(R.id.title_text)).getText().toString());
    }

    @Test
    public void tappedLiveVideoIsDownloadedChosenAndPlayedLooping() throws Exception {
        launchHome();
        find(R.id.live_button).performClick();
        waitUntil(() -> shows(LiveWallpapersFragment.class, R.id.recycler_view, 2) && !overlayShown());
        tap(R.id.recycler_view, 0, R.id.btn_thumb);
        // Waits for the download to finish and the chooser to start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser is asked to set this app's own live wallpaper service.
        assertEquals(new ComponentName(activity, LiveVidWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        String video = "wallpaper_livewallpaper.hinhnen.anime.animewallpapers/v1.mp4";
        // The downloaded file must match the served video byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/content/media/v1.mp4")),
                Files.readAllBytes(new File(activity.getFilesDir(), video).toPath()));

        WallpaperService.Engine engine = Robolectric.setupService(LiveVidWallpaperService.class).onCreateEngine();
        // The engine needs a surface size and to be visible before the player starts; idling half
        // a second lets it load.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        VideoWallpaper player = (VideoWallpaper) Gdx.app.getApplicationListener();
        // The stored video name and the player's path both point at the downloaded file.
        assertEquals("v1.mp4", ImgForAutoGdxStorage.getInstance().getLiveVideoName());
        assertEquals(video, player.videoPath);
        assertTrue(player.videoPlayer.isPlaying() && player.videoPlayer.isLooping());
        // Hiding the wallpaper pauses playback, and showing it again resumes it.
        engine.onVisibilityChanged(false);
        assertFalse(player.videoPlayer.isPlaying());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.videoPlayer.isPlaying());
    }

    @Test
    public void viewerPagesChipsBookmarksAndHistory() throws Exception {
        openViewer();
        TextView counter = find(R.id.tv_page);
        // The viewer opens on the first of three images.
        assertEquals("1/3", counter.getText().toString());
        ((ViewPager2) find(R.id.view_pager)).setCurrentItem(1);
        // On page two the counter reads 2/3, and the info list has two rows for that image.
        waitUntil(() -> "2/3".equals(counter.getText().toString()) && shows(DetailListImageHeightFragment.class, R.id.rv_info, 2));
        MyRoomDatabase db = MyRoomDatabase.getInstance(activity);
        LiveData<List<BookmarkModel>> bookmarks = db.bookmarkDao().getAllBookmarks();
        // Observed so the query keeps running while the test waits on it.
        bookmarks.observeForever(list -> { });
        find(R.id.btn_bookmark).performClick();
        // The first tap bookmarks green, the image now shown; the second tap removes it.
        waitUntil(() -> bookmarks.getValue() != null && bookmarks.getValue().size() == 1 && bookmarks.getValue().get(0).idImage.equals("green"));
        find(R.id.btn_bookmark).performClick();
        waitUntil(() -> bookmarks.getValue().isEmpty());
        LiveData<List<HistoryModel>> history = db.historyDao().observeAll();
        history.observeForever(list -> { });
        // History must hold only red, the image the viewer was opened on, and not the one paged
        // to.
        waitUntil(() -> history.getValue() != null && history.getValue().size() == 1 && history.getValue().get(0).idImage.equals("red"));
        // Row 1 of the info list is a tag; tapping its name opens that tag's two images under the
        // title #cute.
        tap(R.id.rv_info, 1, R.id.idInfoNameView);
        waitUntil(() -> shows(DetailAlbTagFragment.class, R.id.recycler_view, 2));
        assertEquals("#cute", ((TextView) find(R.id.title_text)).getText().toString());
    }

    @Test
    public void zoomShowsTheImage() throws Exception {
        openViewer();
        find(R.id.btn_set_wallpaper).performClick();
        // A loaded drawable together with the hidden overlay shows that the zoom load finished.
        waitUntil(() -> screen() instanceof ZoomImageFragment && ((android.widget.ImageView) find(R.id.image_view)).getDrawable() != null && !overlayShown());
    }

    @Test
    public void zoomOfAMissingImageEndsTheLoadingOverlay() throws Exception {
        serveCopy();
        // With red.png gone the zoom load fails, yet the overlay must still hide.
        Files.delete(content.resolve("img/red.png"));
        openViewer();
        find(R.id.btn_set_wallpaper).performClick();
        waitUntil(() -> screen() instanceof ZoomImageFragment && !overlayShown());
    }

    @Test
    public void pastTheEndPageGoesBackToPageZero() throws Exception {
        serveCopy();
        DetailAlbTagFragment tag = openBigTag();
        // Page 1 now reports 50 items but returns none, so picking it sends the fragment back to
        // page 0 and its 100 images.
        Files.write(content.resolve(BIG_TAG + "1.json"), "{\"total\": 50, \"data\": []}".getBytes());
        pickPage(1);
        waitUntil(() -> tag.pageNumber == 0 && shows(DetailAlbTagFragment.class, R.id.recycler_view, 100) && !overlayShown());
    }

    @Test
    public void failedLoadEndsTheLoadingOverlay() throws Exception {
        serveCopy();
        DetailAlbTagFragment tag = openBigTag();
        // With page 1 removed the request fails; the list is emptied and the overlay hides.
        Files.delete(content.resolve(BIG_TAG + "1.json"));
        pickPage(1);
        waitUntil(() -> tag.adapter.getItemCount() == 0 && !overlayShown());
    }

    @Test
    public void emptySearchListShowsItsMessage() throws Exception {
        serveCopy();
        // An empty list makes the search screen show the empty_list toast.
        Files.write(content.resolve("search_all.json"), "{\"total\": 0, \"data\": []}".getBytes());
        openSearch();
        waitUntil(() -> activity.getString(R.string.empty_list).equals(ShadowToast.getTextOfLatestToast()) && !overlayShown());
    }

    @Test
    public void lateColoursOfAnotherRowAreOnlyCached() throws Exception {
        search("Red", 2);
        RecyclerView list = find(R.id.recycler_view);
        SearchAdapter.SearchViewHolder row = (SearchAdapter.SearchViewHolder) list.findViewHolderForAdapterPosition(0);
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // Computes colours for an image other than the one the row shows; the palette is worked
        // out in the background.
        row.generatePalette("late.png", green);
        // getPrimaryIndex returns -1 until the colour is cached.
        waitUntil(() -> TextureIndexCache.getInstance().getPrimaryIndex("late.png") != -1);
        int late = TextureIndexCache.getInstance().getPrimaryIndex("late.png");
        // The late result is cached but must not be painted onto the row that asked for it.
        assertFalse(row.colorView.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.colorView.getBackground()).getColor() == late);
    }

    @Test
    public void adSlotWhoseAdIsMissingBindsNothing() throws Exception {
        launchHome();
        RecyclerView list = find(R.id.image_list);
        // Fresh adapters are bound to a single ad slot while no ad has been loaded; the test
        // passes if binding does not throw.
        ImageAdapter images = new ImageAdapter(screen());
        images.items.add(new ImageMGWithAdModel(ViewType.AD));
        images.onBindViewHolder(images.onCreateViewHolder(list, ViewType.AD.getValue()), 0);
        DetailAdapter details = new DetailAdapter(screen());
        details.items.add(new DetailWithAdModel(ViewType.AD));
        details.onBindViewHolder(details.onCreateViewHolder(list, ViewType.AD.getValue()), 0);
    }
}
