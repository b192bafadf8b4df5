/*
 * Downloads a JSON array of FragImgModel entries from a caller-given server and passes the parsed
 * list, unconverted, or an error to a Callback. The constructor, reached once through getInstance,
 * builds the static OkHttp client and a lenient Gson. The client has a 50 MB cache in its own
 * folder and an interceptor that picks the Cache-Control policy by network state. fetch stores the
 * callback, builds a Retrofit service over the client and Gson, and queues the request. Replies
 * arrive on the main thread and go through notifySuccess or notifyFailure.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;

import callbacks.Callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.AuthHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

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

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.http.GET;
import retrofit2.http.Path;

import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;

public class FragImgRemoteRepository {
    // For Singleton instantiation
    public static volatile FragImgRemoteRepository instance;
    public static Gson gson;
    public static OkHttpClient client;
    /**
     * Static, so every instance shares it. Each fetch overwrites it, and the notify methods use
     * whatever value it holds when a reply comes in.
     */
    public static Callback callback;

    public String requestKey;

    public FragImgRemoteRepository(Context context) {
        // A null context skips all setup, leaving client and gson as they were.
        if (context == null) return;
        File cacheDirectory = new File(context.getCacheDir(), getClass().getName());
        Cache cache = new Cache(cacheDirectory, 50 * 1024 * 1024); // 50MB cache
        client = new OkHttpClient.Builder()
                .cache(cache)
                // To set the cache lasting time
                .addInterceptor(chain -> addCacheHeader(context, chain))
                .connectTimeout(5, TimeUnit.MINUTES)// connect timeout
                .readTimeout(5, TimeUnit.MINUTES)// socket timeout
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();

        gson = new GsonBuilder().setLenient().create();
    }


    /**
     * Only the first context counts; every later call gets the same instance back.
     */
    public static synchronized FragImgRemoteRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (FragImgRemoteRepository.class) {
                if (instance == null) {
                    instance = new FragImgRemoteRepository(context);
                }
            }
        }
        return instance;
    }


    /**
     * Application interceptor: it sets the request's Cache-Control before OkHttp's cache handles
     * the request. Online, a stored reply up to 1800 seconds old is acceptable.
     */
    public static Response addCacheHeader(Context context, Interceptor.Chain chain) throws IOException {
// Add cache control to duplicate request
        Request originalRequest = chain.request();
        boolean isNetworkAvailable = AppConfig.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            int maxAge = 30 * 60; // read from cache for 30 min if not response
            originalRequest = originalRequest.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            // tolerate 2-days-stale
            int maxStale = 60 * 60 * 48;// tolerate 2-days-stale if can not refresh response
            // Offline, only the cache is consulted, accepting replies up to 172800 seconds stale.
            // A miss yields a 504 response from OkHttp, reported as "Not Success: 504".
            originalRequest = originalRequest.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }

        return chain.proceed(originalRequest);
    }


    @SuppressWarnings("all")
    public void fetch(String bUrl, Callback<? super List<FragImgModel>, ? super Exception> callback) {
        FragImgRemoteRepository.callback = callback;
        // A base URL that fails isNotBlank is reported at once; requestKey is not updated on this
        // path.
        if (!AppUtils.getInstance().isNotBlank(bUrl)) {
            notifyFailure(new Exception("Empty server!!"));
            return;
        }
        String pathFolder = AuthHelper.getInstance().getString("fo_auto_img");
        // Example: a stored folder value of shaders gives shaders/frg_img.json.
        String pathFile = pathFolder + "/frg_img.json";
        requestKey = bUrl + "||" + pathFile;
        // Create Retrofit service
        Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
                .baseUrl(bUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        // baseUrl above throws for a URL that is invalid or lacks a trailing slash. That exception
        // escapes fetch rather than reaching the callback.
        FragImgApi service = retrofit.create(FragImgApi.class);
        Call<List<FragImgModel>> call = service.getFragImgs(pathFile);
        // Retrofit call
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response apiResponse) {
                if (apiResponse.body() != null && apiResponse.isSuccessful()) {
                    // The body is cast to the list and passed on as parsed. A 2xx reply without a
                    // body still goes to the failure branch.
                    notifySuccess((List<FragImgModel>) apiResponse.body());
                } else notifyFailure(new Exception("Not Success: " + apiResponse.code()));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The throwable is rewrapped with only its message.
                notifyFailure(new Exception(t.getMessage()));
            }
        });

    }


    // List of API methods:
    public interface FragImgApi {
        @GET("{path_file}")
        Call<List<FragImgModel>> getFragImgs(@Path(value = "path_file") String pathFile);
    }


    // Try to report the error and then Notify the error to User:
    public final void notifyFailure(Exception e) {
        if (e == null) return;
        // A null exception is dropped. Otherwise the report is the exception text, an underscore,
        // the base URL, "||" and the file path.
        LogHelper.getInstance().reportError(e + "_" + requestKey);

        if (callback != null) callback.onError(e);
    }

    // Try to notify the successful response to User:
    public final void notifySuccess(List<FragImgModel> list) {
        if (callback != null) callback.onSuccess(list);
    }


}
