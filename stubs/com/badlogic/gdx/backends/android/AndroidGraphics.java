// Stand-in for libGDX's Android backend (com.badlogicgames.gdx:gdx-backend-android, not served): the graphics
// of a wallpaper engine, over the served headless MockGraphics: the surface's size, the time between frames
// (on the Android clock), and a GPU stand-in whose GL20 calls all succeed and draw nothing.
package com.badlogic.gdx.backends.android;

import android.os.SystemClock;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * deltaTime moves in millisecond steps because it comes from SystemClock.uptimeMillis(); libGDX's
 * own Android backend times frames with System.nanoTime().
 */
public class AndroidGraphics extends MockGraphics {
    final GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> gl(method, args));
    int width;
    int height;
    float deltaTime;
    long lastFrameMillis;
    int lastId;
    int activeUnit;
    final int[] boundTextures = new int[32];

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getBackBufferWidth() {
        return width;
    }

    @Override
    public int getBackBufferHeight() {
        return height;
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public GL20 getGL20() {
        return gl20;
    }

    void startFrames() {
        lastFrameMillis = SystemClock.uptimeMillis();
    }

    void nextFrame() {
        long now = SystemClock.uptimeMillis();
        deltaTime = (now - lastFrameMillis) / 1000f;
        lastFrameMillis = now;
    }

    // The GPU: new shaders, programs, textures and buffers get fresh ids; shaders compile and programs link,
    // with no active attributes or uniforms to list; it keeps which texture is bound to each unit (asked with
    // GL_TEXTURE_BINDING_2D); every other call does nothing and answers 0/false/null.
    private Object gl(Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glActiveTexture")) activeUnit = (Integer) args[0] - GL20.GL_TEXTURE0;
        if (name.equals("glBindTexture")) boundTextures[activeUnit] = (Integer) args[1];
        if (name.equals("glGetIntegerv") && (Integer) args[0] == GL20.GL_TEXTURE_BINDING_2D) {
            ((IntBuffer) args[1]).put(0, boundTextures[activeUnit]);
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
        }
        if (method.getReturnType() == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? ++lastId : 0;
        // glGetString gives null here, where a real GL context gives its vendor, renderer or
        // version string.
        return method.getReturnType() == boolean.class ? false : null;
    }
}
