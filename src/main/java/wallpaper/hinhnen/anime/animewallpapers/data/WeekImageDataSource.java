/*
 * Loads one numbered JSON page of images for a given date-in-week string and delivers the
 * converted result to a callback. getInstance builds one instance, which creates a shared OkHttp
 * client with a dedicated 50 MiB disk cache, five-minute timeouts, and an interceptor that sets
 * Cache-Control based on connectivity. loadWeekImages stores the callback in the static listener,
 * builds "<root>/<hash of dateInWeek>/<fileIndex>.json" with the root from AuthHelper, and
 * enqueues a Retrofit GET. Successful bodies are converted by ModelConverter and reach the
 * listener through deliverResult and notifySuccess; failures pass through onError and notifyError,
 * which log them with requestKey.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;
import app.helpers.ModelConverter;

import callbacks.Callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.AuthHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import retrofit2.http.GET;
import retrofit2.http.Path;

import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;

public class WeekImageDataSource {

    /**
     * Volatile so getInstance's unsynchronized first read never sees a half-built instance.
     */
    public static volatile WeekImageDataSource instance;

    /**
     * Shared across all loads and replaced on each constructor run.
     */
    public static OkHttpClient client;

    /**
     * Static raw callback; every loadWeekImages call overwrites it, so the latest callback
     * receives the next outcome.
     */
    public static Callback listener;

    /**
     * Endpoint and path joined by "||", appended to logged errors.
     */
    public String requestKey;

    public static Gson gson;

    /**
     * With a null context nothing is built and the static client and gson are left unchanged.
     */
    public WeekImageDataSource(final Context appContext) {
        if (appContext == null) {
            return;
        }

        // Per-class cache folder in the app cache dir, limited to 52,428,800 bytes.
        Cache cache = new Cache(new File(appContext.getCacheDir(), getClass().getName()), 50 * 1024 * 1024);


        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(chain -> {
                // Runs before OkHttp's cache so the header it adds decides between cache and
                // network.
                return cacheInterceptor(appContext, chain);
            })
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES);

        client = okHttpBuilder.build();

        gson = new GsonBuilder().setLenient().create();
    }

    //region Public method
    public static synchronized WeekImageDataSource getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (WeekImageDataSource.class) {
                if (instance == null) {
                    instance = new WeekImageDataSource(applicationContext);
                }
            }
        }

        return instance;
    }

    /**
     * Online means cached copies up to 1800 seconds old are accepted; offline means only the cache
     * is used, up to 172,800 seconds stale.
     */
    public static Response cacheInterceptor(Context appContext, Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (AppConfig.isOnline(appContext)) {
            int maxAge = 60 * 30;
            requestBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        } else {
            int maxStale = 60 * 60 * 24 * 2;
            // With no cached copy offline, OkHttp answers 504 and the listener gets "Not Success:
            // 504".
            requestBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Asynchronous: the callback is invoked later on the main thread, except for a blank endpoint,
     * which is reported before returning.
     */
    public void loadWeekImages(String endpoint, String dateInWeek, int fileIndex, Callback<? super ImgAndCountSQLModel, ? super Exception> callback) {
        // Must precede the blank check so this callback receives the "Empty server!!" error.
        listener = callback;
        if (!AppUtils.getInstance().isNotBlank(endpoint)) {
            // The logged key is still the previous request's, or null before any request.
            notifyError(new Exception("Empty server!!"));
            return;
        }

        String rootName = AuthHelper.getInstance().getString("fo_week");

        // dateInWeek must be non-null. Example: "ab" hashes to 97 * 31 + 98 = 3105, so fileIndex 0
        // gives "<root>/3105/0.json"; hashes may be negative.
        int weekId = dateInWeek.hashCode();
        String folderPath = rootName + "/" + weekId + "/" + fileIndex + ".json";

        requestKey = endpoint + "||" + folderPath;

        // A new Retrofit per call, since the base URL is the caller's and must end in "/".
        Retrofit retrofit = new Retrofit.Builder()
            .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
            .baseUrl(endpoint)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
            .client(client)
            .build();

        Call<ImgAndCountGTModel> call = retrofit.create(WeekImageService.class)
            .getFile(folderPath);

        call.enqueue(new retrofit2.Callback<ImgAndCountGTModel>() {
            @Override
            public void onResponse(Call<ImgAndCountGTModel> call, retrofit2.Response<ImgAndCountGTModel> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    onError(WeekImageDataSource.this, new Exception("Not Success: " + response.code()));
                } else {
                    // The body is converted to ImgAndCountSQLModel before being delivered.
                    deliverResult(WeekImageDataSource.this, ModelConverter.getInstance().toImgAndCountSQL(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ImgAndCountGTModel> call, Throwable t) {
                // The wrapped Exception keeps only the failure message.
                onError(WeekImageDataSource.this, new Exception(t.getMessage()));
            }
        });
    }
    //endregion

    //region Retrofit data
    public interface WeekImageService {
        /**
         * The whole relative path is inserted where the placeholder sits in the URL.
         */
        @GET("{path_file}")
        Call<ImgAndCountGTModel> getFile(@Path("path_file") String location);
    }

    //region Serial callback notifier
    public static void onError(WeekImageDataSource dataSource, Exception ex) {
        dataSource.notifyError(ex);
    }

    public static void deliverResult(WeekImageDataSource dataSource, ImgAndCountSQLModel result) {
        dataSource.notifySuccess(result);
    }
    //endregion

    //region Real callback to listener
    public final void notifyError(Exception exception) {
        // Null exceptions are ignored: no log, no callback.
        if (exception == null) {
            return;
        }

        // Logged as exception text, "_", then the latest request key.
        LogHelper.getInstance().reportError(exception + "_" + requestKey);

        if (listener != null) {
            listener.onError(exception);
        }
    }

    public final void notifySuccess(ImgAndCountSQLModel result) {
        // Drops the result when no listener is set.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
    //endregion
}
