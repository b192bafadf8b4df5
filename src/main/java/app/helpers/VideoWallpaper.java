package app.helpers;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import com.badlogic.gdx.video.VideoPlayer;
import com.badlogic.gdx.video.VideoPlayerCreator;

import java.io.File;
import java.io.FileNotFoundException;

import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;

/**
 * Plays the single video whose file name matches the stored live-video name, scaled to cover the
 * screen.
 */
public class VideoWallpaper extends ApplicationAdapter {
    public VideoPlayer videoPlayer;
    public float screenWidth;
    public float screenHeight;
    public FileHandle[] videoFiles = new FileHandle[0];
    public String videoFileName;
    public String videoPath;

    public SpriteBatch spriteBatch;

    /**
     * Requires an exact, case-sensitive match with videoFileName.
     */
    private boolean matchesVideoFileName(File file) {
        String strNameFile = file.getName();
        LogHelper.getInstance().logMessage("strNameFile:" + strNameFile);
        return strNameFile.equals(videoFileName); // Lọc file theo tên
    }


    @Override
    public void dispose() {
        spriteBatch.dispose();
        videoPlayer.dispose();
    }

    @Override
    public void pause() {
        this.videoPlayer.pause();
    }

    @Override
    public void resume() {
        // When the resume flag is set, it is cleared first and the video is reloaded, so a changed
        // video name takes effect. Otherwise resume() is passed to the player.
        boolean isEnableUser = ImgForAutoGdxStorage.getInstance().isResumeVideoEnabled();
        LogHelper.getInstance().logMessage("isEnableUser:" + isEnableUser);
        if (isEnableUser) {
            ImgForAutoGdxStorage.getInstance().clearResumeVideo();
            loadVideo();
            LogHelper.getInstance().logMessage("Resume video with video change.");
        } else {
            this.videoPlayer.resume();
        }
    }


    @Override
    public void create() {
        spriteBatch = new SpriteBatch();
        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();
        this.videoPlayer = VideoPlayerCreator.createVideoPlayer();

        this.videoPlayer.setOnCompletionListener(file -> onVideoCompleted(file));

        loadVideo();
    }


    public final void loadVideo() {
        // When getLocalStoragePath() returns null, the folder is not searched and the previous videoFiles array is
        // reused.
        if (Gdx.files.getLocalStoragePath() != null) {
            String path = "wallpaper_livewallpaper.hinhnen.anime.animewallpapers";//Lấy đường dẫn tệp chung,luôn luôn cố định.
            FileHandle fileAndroidFolderPath = Gdx.files.local(path);
            if (!fileAndroidFolderPath.exists()) {
                fileAndroidFolderPath.mkdirs();
            }

            //Kiểm tra thư mục có file nào không
            videoFileName = ImgForAutoGdxStorage.getInstance().getLiveVideoName();
            LogHelper.getInstance().logMessage("mStrNameWithExtensionLiveVidLocal:" + videoFileName);
            videoFiles = fileAndroidFolderPath.list(pathname -> matchesVideoFileName(pathname)); // Tìm file theo tên


        }
        // Only the first match is played. With no match the player keeps whatever it had.
        if (videoFiles.length > 0) {
            this.videoPath = videoFiles[0].path();// lấy đường dẫn tuyệt đối của android có sẵn vie gdx mở video ngoài
            LogHelper.getInstance().logMessage("mPathLiveVid:" + videoPath);
            try {
                this.videoPlayer.play(Gdx.files.local(videoPath));
                videoPlayer.setLooping(true);
                videoPlayer.setVolume(0.0f);
            } catch (FileNotFoundException e) {
                LogHelper.getInstance().logMessage("gdx-video" + e.getMessage());
            }
        }
    }

    public static void onVideoCompleted(FileHandle videoFile) {
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 0);//color alpha 0
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        videoPlayer.update();
        spriteBatch.begin();
        Texture texture = videoPlayer.getTexture();
        if (texture != null) {
            // Same cover-and-centre math as ShaderSlideshow.create(). It is recomputed every frame from
            // the current texture, so a size change is picked up.
            float scale = screenHeight / texture.getHeight();
            int scaledHeight = (int) (texture.getHeight() * scale);
            int scaledWidth = (int) (texture.getWidth() * scale);
            if (scaledWidth < screenWidth) {
                float r = screenWidth / scaledWidth;
                scaledHeight *= r;
                scaledWidth *= r;
            }
            float x1 = screenWidth / 2 - scaledWidth / 2.0F;
            float y1 = screenHeight / 2 - scaledHeight / 2.0F;

            spriteBatch.draw(
                    texture,
                    x1,
                    y1,
                    scaledWidth,
                    scaledHeight);
        }

        spriteBatch.end();
    }
}
