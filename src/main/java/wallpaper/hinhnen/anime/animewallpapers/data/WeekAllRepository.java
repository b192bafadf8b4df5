/*
 * Downloads a weekly list with counts as JSON, at a path taken from Firebase Remote Config,
 * converts it with ModelConverter and reports it to a Callback. getInstance creates the single
 * instance. Its constructor sets up the static OkHttpClient, with its disk cache and cache-header
 * interceptor, and the lenient Gson shared by every fetch. Each fetch overwrites the static
 * listener and requestKey, so a reply to an earlier call goes to the latest listener and is logged
 * with the latest key.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.ModelConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import retrofit2.http.GET;
import retrofit2.http.Path;

import wallpaper.hinhnen.anime.animewallpapers.models.WeekAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.WeekAndCountSQLModel;

import callbacks.Callback;
import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;

public class WeekAllRepository {
  public String requestKey;

  // ===== Singleton =====
  public static volatile WeekAllRepository instance;

  // ===== HTTP =====
  public static Gson gson;
  public static OkHttpClient httpClient;

  public interface WeekAllService {
    @GET("{path_file}")
    Call<WeekAndCountGTModel> fetch(@Path("path_file") String pathFile);
  }

  // ===== Listener gọi ngoài =====
  public static Callback listener;

  // ===== Constructors =====
  public WeekAllRepository(Context context) {
    if (context == null) {
      return;
    }
    // The cache folder carries this class's full name, so it is separate from
    // SearchAllRepository's, and its size limit is 52,428,800 bytes (50 MiB).
    Cache myCache = new Cache(new File(context.getCacheDir(), this.getClass().getName()), 50 * 1024 * 1024);
    httpClient = new OkHttpClient.Builder()
        .cache(myCache)
        .addInterceptor(chain -> {
          Request request = chain.request();
          // The header is rewritten on each request. With a network, cached replies count as fresh
          // for 1800 seconds (60 * 30). Without one, only-if-cached allows stale copies up to
          // 172,800 seconds (two days) old and gives a 504 response when nothing is cached.
          if (AppConfig.isNetworkAvailable(context)) {
            request = request.newBuilder().header("Cache-Control", "public, max-age=" + 60 * 30).build();
          } else {
            request = request.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 2)
                .build();
          }
          return chain.proceed(request);
        })
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .build();
    gson = new GsonBuilder()
        .setLenient()
        .create();
  }

  public static synchronized WeekAllRepository getInstance(Context context) {
    if (instance == null) {
      synchronized (WeekAllRepository.class) {
        if (instance == null) {
          instance = new WeekAllRepository(context);
        }
      }
    }
    return instance;
  }

  public void fetch(String server, Callback<? super WeekAndCountSQLModel, ? super Exception> listener) {
    WeekAllRepository.listener = listener;
    // A blank server is reported through onError before any request is made, while requestKey
    // still holds the previous call's value, or null on the first call.
    if (!AppUtils.getInstance().isNotBlank(server)) {
      onError(new Exception("Empty server!!"));
      return;
    }

    // Reads the key cl_week_all. The path becomes that value plus .json, and requestKey joins
    // server and path with ||.
    String path_file = FirebaseRemoteConfig.getInstance().getString("cl_week_all") + ".json";
    requestKey = server + "||" + path_file;
    // A new Retrofit is built on every call but shares httpClient and gson. baseUrl throws at once
    // if server is not an HTTP URL whose path ends in /.
    WeekAllService service = new Retrofit.Builder()
        .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
        .baseUrl(server)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
        .client(httpClient)
        .build()
        .create(WeekAllService.class);

    service.fetch(path_file).enqueue(new retrofit2.Callback<WeekAndCountGTModel>() {
      @Override
      public void onResponse(Call<WeekAndCountGTModel> call, retrofit2.Response<WeekAndCountGTModel> response) {
        // Success requires both a non-null body() and isSuccessful(). Otherwise code() goes into the error message.
        if (response.body() != null && response.isSuccessful()) {
          onSuccess(ModelConverter.getInstance().toWeekAndCountSQL(response.body()));
        } else {
          onError(new Exception("Not Success: " + response.code()));
        }
      }

      @Override
      public void onFailure(Call<WeekAndCountGTModel> call, Throwable t) {
        onError(new Exception(t.getMessage()));
      }
    });
  }

  public final void onError(Exception e) {
    if (e == null) {
      return;
    }
    // Reports the exception's toString joined to requestKey with an underscore, for example
    // java.lang.Exception: Not Success: 504 followed by _ and the key.
    LogHelper.getInstance().reportError(e + "_" + requestKey);

    if (listener != null) {
      listener.onError(e);
    }
  }

  public final void onSuccess(WeekAndCountSQLModel body) {
    if (listener != null) {
      listener.onSuccess(body);
    }
  }
}
