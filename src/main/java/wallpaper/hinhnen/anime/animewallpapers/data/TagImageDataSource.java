/*
 * Loads one numbered JSON page of images for a named tag or album and delivers the converted
 * result to a callback. getInstance makes one instance, which builds a shared OkHttp client with
 * its own 50 MiB disk cache and an interceptor that sets Cache-Control based on connectivity.
 * loadTagImages picks a root folder from AuthHelper by tag type, builds "<root>/<hash of tag
 * name>/<fileIndex>.json", stores the callback in the static listener, and enqueues a Retrofit
 * GET. Results are converted with ModelConverter and go through deliverResult and notifySuccess;
 * failures go through onError and notifyError, which log them with requestKey.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;
import app.helpers.ModelConverter;

import app.model.TagType;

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

public class TagImageDataSource {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile TagImageDataSource instance;

    /**
     * Reused by every loadTagImages call; reassigned when a constructor runs.
     */
    public static OkHttpClient client;

    /**
     * Static raw callback shared by all calls; see the note on loadTagImages for how responses
     * reclaim it.
     */
    public static Callback listener;

    /**
     * Holds the endpoint and path of the most recent call, used only in error logs.
     */
    public String requestKey;

    public static Gson gson;

    /**
     * Returns before building anything when the context is null, leaving the static fields as they
     * were.
     */
    public TagImageDataSource(final Context appContext) {
        if (appContext == null) {
            return;
        }

        // A cache folder named after this class, capped at 52,428,800 bytes.
        Cache cache = new Cache(new File(appContext.getCacheDir(), getClass().getName()), 50 * 1024 * 1024);


        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(chain -> {
                    // Application interceptor, so its Cache-Control header is applied before
                    // OkHttp checks the cache.
                    return cacheInterceptor(appContext, chain);
                })
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES);


        client = okHttpBuilder.build();

        gson = new GsonBuilder().setLenient().create();

    }

    //region Public method
    public static synchronized TagImageDataSource getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (TagImageDataSource.class) {
                if (instance == null) {
                    instance = new TagImageDataSource(applicationContext);
                }
            }
        }

        return instance;
    }

    /**
     * Online allows cached answers up to 1800 seconds old; offline forces cache only, accepting
     * entries up to 172,800 seconds stale.
     */
    public static Response cacheInterceptor(Context appContext, Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (AppConfig.isOnline(appContext)) {
            int maxAge = 60 * 30;
            requestBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        } else {
            int maxStale = 60 * 60 * 24 * 2;
            // A missing cache entry while offline produces OkHttp's 504, delivered as "Not
            // Success: 504".
            requestBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * listener is static and is overwritten per call; each response sets it back to its own call's
     * callback before telling it, so every caller hears about its own request.
     */
    public void loadTagImages(String endpoint, TagType tagType, String tagName, int fileIndex, Callback<? super ImgAndCountSQLModel, ? super Exception> callback) {
        // Set before the blank check so the synchronous "Empty server!!" error reaches this call's
        // callback.
        listener = callback;
        if (!AppUtils.getInstance().isNotBlank(endpoint)) {
            // requestKey is still the previous call's value at this point, or null.
            notifyError(new Exception("Empty server!!"));
            return;
        }

        String rootName;
        // TAG_SPECIAL and TAG_NORMAL each pick their own folder key; any other type, including
        // null, falls to the third key.
        if (tagType == TagType.TAG_SPECIAL) {
            rootName = AuthHelper.getInstance().getString("fo_tag_spe");
        } else if (tagType == TagType.TAG_NORMAL) {
            rootName = AuthHelper.getInstance().getString("fo_tag_nor");
        } else {
            rootName = AuthHelper.getInstance().getString("fo_alb");
        }

        // tagName must not be null, since hashCode is called on it directly. Example: "ab" hashes
        // to 97 * 31 + 98 = 3105, and fileIndex 2 gives "<root>/3105/2.json".
        int tagId = tagName.hashCode();
        String folderPath = rootName + "/" + tagId + "/" + fileIndex + ".json";

        requestKey = endpoint + "||" + folderPath;

        // Assembled per call because the caller supplies the base URL, which Retrofit requires to
        // end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
                .baseUrl(endpoint)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .client(client)
                .build();

        Call<ImgAndCountGTModel> call = retrofit.create(TagImageDataSource.TagImageService.class)
                .getFile(folderPath);

        call.enqueue(new retrofit2.Callback<ImgAndCountGTModel>() {
            @Override
            public void onResponse(Call<ImgAndCountGTModel> call, retrofit2.Response<ImgAndCountGTModel> response) {
                listener = callback;
                if (response.body() == null || !response.isSuccessful()) {
                    onError(TagImageDataSource.this, new Exception("Not Success: " + response.code()));
                } else {
                    // The server model is turned into ImgAndCountSQLModel before delivery.
                    deliverResult(TagImageDataSource.this, ModelConverter.getInstance().toImgAndCountSQL(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ImgAndCountGTModel> call, Throwable t) {
                listener = callback;
                // Only the failure's message survives in the wrapped Exception.
                onError(TagImageDataSource.this, new Exception(t.getMessage()));
            }
        });
    }
    //endregion

    //region Retrofit data
    public interface TagImageService {
        /**
         * The full relative path fills the placeholder that forms the URL.
         */
        @GET("{path_file}")
        Call<ImgAndCountGTModel> getFile(@Path("path_file") String location);
    }

    //region Serial callback notifier
    public static void onError(TagImageDataSource dataSource, Exception ex) {
        dataSource.notifyError(ex);
    }

    public static void deliverResult(TagImageDataSource dataSource, ImgAndCountSQLModel result) {
        dataSource.notifySuccess(result);
    }
    //endregion

    //region Real callback to listener
    public final void notifyError(Exception exception) {
        // A null exception is dropped without logging or notifying.
        if (exception == null) {
            return;
        }

        // Logs the exception text, "_", and the key of the latest request, which may belong to a
        // later call than this error.
        LogHelper.getInstance().reportError(exception + "_" + requestKey);

        if (listener != null) {
            listener.onError(exception);
        }
    }

    public final void notifySuccess(ImgAndCountSQLModel result) {
        // Without a listener the converted result is discarded.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
    //endregion
}
