// Stand-in for libGDX's Android backend (com.badlogicgames.gdx:gdx-backend-android, not served):
// AndroidFileHandle. A local file is resolved in the app's files dir, an internal file is read from the
// app's assets; the path stays relative, as on Android.
package com.badlogic.gdx.backends.android;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AndroidFileHandle extends FileHandle {
    final Context context;

    AndroidFileHandle(Context context, String fileName, FileType type) {
        super(fileName.replace('\\', '/'), type);
        this.context = context;
    }

    @Override
    public FileHandle child(String name) {
        return new AndroidFileHandle(context, file.getPath().isEmpty() ? name : new File(file, name).getPath(), type);
    }

    @Override
    public File file() {
        return type == FileType.Local ? new File(context.getFilesDir(), file.getPath()) : super.file();
    }

    @Override
    public InputStream read() {
        if (type != FileType.Internal) return super.read();
        try {
            return context.getAssets().open(file.getPath());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + file + " (Internal)", e);
        }
    }

    @Override
    public boolean exists() {
        // An asset directory reports false here, since only opening it as a file is tried; the
        // real AndroidFileHandle falls back to listing the assets, so a directory exists there.
        if (type != FileType.Internal) return super.exists();
        try {
            read().close();
            return true;
        } catch (GdxRuntimeException | IOException e) {
            return false;
        }
    }
}
