/*
 * Downloads one JSON album listing from a server whose base URL the caller passes in, converts it
 * to the SQL-side album model, and hands either that model or an error to a Callback. getInstance
 * builds a single instance. Its constructor sets up the static OkHttp client, with a 50 MB disk
 * cache and a Cache-Control interceptor, and a lenient Gson. fetch then stores the callback,
 * builds a Retrofit service over the client and Gson, and queues the request. Every reply ends in
 * notifySuccess or notifyFailure, which read the static callback.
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

import io.reactivex.rxjava3.schedulers.Schedulers;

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

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.http.GET;
import retrofit2.http.Path;

import wallpaper.hinhnen.anime.animewallpapers.models.AlbAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbAndCountSQLModel;

public class AlbumRemoteRepository {
    // For Singleton instantiation
    public static volatile AlbumRemoteRepository instance;
    public static Gson gson;
    public static OkHttpClient client;
    /**
     * Replaced on every fetch. notifySuccess and notifyFailure read it when a reply arrives, not
     * as it was when that call was queued.
     */
    public static Callback callback;
    public String requestKey;

    public AlbumRemoteRepository(Context context) {
        // With a null context nothing is built, so client and gson keep whatever static values
        // they already held.
        if (context == null) return;
        // The cache folder is named after the class, so each repository has its own folder inside
        // the app cache directory.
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
     * Only the first call's context is used; later calls return the same instance and ignore the
     * argument.
     */
    public static synchronized AlbumRemoteRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (AlbumRemoteRepository.class) {
                if (instance == null) {
                    instance = new AlbumRemoteRepository(context);
                }
            }
        }
        return instance;
    }


    /**
     * Added with addInterceptor, so it rewrites the request's Cache-Control before OkHttp's cache
     * decides how to answer it.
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
            // Offline, only-if-cached keeps the request off the network, and max-stale accepts a
            // stored reply up to 172800 seconds (60 * 60 * 48) past expiry. With no usable copy,
            // OkHttp itself answers 504, which fetch reports as "Not Success: 504".
            originalRequest = originalRequest.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }

        return chain.proceed(originalRequest);
    }



    @SuppressWarnings("all")
    public void fetch(String bUrl, Callback<? super AlbAndCountSQLModel, ? super Exception> callback) {
        AlbumRemoteRepository.callback = callback;

        // A base URL that fails isNotBlank is reported before anything is built, and requestKey
        // then still holds the previous fetch's value.
        if (!AppUtils.getInstance().isNotBlank(bUrl)) {
            notifyFailure(new Exception("Empty server!!"));
            return;
        }
        String pathFolder = AuthHelper.getInstance().getString("cl_alb_all");
        // Example: a stored folder value of albums gives the relative file albums.json.
        String pathFile = pathFolder + ".json";
        // requestKey is used only to tag error reports, in the form base URL, then "||", then the
        // file path.
        requestKey = bUrl + "||" + pathFile;
        // Create Retrofit service
        Retrofit retrofit = new Retrofit.Builder()
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
                .baseUrl(bUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        // Retrofit.Builder.baseUrl above throws if bUrl is not a valid http or https URL or does
        // not end in a slash. That exception leaves fetch directly instead of going through the
        // callback.
        AlbumApi service = retrofit.create(AlbumApi.class);
        Call<AlbAndCountGTModel> call = service.getAlbums(pathFile);
        // Retrofit call
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response apiResponse) {
                // Both a body and a 2xx code are required. A 2xx reply with a null body, such as
                // 204, also takes the failure branch with its code.
                if (apiResponse.body() != null && apiResponse.isSuccessful()) {
                    AlbAndCountSQLModel result = ModelConverter.getInstance().toAlbAndCountSQL((AlbAndCountGTModel) apiResponse.body());
                    notifySuccess(result);
                } else notifyFailure(new Exception("Not Success: " + apiResponse.code()));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Only the throwable's message is kept, so the callback always receives a plain
                // Exception.
                notifyFailure(new Exception(t.getMessage()));
            }
        });

    }


    // List of API methods:
    public interface AlbumApi {
        @GET("{path_file}")
        Call<AlbAndCountGTModel> getAlbums(@Path(value = "path_file") String pathFile);
    }


    // Try to report the error and then Notify the error to User:
    public final void notifyFailure(Exception e) {
        if (e == null) return;
        // The report is the exception's toString, an underscore and requestKey, for example
        // "java.lang.Exception: Not Success: 404_" followed by the base URL, "||" and albums.json.
        LogHelper.getInstance().reportError(e + "_" + requestKey);

        if (callback != null) callback.onError(e);
    }

    // Try to notify the successful response to User:
    public final void notifySuccess(AlbAndCountSQLModel model) {
        // Does nothing while no callback has been set.
        if (callback != null) callback.onSuccess(model);
    }


}
