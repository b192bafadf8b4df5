// Stand-in for libGDX's Android backend (com.badlogicgames.gdx:gdx-backend-android, not served):
// AndroidLiveWallpaperService. A WallpaperService whose engines run the ApplicationListener that the subclass
// hands to initialize(...) from onCreateApplication(): create and resize when the surface first changes,
// render once a frame on the main looper while visible, pause when hidden, resume when shown again, dispose
// with the engine. The GPU is a stand-in that draws nothing (AndroidGraphics).
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;

public class AndroidLiveWallpaperService extends WallpaperService {
    static final long FRAME_MILLIS = 16;

    ApplicationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        onCreateApplication();
    }

    public void onCreateApplication() {
    }

    /**
     * The configuration is ignored; libGDX's service applies it to the application it builds.
     */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
    }

    @Override
    public Engine onCreateEngine() {
        return new AndroidWallpaperEngine();
    }

    public class AndroidWallpaperEngine extends Engine implements Runnable {
        final AndroidLiveWallpaper app = new AndroidLiveWallpaper(AndroidLiveWallpaperService.this, listener);
        final Handler handler = new Handler(Looper.getMainLooper());
        boolean created;
        boolean visible;
        boolean paused;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            app.graphics.width = width;
            app.graphics.height = height;
            if (!created) {
                listener.create();
                created = true;
            }
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (!created || visible == this.visible) return;
            this.visible = visible;
            if (visible) {
                if (paused) listener.resume();
                app.graphics.startFrames();
                handler.post(this);
            } else {
                handler.removeCallbacks(this);
                listener.pause();
                paused = true;
            }
        }

        @Override
        public void run() {
            app.graphics.nextFrame();
            listener.render();
            // The next frame is posted 16 ms after this render ends, so frames come more than 16
            // ms apart; libGDX's backend renders on its own GL thread.
            handler.postDelayed(this, FRAME_MILLIS);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(this);
            if (created) listener.dispose();
        }
    }
}
