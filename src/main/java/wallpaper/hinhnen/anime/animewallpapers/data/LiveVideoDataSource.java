/*
 * Downloads one JSON file of live videos for a single configured tag and delivers the converted
 * result to a callback. getInstance builds one instance, which sets up a shared OkHttp client with
 * its own 50 MiB disk cache and an interceptor that adds Cache-Control headers depending on
 * connectivity. loadVideos-style work happens in fetch: it stores the callback in the static
 * listener, builds the file path from two AuthHelper strings, and enqueues a Retrofit GET.
 * Responses are converted by ModelConverter and reach the listener through deliverResult and
 * notifySuccess, while failures go through onError and notifyError, which also log them with
 * requestKey.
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

import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidAndCountSQLModel;

public class LiveVideoDataSource {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile LiveVideoDataSource instance;

    /**
     * Shared by every fetch and replaced whenever the constructor runs again.
     */
    public static OkHttpClient client;

    /**
     * Static, raw-typed callback replaced on every fetch; the latest caller receives whatever
     * result arrives next.
     */
    public static Callback listener;

    /**
     * Endpoint plus path, joined by "||", appended to logged errors.
     */
    public String requestKey;

    public static Gson gson;

    /**
     * A null context leaves the static client and gson untouched, so they stay null if no earlier
     * instance built them.
     */
    public LiveVideoDataSource(final Context appContext) {
        if (appContext == null) {
            return;
        }

        // Cache directory named after this class keeps these responses apart from other caches
        // under the app cache dir; size limit is 52,428,800 bytes.
        Cache cache = new Cache(new File(appContext.getCacheDir(), getClass().getName()), 50 * 1024 * 1024);


        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(chain -> {
                // Every request passes through cacheInterceptor before OkHttp's cache is
                // consulted.
                return cacheInterceptor(appContext, chain);
            })
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES);

        client = okHttpBuilder.build();

        // Lenient parsing tolerates JSON that strict Gson would reject.
        gson = new GsonBuilder().setLenient().create();

    }

    //region Public method
    public static synchronized LiveVideoDataSource getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (LiveVideoDataSource.class) {
                if (instance == null) {
                    instance = new LiveVideoDataSource(applicationContext);
                }
            }
        }

        return instance;
    }

    /**
     * Chooses headers per request from current connectivity: online means a cached copy up to 1800
     * seconds old may be used, offline means cache only and up to 172,800 seconds (two days)
     * stale.
     */
    public static Response cacheInterceptor(Context appContext, Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (AppConfig.isOnline(appContext)) {
            int maxAge = 60 * 30;
            requestBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        } else {
            int maxStale = 60 * 60 * 24 * 2;
            // If nothing suitable is cached, OkHttp returns 504 without using the network, and
            // fetch reports "Not Success: 504".
            requestBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Returns immediately; the callback runs later on the main thread, except for a blank
     * endpoint, which is reported synchronously.
     */
    public void fetch(String endpoint, Callback<? super LiveVidAndCountSQLModel, ? super Exception> callback) {
        // Assigned first so that even the blank-endpoint error is delivered to this callback.
        listener = callback;
        if (!AppUtils.getInstance().isNotBlank(endpoint)) {
            // requestKey is not yet updated here, so the log shows the previous request's key or
            // null.
            notifyError(new Exception("Empty server!!"));
            return;
        }

        String rootName = AuthHelper.getInstance().getString("fo_vid_all");
        String tagName = AuthHelper.getInstance().getString("anime");

        // Example: a tag string "ab" gives hashCode 97 * 31 + 98 = 3105, so the path is
        // "<root>/3105/0.json"; hashCode may also be negative.
        int tagId = tagName.hashCode();
        // Only file 0 of the tag folder is ever requested.
        String folderPath = rootName + "/" + tagId + "/0.json";

        requestKey = endpoint + "||" + folderPath;

        // Built on each call because the base URL is supplied by the caller and must end in "/".
        Retrofit retrofit = new Retrofit.Builder()
            .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
            .baseUrl(endpoint)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
            .client(client)
            .build();

        Call<LiveVidAndCountGTModel> call = retrofit.create(LiveVideoService.class)
            .getFile(folderPath);

        call.enqueue(new retrofit2.Callback<LiveVidAndCountGTModel>() {
            @Override
            public void onResponse(Call<LiveVidAndCountGTModel> call, retrofit2.Response<LiveVidAndCountGTModel> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    onError(LiveVideoDataSource.this, new Exception("Not Success: " + response.code()));
                } else {
                    // The server model is converted to LiveVidAndCountSQLModel before reaching the
                    // listener.
                    deliverResult(LiveVideoDataSource.this, ModelConverter.getInstance().toLiveVidAndCountSQL(response.body()));
                }
            }

            @Override
            public void onFailure(Call<LiveVidAndCountGTModel> call, Throwable t) {
                // Wraps just the failure message; the original exception type and stack are
                // dropped.
                onError(LiveVideoDataSource.this, new Exception(t.getMessage()));
            }
        });
    }
    //endregion

    //region Retrofit data
    public interface LiveVideoService {
        /**
         * The full relative path fills the placeholder that makes up the request URL.
         */
        @GET("{path_file}")
        Call<LiveVidAndCountGTModel> getFile(@Path("path_file") String location);
    }

    //region Serial callback notifier
    public static void onError(LiveVideoDataSource dataSource, Exception ex) {
        dataSource.notifyError(ex);
    }

    public static void deliverResult(LiveVideoDataSource dataSource, LiveVidAndCountSQLModel result) {
        dataSource.notifySuccess(result);
    }
    //endregion

    //region Real callback to listener
    public final void notifyError(Exception exception) {
        // A null exception is ignored without logging or notifying.
        if (exception == null) {
            return;
        }

        // Logged text is the exception, "_", then the key of the latest request.
        LogHelper.getInstance().reportError(exception + "_" + requestKey);

        if (listener != null) {
            listener.onError(exception);
        }
    }

    public final void notifySuccess(LiveVidAndCountSQLModel result) {
        // No listener means the result is discarded.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
    //endregion
}
