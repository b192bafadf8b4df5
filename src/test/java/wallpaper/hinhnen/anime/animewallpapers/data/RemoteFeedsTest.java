package wallpaper.hinhnen.anime.animewallpapers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.helpers.AppConfig;
import app.model.TagType;
import callbacks.Callback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.models.*;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;

/** The ten feeds against the content server stand-in, with the remote config it serves. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFeedsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared app-wide object; tests call applyRemoteConfig on it before reading getContentServer,
     * the address handed to the feeds.
     */
    private final AppConfig config = AppConfig.getInstance();
    private ContentServer server;

    /** One delivery from a data source, which arrives on the main thread. */
    static class Result<T> implements Callback<T, Exception> {
        /**
         * Opened by the first delivery; later ones only raise calls, which error() checks.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T data;
        Exception error;
        int calls;
        public void onSuccess(T d) { data = d; calls++; done.countDown(); }
        public void onError(Exception e) { error = e; calls++; done.countDown(); }
        /**
         * Waits by running the main looper, since the delivery is posted there; fails if onError
         * ran.
         */
        T get() throws Exception { AppTestSupport.waitUntil(() -> done.getCount() == 0); assertEquals(null, error); return data; }
        /**
         * Requires exactly one delivery by the time the wait ends, then returns the message of the
         * error, which must be set.
         */
        String error() throws Exception { AppTestSupport.waitUntil(() -> done.getCount() == 0); assertEquals(1, calls); return error.getMessage(); }
    }

    @Before
    public void startServerAndFetchConfig() throws Exception {
        server = new ContentServer(new File("stubs/content"), 0);
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, server.address() + "remote_config.json");
        // Polls the task in real time; a false result means nothing was activated, and the setup
        // fails.
        Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        while (!fetch.isComplete()) Thread.sleep(5);
        assertTrue(fetch.getResult());
        // Clears the feed singletons so the getInstance calls in each test create new objects with
        // this test's preferences and server.
        ImageDataSource.instance = null; TrendRemoteRepository.instance = null; AlbumRemoteRepository.instance = null;
        FragImgRemoteRepository.instance = null; LiveVideoDataSource.instance = null; WeekAllRepository.instance = null;
        RequestAnimeDataSource.instance = null; SearchAllRepository.instance = null; TagImageDataSource.instance = null;
        WeekImageDataSource.instance = null; RandomImagePrefs.instance = null; TrendRandomImagePrefs.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newImagesPage() throws Exception {
        // Page 0 stamped now is inside the 30-minute keep period, so the feed asks for the first
        // page of new images.
        RandomImagePrefs.getInstance(context).setPage(0);
        RandomImagePrefs.getInstance(context).setTime(System.currentTimeMillis());
        config.applyRemoteConfig();
        Result<ImgAndCountSQLModel> r = new Result<>();
        ImageDataSource.getInstance(context).fetch(config.getContentServer(), r);
        // Image links come back as the server address plus their path.
        assertEquals(server.address() + "img/red.png", r.get().dataResponse.get(0).linkImage);
        assertEquals(3, r.data.total);
    }

    @Test
    public void trendPage() throws Exception {
        // The same for the trend feed, whose page is kept for 23 hours.
        TrendRandomImagePrefs.getInstance(context).setPage(0);
        TrendRandomImagePrefs.getInstance(context).setTime(System.currentTimeMillis());
        config.applyRemoteConfig();
        Result<ImgAndCountSQLModel> r = new Result<>();
        TrendRemoteRepository.getInstance(context).fetch(config.getContentServer(), r);
        assertEquals("yellow", r.get().dataResponse.get(0).idImage);
    }

    @Test
    public void albums() throws Exception {
        config.applyRemoteConfig();
        Result<AlbAndCountSQLModel> r = new Result<>();
        AlbumRemoteRepository.getInstance(context).fetch(config.getContentServer(), r);
        assertEquals(4, r.get().dataResponse.size());
        assertEquals("Yellow", r.data.dataResponse.get(3).nameAlbum);
    }

    @Test
    public void effects() throws Exception {
        config.applyRemoteConfig();
        Result<List<FragImgModel>> r = new Result<>();
        FragImgRemoteRepository.getInstance(context).fetch(config.getContentServer(), r);
        assertEquals("Wipe", r.get().get(1).nameFile);
        assertEquals("u_smooth", r.data.get(1).stringAndFloatModels.get(0).key);
    }

    @Test
    public void liveVideos() throws Exception {
        config.applyRemoteConfig();
        Result<LiveVidAndCountSQLModel> r = new Result<>();
        LiveVideoDataSource.getInstance(context).fetch(config.getContentServer(), r);
        assertEquals(server.address() + "media/v2.mp4", r.get().dataResponse.get(1).linkVideo);
    }

    @Test
    public void weeks() throws Exception {
        config.applyRemoteConfig();
        Result<WeekAndCountSQLModel> r = new Result<>();
        WeekAllRepository.getInstance(context).fetch(config.getContentServer(), r);
        assertEquals("Week 2", r.get().dataResponse.get(1).nameWeek);
        assertEquals(2, r.data.dataResponse.get(1).lsImageRecent.size());
    }

    @Test
    public void requestChannels() throws Exception {
        config.applyRemoteConfig();
        Result<List<RequestAnimeModel>> r = new Result<>();
        RequestAnimeDataSource.getInstance(context).fetch(config.getContentServer(), r);
        assertEquals("Channel B", r.get().get(1).channelName);
    }

    @Test
    public void searchList() throws Exception {
        config.applyRemoteConfig();
        Result<SearchAndCountSQLModel> r = new Result<>();
        SearchAllRepository.getInstance(context).searchAll(config.getContentServer(), r);
        assertEquals("4k", r.get().dataResponse.get(5).nameSearch);
    }

    @Test
    public void albumPageByNameAndPage() throws Exception {
        config.clearCache();
        Result<ImgAndCountSQLModel> r = new Result<>();
        Result<ImgAndCountSQLModel> second = new Result<>();
        // Both requests go out before either result is read; the album Yellow is found while the
        // tag none gets a 404, each on its own callback.
        TagImageDataSource.getInstance(context).loadTagImages(config.getContentServer(), TagType.ALB, "Yellow", 0, r);
        TagImageDataSource.getInstance(context).loadTagImages(config.getContentServer(), TagType.TAG_NORMAL, "none", 0, second);
        assertEquals("yellow", r.get().dataResponse.get(0).idImage);
        assertEquals("Not Success: 404", second.error());
    }

    @Test
    public void everyFeedReportsAnUnreachableServerOnce() throws Exception {
        // A server started and stopped at once leaves an address with no listener.
        ContentServer closed = new ContentServer(new File("stubs/content"), 0);
        String address = closed.address();
        closed.stop();
        List<Result<Object>> results = new ArrayList<>();
        // One Result per feed, in the order the feeds are called below.
        for (int i = 0; i < 10; i++) results.add(new Result<>());
        ImageDataSource.getInstance(context).fetch(address, results.get(0));
        TrendRemoteRepository.getInstance(context).fetch(address, results.get(1));
        AlbumRemoteRepository.getInstance(context).fetch(address, results.get(2));
        FragImgRemoteRepository.getInstance(context).fetch(address, results.get(3));
        LiveVideoDataSource.getInstance(context).fetch(address, results.get(4));
        WeekAllRepository.getInstance(context).fetch(address, results.get(5));
        RequestAnimeDataSource.getInstance(context).fetch(address, results.get(6));
        SearchAllRepository.getInstance(context).searchAll(address, results.get(7));
        TagImageDataSource.getInstance(context).loadTagImages(address, TagType.ALB, "Yellow", 0, results.get(8));
        WeekImageDataSource.getInstance(context).loadWeekImages(address, "Week 2", 0, results.get(9));
        // error() also asserts that each feed called back only once.
        for (Result<Object> r : results) assertTrue(r.error().contains("Failed to connect"));
    }

    @Test
    public void weekPage() throws Exception {
        config.applyRemoteConfig();
        Result<ImgAndCountSQLModel> r = new Result<>();
        WeekImageDataSource.getInstance(context).loadWeekImages(config.getContentServer(), "Week 2", 0, r);
        assertEquals("blue", r.get().dataResponse.get(0).idImage);
    }

    @Test
    public void emptyAddressAndMissingFileEndInOnError() throws Exception {
        Result<AlbAndCountSQLModel> empty = new Result<>();
        AlbumRemoteRepository.getInstance(context).fetch("", empty);
        assertEquals("Empty server!!", empty.error());
        Result<ImgAndCountSQLModel> missing = new Result<>();
        // A tag with no file on the server ends in onError carrying the HTTP status.
        TagImageDataSource.getInstance(context).loadTagImages(server.address(), TagType.TAG_NORMAL, "none", 0, missing);
        assertEquals("Not Success: 404", missing.error());
    }

    @Test
    public void randomPagesAreKeptFor30MinutesAnd23Hours() {
        // The feeds read the stored page when constructed: page 7 stamped 29 minutes ago is kept,
        // while 31 minutes ago is past the 30-minute period, so a new page from 0 to 299 is drawn
        // and the time restamped to now or later.
        long now = System.currentTimeMillis();
        RandomImagePrefs.getInstance(context).setPage(7);
        RandomImagePrefs.getInstance(context).setTime(now - TimeUnit.MINUTES.toMillis(29));
        // Built directly, not through getInstance, so each construction reads the preferences
        // afresh.
        assertEquals(7, new ImageDataSource(context).fileIndex);
        RandomImagePrefs.getInstance(context).setTime(now - TimeUnit.MINUTES.toMillis(31));
        int drawn = new ImageDataSource(context).fileIndex;
        assertTrue(drawn >= 0 && drawn <= 299 && RandomImagePrefs.getInstance(context).getTime() >= now);

        // The trend page is kept for 23 hours: page 5 stamped 22 hours ago stays, and 24 hours ago
        // draws a new page from 0 to 31.
        TrendRandomImagePrefs.getInstance(context).setPage(5);
        TrendRandomImagePrefs.getInstance(context).setTime(now - TimeUnit.HOURS.toMillis(22));
        assertEquals(5, new TrendRemoteRepository(context).pageIndex);
        TrendRandomImagePrefs.getInstance(context).setTime(now - TimeUnit.HOURS.toMillis(24));
        drawn = new TrendRemoteRepository(context).pageIndex;
        assertTrue(drawn >= 0 && drawn <= 31 && TrendRandomImagePrefs.getInstance(context).getTime() >= now);
    }

    @Test
    public void offlineReadsOnlyTheCache() throws Exception {
        config.applyRemoteConfig();
        Result<AlbAndCountSQLModel> online = new Result<>();
        AlbumRemoteRepository.getInstance(context).fetch(config.getContentServer(), online);
        online.get();
        // OkHttp's cache counted one request that went to the network.
        assertEquals(1, AlbumRemoteRepository.client.cache().networkCount());

        // With no active network the feeds answer from the HTTP cache only.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result<AlbAndCountSQLModel> offline = new Result<>();
        AlbumRemoteRepository.getInstance(context).fetch(config.getContentServer(), offline);
        assertEquals(4, offline.get().dataResponse.size());
        // The four albums come from the cache, counted as one cache hit.
        assertEquals(1, AlbumRemoteRepository.client.cache().hitCount());
        Result<List<RequestAnimeModel>> uncached = new Result<>();
        RequestAnimeDataSource.getInstance(context).fetch(config.getContentServer(), uncached);
        // The channel feed was never fetched, so nothing is cached and OkHttp answers 504 instead
        // of reaching the server.
        assertEquals("Not Success: 504", uncached.error());
    }
}
