/*
 * Downloads one page of trending images as JSON, converts it to the SQL-side image model, and
 * passes it or an error to a Callback. The constructor, run once through getInstance, picks the
 * page. It keeps the page saved in TrendRandomImagePrefs for 23 hours after it was chosen;
 * otherwise it draws a new page and saves it with the current time. It then builds the static
 * OkHttp client and a lenient Gson. fetch requests that page with Retrofit and routes each reply
 * through notifySuccess or notifyFailure.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;
import app.helpers.ModelConverter;
import app.helpers.NumberUtils;

import callbacks.Callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.AuthHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Date;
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

import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;

public class TrendRemoteRepository {
    // For Singleton instantiation
    public static volatile TrendRemoteRepository instance;
    public static Gson gson;
    public static OkHttpClient client;
    public static Callback callback;
    /**
     * Set once in the constructor and stays 0 with a null context. Because the instance is a
     * singleton, every fetch in the process asks for this same page.
     */
    public int pageIndex = 0;
    public String requestKey;


    public TrendRemoteRepository(Context context) {
        // Skips the page choice and the client, so client and gson keep any earlier static values.
        if (context == null) return;
        File cacheDirectory = new File(context.getCacheDir(), getClass().getName());
        Cache cache = new Cache(cacheDirectory, 50 * 1024 * 1024); // 50MB cache
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .cache(cache)
                // To set the cache lasting time
                .addInterceptor(chain -> addCacheHeader(context, chain))
                .connectTimeout(5, TimeUnit.MINUTES)// connect timeout
                .readTimeout(5, TimeUnit.MINUTES)// socket timeout
                .writeTimeout(5, TimeUnit.MINUTES);

        // Random page index:
        long timeSaved = TrendRandomImagePrefs.getInstance(context).getTime();
        Date timeCurrent = new Date();
        long distance = timeCurrent.getTime() - timeSaved;
        pageIndex = TrendRandomImagePrefs.getInstance(context).getPage();
        // A new page is drawn when no time was ever saved or more than 23 hours have passed. Saved
        // at 10:00, a start at 09:00 the next day (exactly 23 h) keeps the page, while one at
        // 09:30 (23.5 h) draws a new one.
        if (timeSaved <= 0 || distance > TimeUnit.HOURS.toMillis(23)) {
            pageIndex = NumberUtils.getInstance().randomInt(0, 31);
            // Saving the time together with the page restarts the 23-hour window.
            TrendRandomImagePrefs.getInstance(context).setPage(pageIndex);
            long timeSave = new Date().getTime();
            TrendRandomImagePrefs.getInstance(context).setTime(timeSave);
        }
        // A negative saved page, which the check above would keep within the window, is replaced
        // the same way and also restarts the window.
        if (pageIndex < 0) {
            pageIndex = NumberUtils.getInstance().randomInt(0, 31);
            TrendRandomImagePrefs.getInstance(context).setPage(pageIndex);
            long timeSave = new Date().getTime();
            TrendRandomImagePrefs.getInstance(context).setTime(timeSave);
        }
        client = httpClient.build();

        gson = new GsonBuilder().setLenient().create();
    }

    /**
     * Only the first context matters, so the page choice runs once per process.
     */
    public static synchronized TrendRemoteRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (TrendRemoteRepository.class) {
                if (instance == null) {
                    instance = new TrendRemoteRepository(context);
                }
            }
        }
        return instance;
    }


    public static Response addCacheHeader(Context context, Interceptor.Chain chain) throws IOException {
// Add cache control to duplicate request
        Request originalRequest = chain.request();
        // Online, a stored reply up to 1800 seconds old is acceptable. Offline, only the cache is
        // used, up to 172800 seconds stale, and a miss comes back as a 504 that fetch reports as
        // "Not Success: 504".
        boolean isNetworkAvailable = AppConfig.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            int maxAge = 30 * 60; // read from cache for 30 min if not response
            originalRequest = originalRequest.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            // tolerate 2-days-stale
            int maxStale = 60 * 60 * 48;// tolerate 2-days-stale if can not refresh response
            originalRequest = originalRequest.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }

        return chain.proceed(originalRequest);
    }


    @SuppressWarnings("all")
    public void fetch(String bUrl, Callback<? super ImgAndCountSQLModel, ? super Exception> callback) {
        TrendRemoteRepository.callback = callback;

        // A base URL that fails isNotBlank ends here; requestKey keeps the previous fetch's value.
        if (!AppUtils.getInstance().isNotBlank(bUrl)) {
            notifyFailure(new Exception("Empty server!!"));
            return;
        }
        String pathFolder = AuthHelper.getInstance().getString("fo_trend");
        // Example: folder trend and page 7 give trend/7.json.
        String pathFile = pathFolder + "/" + pageIndex + ".json";
        // The page is logged on every fetch, not only when it changes.
        LogHelper.getInstance().logMessage("randomTrendPage:" + pageIndex);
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
        // escapes fetch instead of reaching the callback.
        TrendApi service = retrofit.create(TrendApi.class);
        Call<ImgAndCountGTModel> call = service.getTrendPage(pathFile);
        // Retrofit call
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response apiResponse) {
                // Both a body and a 2xx code are needed; anything else is reported with its HTTP
                // code.
                if (apiResponse.body() != null && apiResponse.isSuccessful()) {
                    ImgAndCountSQLModel result = ModelConverter.getInstance().toImgAndCountSQL((ImgAndCountGTModel) apiResponse.body());
                    notifySuccess(result);
                } else notifyFailure(new Exception("Not Success: " + apiResponse.code()));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The throwable is rewrapped keeping only its message.
                notifyFailure(new Exception(t.getMessage()));
            }
        });

    }


    // List of API methods:
    public interface TrendApi {
        @GET("{path_file}")
        Call<ImgAndCountGTModel> getTrendPage(@Path(value = "path_file") String pathFile);
    }


    // Try to report the error and then Notify the error to User:
    public final void notifyFailure(Exception e) {
        if (e == null) return;
        // Example report: the exception text, an underscore, then the base URL, "||" and
        // trend/7.json.
        LogHelper.getInstance().reportError(e + "_" + requestKey);

        if (callback != null) callback.onError(e);
    }

    // Try to notify the successful response to User:
    public final void notifySuccess(ImgAndCountSQLModel model) {
        // No-op while no callback is set.
        if (callback != null) callback.onSuccess(model);
    }


}
