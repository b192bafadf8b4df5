// Stand-in for gdx-video (com.badlogicgames.gdx-video:gdx-video, not served): a plain VideoPlayer that opens
// the file it is given and reports whether it plays and loops, with a blank frame texture of FRAME_WIDTH x
// FRAME_HEIGHT from the first update after play; it decodes nothing, so a clip never ends.
package com.badlogic.gdx.video;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import java.io.FileNotFoundException;

public class VideoPlayer implements Disposable {
    public static final int FRAME_WIDTH = 16;
    public static final int FRAME_HEIGHT = 9;

    public interface CompletionListener {
        void onCompletionListener(FileHandle file);
    }

    FileHandle file;
    CompletionListener completionListener;
    Texture texture;
    boolean playing;
    boolean looping;
    float volume = 1;

    public boolean play(FileHandle file) throws FileNotFoundException {
        if (!file.exists()) throw new FileNotFoundException("Could not find file: " + file.path());
        this.file = file;
        playing = true;
        return true;
    }

    public boolean update() {
        if (!playing) return false;
        if (texture == null) texture = new Texture(FRAME_WIDTH, FRAME_HEIGHT, Pixmap.Format.RGB888);
        return true;
    }

    public Texture getTexture() {
        return texture;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = file != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Volume is only stored; no sound plays.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void dispose() {
        playing = false;
        if (texture != null) texture.dispose();
        texture = null;
    }
}
