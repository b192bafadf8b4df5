// Stand-in for libGDX's Android backend (com.badlogicgames.gdx:gdx-backend-android, not served):
// AndroidLiveWallpaper, the Gdx.app of a wallpaper engine. It loads libGDX's natives (served desktop builds,
// x86 and Arm), puts itself, its graphics, the app's files and the GPU stand-in into Gdx, and gives
// preferences over the app's SharedPreferences of the same name, as on Android.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class AndroidLiveWallpaper implements Application {
    static {
        GdxNativesLoader.load();
    }

    final Context context;
    final ApplicationListener listener;
    final AndroidGraphics graphics = new AndroidGraphics();
    final Files files;
    int logLevel = LOG_INFO;

    AndroidLiveWallpaper(Context context, ApplicationListener listener) {
        this.context = context;
        this.listener = listener;
        this.files = new DefaultAndroidFiles(context);
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.files = files;
        Gdx.gl = Gdx.gl20 = graphics.gl20;
    }

    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    /**
     * Audio, input and net are null here, and Gdx.audio, Gdx.input and Gdx.net are never set;
     * libGDX's Android backend supplies working ones.
     */
    @Override
    public Audio getAudio() {
        return null;
    }

    @Override
    public Input getInput() {
        return null;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return null;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * The logger is dropped and getApplicationLogger gives null; libGDX's backend keeps it and
     * routes log, error and debug through it.
     */
    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return null;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return 0;
    }

    @Override
    public Clipboard getClipboard() {
        return null;
    }

    /**
     * Posts to the main looper, where libGDX's backend queues the runnable for its render thread
     * to run before the next render.
     */
    @Override
    public void postRunnable(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void exit() {
    }

    /**
     * Lifecycle listeners are not kept, so none hears pause, resume or dispose, unlike libGDX's
     * backend.
     */
    @Override
    public void addLifecycleListener(LifecycleListener listener) {
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
    }
}
