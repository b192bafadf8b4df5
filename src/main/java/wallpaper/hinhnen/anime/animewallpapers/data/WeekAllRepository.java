package wallpaper.hinhnen.anime.animewallpapers.data;

import android.content.Context;

import app.helpers.ModelConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fa.j_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import qf.d_2;
import qf.f0_2;
import qf.g0_2;

import rf.h_2;

import tf.f_2;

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
    @f_2("{path_file}")
    qf.b_2<WeekAndCountGTModel> fetch(@tf.s_2("path_file") String pathFile);
  }

  // ===== Listener gọi ngoài =====
  public static Callback listener;

  // ===== Constructors =====
  public WeekAllRepository(Context context) {
    // With a null context, httpClient and gson keep their previous values, which are null if
    // nothing set them before.
    if (context == null) {
      return;
    }
    // The cache holds up to 50 * 1024 * 1024 = 52,428,800 bytes, in a directory named after this
    // class so it is separate from SearchAllRepository's cache.
    Cache myCache = new Cache(new File(context.getCacheDir(), this.getClass().getName()), 50 * 1024 * 1024);
    httpClient = new OkHttpClient.Builder()
        .cache(myCache)
        .addInterceptor(chain -> {
          Request request = chain.request();
          if (AppConfig.isNetworkAvailable(context)) {
            // When online, cached responses stay fresh for 1800 seconds (30 minutes).
            request = request.newBuilder().header("Cache-Control", "public, max-age=" + 60 * 30).build();
          } else {
            // When offline, only cached responses are used, accepted up to 172,800 seconds (2
            // days) stale.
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
        .c()
        .b();
  }

  /**
   * Only the first call's context matters, because the instance is created once and then reused.
   */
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

  public void searchAll(String server, Callback listener) {
    // A static listener means the newest caller receives the result of any request still in
    // flight.
    WeekAllRepository.listener = listener;
    if (!AppUtils.getInstance().isNotBlank(server)) {
      onError(new Exception("Empty server!!"));
      return;
    }

    String path_file = j_2.k().m("cl_week_all") + ".json";
    // This key is tagged onto every error report for this request.
    requestKey = server + "||" + path_file;
    WeekAllService service = new g0_2.b_2()
        .c(server)
        .a(h_2.d(ge.a_2.a()))
        .b(sf.a_2.f(gson))
        .g(httpClient)
        .e()
        .b(WeekAllService.class);

    service.fetch(path_file).a(new d_2<WeekAndCountGTModel>() {
      @Override
      public void b(qf.b_2<WeekAndCountGTModel> call, f0_2<WeekAndCountGTModel> response) {
        // Success requires both a non-null a() and d(). Otherwise b() goes into the error message.
        if (response.a() != null && response.d()) {
          onSuccess(ModelConverter.getInstance().toWeekAndCountSQL(response.a()));
        } else {
          onError(new Exception("Not Success: " + response.b()));
        }
      }

      @Override
      public void c(qf.b_2<WeekAndCountGTModel> call, Throwable t) {
        if (t instanceof IOException) {
          // Network failures are not reported
        } else {
          onError(new Exception(t.getMessage()));
        }
      }
    });
  }

  public final void onError(Exception e) {
    if (e == null) {
      return;
    }
    LogHelper.getInstance().reportError(e + "_" + requestKey);

    // Both checks read the same static field, so a non-null listener gets onError twice.
    if (listener != null) {
      listener.onError(e);
    }
    if (WeekAllRepository.listener != null) {
      WeekAllRepository.listener.onError(e);
    }
  }

  public final void onSuccess(WeekAndCountSQLModel body) {
    if (listener != null) {
      listener.onSuccess(body);
    }
  }
}
