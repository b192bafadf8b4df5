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
    @f_2("{path_file}")
    qf.b_2<SearchAndCountGTModel> fetch(@tf.s_2("path_file") String pathFile);
  }

  // ===== Listener gọi ngoài =====
  public static Callback listener;

  // ===== Constructors =====
  public SearchAllRepository(Context context) {
    // With a null context the constructor returns early and leaves the static httpClient and gson
    // as they were, which is null if no earlier instance set them.
    if (context == null) {
      return;
    }
    // The cache holds up to 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB). Its directory is named
    // after this class, so each repository keeps its own cache.
    Cache myCache = new Cache(new File(context.getCacheDir(), this.getClass().getName()), 50 * 1024 * 1024);
    httpClient = new OkHttpClient.Builder()
        .cache(myCache)
        .addInterceptor(chain -> {
          Request request = chain.request();
          if (AppConfig.isNetworkAvailable(context)) {
            // When online, a cached response up to 60 * 30 = 1800 seconds (30 minutes) old may be
            // reused.
            request = request.newBuilder().header("Cache-Control", "public, max-age=" + 60 * 30).build();
          } else {
            // When offline, only-if-cached keeps the request off the network, and a cached copy up
            // to 60 * 60 * 24 * 2 = 172,800 seconds (2 days) stale is accepted.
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
   * The context is used only on the first call. Later calls return the existing instance whatever
   * context they pass, including one built from a null context.
   */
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

  public void searchAll(String server, Callback listener) {
    // The listener is kept in a static field, so a later call replaces the listener that receives
    // this call's result.
    SearchAllRepository.listener = listener;
    if (!AppUtils.getInstance().isNotBlank(server)) {
      onError(new Exception("Empty server!!"));
      return;
    }

    String path_file = j_2.k().m("cl_search_all") + ".json";
    // The key joins the server and file name with "||" and is appended to every error report.
    requestKey = server + "||" + path_file;
    SearchAllService service = new g0_2.b_2()
        .c(server)
        .a(h_2.d(ge.a_2.a()))
        .b(sf.a_2.f(gson))
        .g(httpClient)
        .e()
        .b(SearchAllService.class);

    service.fetch(path_file).a(new d_2<SearchAndCountGTModel>() {
      @Override
      public void b(qf.b_2<SearchAndCountGTModel> call, f0_2<SearchAndCountGTModel> response) {
        // A result is passed on only when a() is non-null and d() holds. Any other response
        // becomes an error carrying b().
        if (response.a() != null && response.d()) {
          onSuccess(ModelConverter.getInstance().toSearchAndCountSQL(response.a()));
        } else {
          onError(new Exception("Not Success: " + response.b()));
        }
      }

      @Override
      public void c(qf.b_2<SearchAndCountGTModel> call, Throwable t) {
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

    // Here `listener` and `SearchAllRepository.listener` name the same static field, so a non-null
    // listener receives onError twice.
    if (listener != null) {
      listener.onError(e);
    }
    if (SearchAllRepository.listener != null) {
      SearchAllRepository.listener.onError(e);
    }
  }

  public final void onSuccess(SearchAndCountSQLModel body) {
    if (listener != null) {
      listener.onSuccess(body);
    }
  }
}
