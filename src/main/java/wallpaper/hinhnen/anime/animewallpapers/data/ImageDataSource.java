/*
 * Loads one numbered JSON file of images from a server and hands the converted result to the
 * caller's callback. The single instance from getInstance builds a shared OkHttp client with a 50
 * MiB disk cache and a header-setting interceptor. It also picks which file to load, saving the
 * choice and its time through RandomImagePrefs so that a restart within 30 minutes reuses the same
 * file. fetch stores the callback in the static listener and enqueues a Retrofit GET for the file.
 * The result or failure then flows through onError or deliverResult to notifyError or
 * notifySuccess, which log failures with requestKey and tell the listener.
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

import retrofit2.http.GET;
import retrofit2.http.Path;

import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;

public class ImageDataSource {

    /**
     * Holds the single instance; volatile so the double-checked read in getInstance sees a fully
     * built object.
     */
    public static volatile ImageDataSource instance;

    /**
     * Static and rebuilt by every constructor run; fetch hands it to each new Retrofit so all
     * requests share one cache and interceptor.
     */
    public static OkHttpClient client;

    /**
     * Raw, static callback that fetch overwrites on every call; whichever callback was set last
     * receives the next result or error.
     */
    public static Callback listener;

    /**
     * Endpoint and file path joined by "||", kept only so notifyError can append it to logged
     * errors.
     */
    public String requestKey;

    /**
     * Lenient Gson so that slightly malformed JSON from the server can still be parsed.
     */
    public static Gson gson;

    /**
     * The constructor replaces this with the saved or a newly drawn index. It picks the
     * "<root>/<fileIndex>.json" file that fetch requests.
     */
    public int fileIndex = 12;

    /**
     * Returns early on a null context, so fileIndex stays 12 and the static client and gson keep
     * whatever they held before.
     */
    public ImageDataSource(final Context appContext) {
        if (appContext == null) {
            return;
        }

        // The cache directory is named after this class, giving it its own 50 * 1024 * 1024 =
        // 52,428,800 byte store under the app cache dir.
        Cache cache = new Cache(new File(appContext.getCacheDir(), getClass().getName()), 50 * 1024 * 1024);


        // Five-minute connect, read and write timeouts allow slow transfers of large JSON files.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(chain -> {
                // Registered as an application interceptor, so the Cache-Control it sets is seen
                // before OkHttp's cache decides whether to use the network.
                return cacheInterceptor(appContext, chain);
            })
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES);

        // A saved time of 0 or less is treated as "no saved file" by the check below.
        long lastTime = RandomImagePrefs.getInstance(appContext).getTime();
        Date nowDate = new Date();
        long distance = nowDate.getTime() - lastTime;

        // Start from the saved index; the checks below replace it only when it is stale or
        // negative.
        fileIndex = RandomImagePrefs.getInstance(appContext).getPage();
        // Example: saved at 10:00, built at 10:31 gives distance of 31 minutes, above 1,800,000
        // ms, so a new index is drawn; at 10:20 the saved index is kept.
        if (lastTime <= 0 || distance > TimeUnit.MINUTES.toMillis(30)) {
            //Pick a new random file when none is saved or the saved one is older than 30 minutes
            fileIndex = NumberUtils.getInstance().randomInt(0, 299);
            RandomImagePrefs.getInstance(appContext).setPage(fileIndex);

            // The new index and the current time are saved together, so the 30-minute window
            // starts from this draw.
            lastTime = (new Date()).getTime();
            RandomImagePrefs.getInstance(appContext).setTime(lastTime);
        }

        // Catches a negative saved index that was still inside its 30-minute window.
        if (fileIndex < 0) {
            //Saved file index is invalid, pick a new random one
            fileIndex = NumberUtils.getInstance().randomInt(0, 299);
            RandomImagePrefs.getInstance(appContext).setPage(fileIndex);

            lastTime = (new Date()).getTime();
            RandomImagePrefs.getInstance(appContext).setTime(lastTime);
        }

        // Built only after the index is settled; the static client is replaced on each
        // construction.
        client = okHttpBuilder.build();

        gson = new GsonBuilder().setLenient().create();
    }

    //region Public method
    public static synchronized ImageDataSource getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (ImageDataSource.class) {
                if (instance == null) {
                    instance = new ImageDataSource(applicationContext);
                }
            }
        }

        return instance;
    }

    /**
     * Online, requests ask for answers no older than 60 * 30 = 1800 seconds; offline, they may use
     * only the cache, with entries up to 60 * 60 * 24 * 2 = 172,800 seconds stale.
     */
    public static Response cacheInterceptor(Context appContext, Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (AppConfig.isOnline(appContext)) {
            int maxAge = 60 * 30;
            requestBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        } else {
            int maxStale = 60 * 60 * 24 * 2;
            // With only-if-cached and no usable cached copy, OkHttp answers 504 without touching
            // the network, which fetch reports as "Not Success: 504".
            requestBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Asynchronous: returns at once, and the callback is told later on the main thread; a blank
     * endpoint is reported right away on the caller's thread.
     */
    public void fetch(String endpoint, Callback<? super ImgAndCountSQLModel, ? super Exception> callback) {
        // Set before the blank check so the "Empty server!!" error can reach this callback.
        listener = callback;
        if (!AppUtils.getInstance().isNotBlank(endpoint)) {
            // requestKey is assigned after this check, so the logged error carries the previous
            // request's key, or null on the first call.
            notifyError(new Exception("Empty server!!"));
            return;
        }

        String rootName = AuthHelper.getInstance().getString("fo_rd");
        // Example: a root name of "R" with fileIndex 42 requests "R/42.json" relative to the
        // endpoint.
        String folderPath = rootName + "/" + fileIndex + ".json";

        requestKey = endpoint + "||" + folderPath;

        // A new Retrofit is built per call because the base URL comes from the caller; Retrofit
        // requires that base URL to end in "/".
        Retrofit retrofit = new Retrofit.Builder()
            .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
            .baseUrl(endpoint)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
            .client(client)
            .build();

        // getFile returns a plain Call, so the request runs through enqueue rather than through
        // the RxJava adapter.
        Call<ImgAndCountGTModel> call = retrofit.create(ImageService.class)
            .getFile(folderPath);

        call.enqueue(new retrofit2.Callback<ImgAndCountGTModel>() {
            @Override
            public void onResponse(Call<ImgAndCountGTModel> call, retrofit2.Response<ImgAndCountGTModel> response) {
                // A null body and an unsuccessful response both end in onError, with response.code()
                // in the message.
                if (response.body() == null || !response.isSuccessful()) {
                    onError(ImageDataSource.this, new Exception("Not Success: " + response.code()));
                } else {
                    // Success is converted from the server model to ImgAndCountSQLModel before
                    // delivery.
                    deliverResult(ImageDataSource.this, ModelConverter.getInstance().toImgAndCountSQL(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ImgAndCountGTModel> call, Throwable t) {
                // Only the throwable's message is carried into the new Exception; its type and
                // stack trace are not.
                onError(ImageDataSource.this, new Exception(t.getMessage()));
            }
        });
    }
    //endregion

    //region Retrofit data
    public interface ImageService {
        /**
         * The whole relative path is substituted into the single path segment placeholder.
         */
        @GET("{path_file}")
        Call<ImgAndCountGTModel> getFile(@Path("path_file") String location);
    }

    //region Serial callback notifier
    public static void onError(ImageDataSource dataSource, Exception ex) {
        // Routes through the instance so logging and the listener lookup stay in notifyError.
        dataSource.notifyError(ex);
    }

    public static void deliverResult(ImageDataSource dataSource, ImgAndCountSQLModel result) {
        dataSource.notifySuccess(result);
    }
    //endregion

    //region Real callback to listener
    public final void notifyError(Exception exception) {
        // A null exception is dropped silently: nothing is logged and the listener is not called.
        if (exception == null) {
            return;
        }
        // The log line is the exception's text, "_", then the requestKey of the most recent fetch.
        LogHelper.getInstance().reportError(exception + "_" + requestKey);

        if (listener != null) {
            listener.onError(exception);
        }
    }

    /**
     * Receives the converted model; nothing happens when no listener has been set.
     */
    public final void notifySuccess(ImgAndCountSQLModel callbackData) {
        if (listener != null) {
            listener.onSuccess(callbackData);
        }
    }
    //endregion
}
