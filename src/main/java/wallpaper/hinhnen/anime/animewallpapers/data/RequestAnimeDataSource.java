/*
 * Downloads a fixed JSON file holding a list of anime requests and passes the parsed list to a
 * callback. getInstance creates one instance, which builds a shared OkHttp client with a dedicated
 * 50 MiB disk cache, an interceptor that sets Cache-Control based on connectivity, and five-minute
 * timeouts. fetch saves the callback in the static listener and enqueues a Retrofit GET for the
 * file. Unlike the model-based sources, the parsed list is delivered unchanged through
 * deliverResult and notifySuccess; errors go through onError and notifyError, which log them with
 * requestKey before telling the listener.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;

import callbacks.Callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;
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

import wallpaper.hinhnen.anime.animewallpapers.models.RequestAnimeModel;

public class RequestAnimeDataSource {

    /**
     * Volatile so a thread that sees it non-null in getInstance also sees its finished
     * construction.
     */
    public static volatile RequestAnimeDataSource instance;

    /**
     * One client for all fetches, reassigned if the constructor runs again.
     */
    public static OkHttpClient client;

    /**
     * Static raw callback; each fetch replaces it, so the last registered callback gets the next
     * outcome.
     */
    public static Callback listener;

    /**
     * Combines endpoint and file name with "||" for error logs.
     */
    public String requestKey;

    public static Gson gson;

    /**
     * Exits at once for a null context, building neither the cache nor the client.
     */
    public RequestAnimeDataSource(final Context appContext) {
        if (appContext == null) {
            return;
        }

        // 50 * 1024 * 1024 = 52,428,800 bytes in a folder named after this class inside the app
        // cache dir.
        Cache cache = new Cache(new File(appContext.getCacheDir(), getClass().getName()), 50 * 1024 * 1024);


        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(chain -> {
                // Added with addInterceptor so the headers are in place when OkHttp's cache
                // evaluates the request.
                return cacheInterceptor(appContext, chain);
            })
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES);

        client = okHttpBuilder.build();

        gson = new GsonBuilder().setLenient().create();

    }

    //region Public method
    public static synchronized RequestAnimeDataSource getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (RequestAnimeDataSource.class) {
                if (instance == null) {
                    instance = new RequestAnimeDataSource(applicationContext);
                }
            }
        }

        return instance;
    }

    /**
     * Online: "max-age=1800" accepts a cached answer up to 30 minutes old. Offline:
     * "only-if-cached, max-stale=172800" accepts cached answers up to two days stale and never
     * goes to the network.
     */
    public static Response cacheInterceptor(Context appContext, Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (AppConfig.isOnline(appContext)) {
            int maxAge = 60 * 30;
            requestBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        } else {
            int maxStale = 60 * 60 * 24 * 2;
            // Offline with no cached copy, OkHttp replies 504, which reaches the listener as "Not
            // Success: 504".
            requestBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Work is asynchronous; results arrive on the main thread, while a blank endpoint fails
     * immediately on the calling thread.
     */
    public void fetch(String endpoint, Callback<? super List<RequestAnimeModel>, ? super Exception> callback) {
        // Needed before the blank check, otherwise that error would go to an older callback.
        listener = callback;
        if (!AppUtils.getInstance().isNotBlank(endpoint)) {
            // Logged with the previous requestKey, or null if no fetch has got this far yet.
            notifyError(new Exception("Empty server!!"));
            return;
        }

        // The file name is fixed, so every call reads the same file relative to the endpoint.
        String folderPath = "request_animewallpapers.json";

        requestKey = endpoint + "||" + folderPath;

        // The base URL comes from the caller, so a Retrofit is assembled per call; Retrofit
        // rejects a base URL not ending in "/".
        Retrofit retrofit = new Retrofit.Builder()
            .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
            .baseUrl(endpoint)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
            .client(client)
            .build();

        Call<List<RequestAnimeModel>> call = retrofit.create(RequestAnimeService.class)
            .getFile(folderPath);

        call.enqueue(new retrofit2.Callback<List<RequestAnimeModel>>() {
            @Override
            public void onResponse(Call<List<RequestAnimeModel>> call, retrofit2.Response<List<RequestAnimeModel>> response) {
                if (response.body() == null || !response.isSuccessful()) {
                    onError(RequestAnimeDataSource.this, new Exception("Not Success: " + response.code()));
                } else {
                    // The body list is passed on as parsed; an empty list is treated as success.
                    deliverResult(RequestAnimeDataSource.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<List<RequestAnimeModel>> call, Throwable t) {
                // Keeps only the message of the failure in a plain Exception.
                onError(RequestAnimeDataSource.this, new Exception(t.getMessage()));
            }
        });
    }
    //endregion

    //region Retrofit data
    public interface RequestAnimeService {
        /**
         * Substitutes the whole file name into the placeholder that forms the URL.
         */
        @GET("{path_file}")
        Call<List<RequestAnimeModel>> getFile(@Path("path_file") String location);
    }

    //region Serial callback notifier
    public static void onError(RequestAnimeDataSource dataSource, Exception ex) {
        dataSource.notifyError(ex);
    }

    public static void deliverResult(RequestAnimeDataSource dataSource, List<RequestAnimeModel> result) {
        dataSource.notifySuccess(result);
    }
    //endregion

    //region Real callback to listener
    public final void notifyError(Exception exception) {
        // Null exceptions are neither logged nor passed on.
        if (exception == null) {
            return;
        }

        // Error text, "_", and the latest request key form the logged line.
        LogHelper.getInstance().reportError(exception + "_" + requestKey);

        if (listener != null) {
            listener.onError(exception);
        }
    }

    public final void notifySuccess(List<RequestAnimeModel> result) {
        // Delivers the raw list; without a listener it is discarded.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
    //endregion
}
