// Stand-in for gdx-video (com.badlogicgames.gdx-video:gdx-video, not served): VideoPlayerCreator, which hands
// out the plain VideoPlayer of this stand-in.
package com.badlogic.gdx.video;

public class VideoPlayerCreator {
    public static VideoPlayer createVideoPlayer() {
        return new VideoPlayer();
    }
}
