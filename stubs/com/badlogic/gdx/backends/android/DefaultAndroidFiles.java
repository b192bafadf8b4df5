// Stand-in for libGDX's Android backend (com.badlogicgames.gdx:gdx-backend-android, not served):
// DefaultAndroidFiles, Gdx.files on Android: internal files are the app's assets, local files live in the
// app's files dir.
package com.badlogic.gdx.backends.android;

import android.content.Context;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

public class DefaultAndroidFiles implements Files {
    final Context context;

    DefaultAndroidFiles(Context context) {
        this.context = context;
    }

    @Override
    public FileHandle getFileHandle(String path, FileType type) {
        return new AndroidFileHandle(context, path, type);
    }

    @Override
    public FileHandle classpath(String path) {
        return getFileHandle(path, FileType.Classpath);
    }

    @Override
    public FileHandle internal(String path) {
        return getFileHandle(path, FileType.Internal);
    }

    @Override
    public FileHandle external(String path) {
        return getFileHandle(path, FileType.External);
    }

    @Override
    public FileHandle absolute(String path) {
        return getFileHandle(path, FileType.Absolute);
    }

    @Override
    public FileHandle local(String path) {
        return getFileHandle(path, FileType.Local);
    }

    /**
     * External storage is never offered: the path is null and availability false, where libGDX's
     * backend reports the device's external storage.
     */
    @Override
    public String getExternalStoragePath() {
        return null;
    }

    @Override
    public boolean isExternalStorageAvailable() {
        return false;
    }

    @Override
    public String getLocalStoragePath() {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    @Override
    public boolean isLocalStorageAvailable() {
        return true;
    }
}
