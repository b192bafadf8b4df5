/*
 * Fetches a combined search-and-count list as JSON from a server, at a path taken from Firebase
 * Remote Config, and converts it with ModelConverter before handing the result to a caller's
 * Callback. The constructor runs once through getInstance. It builds the static OkHttpClient with
 * a disk cache, and the lenient Gson, which every searchAll call reuses. searchAll stores the
 * callback in a static field, so onSuccess and onError answer whichever callback was passed most
 * recently. requestKey tags error reports with the last server and path.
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

import wallpaper.hinhnen.anime.animewallpapers.models.SearchAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.SearchAndCountSQLModel;

import callbacks.Callback;
import app.helpers.AppConfig;
import app.helpers.AppUtils;
import app.helpers.LogHelper;

public class SearchAllRepository {
  public String requestKey;

  // ===== Singleton =====
  public static volatile SearchAllRepository instance;

  // ===== HTTP =====
  public static Gson gson;
  public static OkHttpClient httpClient;
  public interface SearchAllService {
    @GET("{path_file}")
    Call<SearchAndCountGTModel> fetch(@Path("path_file") String pathFile);
  }

  // ===== Listener gọi ngoài =====
  public static Callback listener;

  // ===== Constructors =====
  public SearchAllRepository(Context context) {
    // With a null context the constructor returns before httpClient and gson are assigned.
    if (context == null) {
      return;
    }
    // The cache directory is named after this class and capped at 50 * 1024 * 1024 = 52,428,800
    // bytes.
    Cache myCache = new Cache(new File(context.getCacheDir(), this.getClass().getName()), 50 * 1024 * 1024);
    httpClient = new OkHttpClient.Builder()
        .cache(myCache)
        .addInterceptor(chain -> {
          Request request = chain.request();
          // This is checked per request. When online, cached responses count as fresh for 60 * 30
          // = 1800 seconds. When offline, only cached data up to 60 * 60 * 24 * 2 = 172,800
          // seconds old is accepted, and OkHttp answers 504 when nothing is cached, which reaches
          // onResponse as Not Success: 504.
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

  public static synchronized SearchAllRepository getInstance(Context context) {
    if (instance == null) {
      synchronized (SearchAllRepository.class) {
        if (instance == null) {
          instance = new SearchAllRepository(context);
        }
      }
    }
    return instance;
  }

  public void searchAll(String server, Callback<? super SearchAndCountSQLModel, ? super Exception> listener) {
    SearchAllRepository.listener = listener;
    if (!AppUtils.getInstance().isNotBlank(server)) {
      onError(new Exception("Empty server!!"));
      return;
    }

    // The remote config value gets .json appended, so a value v requests v.json under the base
    // URL.
    String path_file = FirebaseRemoteConfig.getInstance().getString("cl_search_all") + ".json";
    requestKey = server + "||" + path_file;
    // Retrofit's baseUrl throws IllegalArgumentException right here, before any callback runs, if
    // server is not a valid HTTP URL or its path does not end in /.
    SearchAllService service = new Retrofit.Builder()
        .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // results reach the screens on the main thread
        .baseUrl(server)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
        .client(httpClient)
        .build()
        .create(SearchAllService.class);

    service.fetch(path_file).enqueue(new retrofit2.Callback<SearchAndCountGTModel>() {
      @Override
      public void onResponse(Call<SearchAndCountGTModel> call, retrofit2.Response<SearchAndCountGTModel> response) {
        // A result is passed on only when body() is non-null and isSuccessful() holds. Any other response
        // becomes an error carrying code().
        if (response.body() != null && response.isSuccessful()) {
          onSuccess(ModelConverter.getInstance().toSearchAndCountSQL(response.body()));
        } else {
          onError(new Exception("Not Success: " + response.code()));
        }
      }

      @Override
      public void onFailure(Call<SearchAndCountGTModel> call, Throwable t) {
        // Only the message is kept, so the listener never sees the original Throwable type.
        onError(new Exception(t.getMessage()));
      }
    });
  }

  public final void onError(Exception e) {
    if (e == null) {
      return;
    }
    LogHelper.getInstance().reportError(e + "_" + requestKey);

    if (listener != null) {
      listener.onError(e);
    }
  }

  public final void onSuccess(SearchAndCountSQLModel body) {
    if (listener != null) {
      listener.onSuccess(body);
    }
  }
}
