package app.helpers;

import b3.d_2;
import b3.i_2;

import com.badlogic.gdx.video.VideoPlayer;
import com.badlogic.gdx.video.VideoPlayerCreator;

import f3.k_2;

import java.io.File;
import java.io.FileNotFoundException;

import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;

/**
 * Plays the single video whose file name matches the stored live-video name, scaled to cover the
 * screen.
 */
public class VideoWallpaper extends d_2 {
    public VideoPlayer videoPlayer;
    public float screenWidth;
    public float screenHeight;
    public e3.a_2[] videoFiles;
    public String videoFileName;
    public String videoPath;

    public g3.a_2 spriteBatch;

    /**
     * Requires an exact, case-sensitive match with videoFileName.
     */
    private boolean matchesVideoFileName(File file) {
        String strNameFile = file.getName();
        LogHelper.getInstance().logMessage("strNameFile:" + strNameFile);
        return strNameFile.equals(videoFileName); // Lọc file theo tên
    }


    @Override
    public void a() {
        spriteBatch.a();
        videoPlayer.a();
    }

    @Override
    public void b() {
        this.videoPlayer.b();
    }

    @Override
    public void c() {
        // When the resume flag is set, it is cleared first and the video is reloaded, so a changed
        // video name takes effect. Otherwise c() is passed to the player.
        boolean isEnableUser = ImgForAutoGdxStorage.getInstance().isResumeVideoEnabled();
        LogHelper.getInstance().logMessage("isEnableUser:" + isEnableUser);
        if (isEnableUser) {
            ImgForAutoGdxStorage.getInstance().clearResumeVideo();
            loadVideo();
            LogHelper.getInstance().logMessage("Resume video with video change.");
        } else {
            this.videoPlayer.c();
        }
    }


    @Override
    public void d() {
        spriteBatch = new g3.a_2();
        screenHeight = i_2.b.getHeight();
        screenWidth = i_2.b.getWidth();
        this.videoPlayer = VideoPlayerCreator.a();

        this.videoPlayer.k(file -> onVideoReady(file));

        loadVideo();
    }


    public final void loadVideo() {
        // When d() returns null, the folder is not searched and the previous videoFiles array is
        // reused.
        if (i_2.e.d() != null) {
            String path = "wallpaper_livewallpaper.hinhnen.anime.animewallpapers";//Lấy đường dẫn tệp chung,luôn luôn cố định.
            e3.a_2 fileAndroidFolderPath = i_2.e.c(path);
            if (!fileAndroidFolderPath.c()) {
                fileAndroidFolderPath.h();
            }

            //Kiểm tra thư mục có file nào không
            videoFileName = ImgForAutoGdxStorage.getInstance().getLiveVideoName();
            LogHelper.getInstance().logMessage("mStrNameWithExtensionLiveVidLocal:" + videoFileName);
            videoFiles = fileAndroidFolderPath.g(pathname -> matchesVideoFileName(pathname)); // Tìm file theo tên


        }
        // Only the first match is played. With no match the player keeps whatever it had.
        if (videoFiles.length > 0) {
            this.videoPath = videoFiles[0].j();// lấy đường dẫn tuyệt đối của android có sẵn vie gdx mở video ngoài
            LogHelper.getInstance().logMessage("mPathLiveVid:" + videoPath);
            try {
                this.videoPlayer.q(i_2.e.c(videoPath));
                videoPlayer.e(true);
                videoPlayer.m(0.0f);
            } catch (FileNotFoundException e) {
                LogHelper.getInstance().logMessage("gdx-video" + e.getMessage());
            }
        }
    }

    public static void onVideoReady(e3.a_2 videoFile) {
    }

    @Override
    public void f() {
        i_2.g.c(0, 0, 0, 0);//color alpha 0
        i_2.g.I(16384);

        videoPlayer.update();
        spriteBatch.u();
        k_2 texture = videoPlayer.l();
        if (texture != null) {
            // Same cover-and-centre math as ShaderSlideshow.d(). It is recomputed every frame from
            // the current texture, so a size change is picked up.
            float scale = (float) screenHeight / texture.H();
            int drawWidth = (int) (texture.H() * scale);
            int drawHeight = (int) (texture.J() * scale);
            if (drawHeight < screenWidth) {
                float r = screenWidth / drawHeight;
                drawWidth *= r;
                drawHeight *= r;
            }
            float x1 = screenWidth / 2 - drawHeight / 2.0F;
            float y1 = screenHeight / 2 - drawWidth / 2.0F;

            spriteBatch.w(
                    texture,
                    x1,
                    y1,
                    drawHeight,
                    drawWidth);
        }

        spriteBatch.x();
    }
}
