/*
 * Runs a libGDX slideshow that cross-fades local images with a fragment shader. loadTextures
 * builds all per-load state: textures for files named in the visible list, the mask, the show and
 * fade durations, the optional shader model, the shader and the sprite batch. It must run before
 * create() computes sizes from texture 0 and before any render(). create() then fixes a
 * cover-and-centre rectangle once. render() derives the current slide, the next slide and the fade
 * progress from the accumulated elapsed time.
 */
package app.helpers;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.StringAndFloatModel;

public class ShaderSlideshow implements ApplicationListener {
    public SpriteBatch spriteBatch;
    public Texture maskTexture;
    public OrthographicCamera camera;
    public float fadeDuration = 1.5f;
    public float showDuration = 1.5f;
    public ShaderProgram shaderProgram;
    /**
     * Raw list holding Texture objects; loadTextures replaces it and dispose() sets it to null.
     */
    public List textures;
    /**
     * Seconds summed from frame deltas. No method here resets it, so it keeps growing across
     * resume().
     */
    public float elapsed;
    public ScreenViewport viewport;
    public FragImgModel shaderModel;
    /**
     * Set once in create(). resize() only updates the viewport, so these four keep the sizes from
     * the first screen.
     */
    public int scaledHeight;
    public int scaledWidth;
    public float offsetX;
    public float offsetY;
    public List imageNames = new ArrayList<>();

    @Override
    public void dispose() {
        spriteBatch.dispose();
        shaderProgram.dispose();
        for (Object o : this.textures) {
            ((Texture) o).dispose();
        }
        maskTexture.dispose();
        // These are nulled after release, so resume() or create() has to run loadTextures() again before the
        // next render().
        imageNames = null;
        textures = null;
        shaderModel=null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        dispose(); // the textures, mask, shader and batch of the last load, before loading them again
        loadTextures();
    }

    @Override
    public void create() {
        loadTextures();

        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setToOrtho(false);
        viewport = new ScreenViewport();

        float heightScreen = Gdx.graphics.getHeight();
        float widthScreen = Gdx.graphics.getWidth();
        // scaledHeight ends up equal to the screen height and scaledWidth follows the texture's width. For example,
        // with a 1080x2340 screen and a 400x1000 texture: s=2.34, scaledHeight=2340, scaledWidth=936.
        float s = heightScreen / ((Texture) this.textures.get(0)).getHeight();
        scaledHeight = (int) (((Texture) this.textures.get(0)).getHeight() * s);
        scaledWidth = (int) (((Texture) this.textures.get(0)).getWidth() * s);

        // This scales both sides up until scaledWidth covers the screen width. In the example,
        // r=1080/936≈1.154, giving scaledWidth=1080 and scaledHeight=2700. Both are ints, so the
        // product is truncated.
        if (scaledWidth < widthScreen) {
            float r = widthScreen / scaledWidth;
            scaledHeight *= r;
            scaledWidth *= r;
        }
        // Centres the rectangle. When it is larger than the screen, the offset goes negative and
        // the overflow is cropped equally on both sides. In the example, offsetX=0 and
        // offsetY=(2340-2700)/2=-180.
        offsetX = widthScreen / 2 - scaledWidth / 2.0F;
        offsetY = heightScreen / 2 - scaledHeight / 2.0F;

    }

    @Override
    public void resize(int w, int h) {
        viewport.update(w, h, true);
    }

    @Override
    public void render() {
        viewport.apply();

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        elapsed += Gdx.graphics.getDeltaTime();

        // One cycle lasts showDuration+fadeDuration seconds, and frame counts finished cycles.
        // With 1.5 and 1.5 and elapsed=8.1: prs=2.7 and frame=2. With three textures, t1 is
        // textures[2] and t2 wraps to textures[0].
        double prs = elapsed / (showDuration + fadeDuration);
        double frame = Math.floor(prs);

        Texture t1 = (Texture) this.textures.get((int) (frame % this.textures.size()));
        // With one texture both indices are 0, so the transition runs from the image to itself.
        GLTexture t2 = (Texture) this.textures.get((int) ((frame + 1) % this.textures.size()));

        // p stays 0 for the show part of a cycle and climbs from 0 to 1 over the fade. At
        // elapsed=7.0 the quotient is (7-6-1.5)/1.5, which is negative, giving 0; at 8.1 it is
        // 0.4.
        float p = (float) Math.max(0,
                (elapsed - frame * (showDuration + fadeDuration) - showDuration) / fadeDuration
        );

        // The numbers passed to bind() must match the values given to dm_from, dm_to and dm_u_mask
        // below.
        t1.bind(0);
        t2.bind(1);
        maskTexture.bind(2);

        // bind(2) left unit 2 active. Switching back to unit 0 makes the batch bind t1 there
        // instead of replacing the mask on unit 2.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        shaderProgram.setUniformi("dm_from", 0);
        shaderProgram.setUniformi("dm_to", 1);
        shaderProgram.setUniformf("dm_time", elapsed);
        shaderProgram.setUniformf("dm_progress", p);
        shaderProgram.setUniformi("dm_u_mask", 2);
        shaderProgram.setUniformf("dm_ratio", (float) scaledWidth / scaledHeight);

        // Model uniforms are set after the fixed ones, so a key equal to a fixed name overrides
        // it. ShaderProgram.pedantic is false, so a key the shader lacks is ignored instead of
        // throwing.
        if (shaderModel != null && shaderModel.stringAndFloatModels != null) {
            for (StringAndFloatModel stringAndFloatModel : shaderModel.stringAndFloatModels) {
                shaderProgram.setUniformf(stringAndFloatModel.key, stringAndFloatModel.value);
            }
        }


        spriteBatch.begin();
        // Only t1 goes through the batch. t2 and the mask reach the shader only through their
        // units.
        spriteBatch.draw(t1, offsetX, offsetY, scaledWidth, scaledHeight);
        spriteBatch.end();
    }

    /**
     * A file counts only if its exact name appears in imageNames and its extension, compared
     * case-sensitively, is one of the five listed; "a.PNG" is rejected.
     */
    private boolean isImageFile(File imageFile) {
        boolean isImage = false;
        String strFileName = imageFile.getName();
        int count = Collections.frequency(imageNames, strFileName);
        if (count > 0) {
            String strExtension = strFileName.substring(strFileName.lastIndexOf("."));
            if (strExtension.equals(".png") || strExtension.equals(".jpg")
                    || strExtension.equals(".gif") || strExtension.equals(".jpeg") || strExtension.equals(".bmp")) {
                isImage = true;
            } else {
                isImage = false;
            }
        }

        return isImage;
    }

    /**
     * Loads the listed images, the luma mask texture and the transition shader for the slideshow.
     */
    public final void loadTextures() {
        FileHandle imageDir = Gdx.files.local("");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        this.textures = new ArrayList<>();
        // Must be assigned before list() below, because the filter reads imageNames.
        imageNames = ImgForAutoGdxStorage.getInstance().getVisibleList();

        // Textures follow the directory listing order, not the order of the visible list.
        FileHandle[] imageFiles = imageDir.list(file -> isImageFile(file));

        for (FileHandle imageFile : imageFiles) {
            GLTexture texture = new Texture(Gdx.files.local(imageFile.name()));
            this.textures.add(texture);
        }

        if (ImgForAutoGdxStorage.getInstance().isShuffle()) {
            Collections.shuffle(this.textures);
        }


        // Falls back to the default mask when the preferred one is not among the assets.
        FileHandle lumaFile = Gdx.files.internal(
                "luma_mobile/luma_img_30.png"
        );
        if (!lumaFile.exists()) {
            this.maskTexture = new Texture(Gdx.files.internal(
                    "luma_img_default.png"
            ));
        } else {
            this.maskTexture = new Texture(lumaFile.path());
        }

        // These replace the 1.5-second field defaults, so render() uses the stored durations.
        this.fadeDuration = ImgForAutoGdxStorage.getInstance().getDurationAnimation();
        this.showDuration = ImgForAutoGdxStorage.getInstance().getImageDisplayDuration();
        shaderModel = ImgForAutoGdxStorage.getInstance().getCurrentModel();

        ShaderProgram.pedantic = false;
        String vtxFile = "vert_default";
        FileHandle vtxSh = Gdx.files.internal(vtxFile);
        String vrt = vtxSh.readString();

        String ftrFilePath = "frag_default";
        FileHandle ftrFileSh =  Gdx.files.internal(ftrFilePath);
        String frg = "";
        frg = ftrFileSh.readString();
        boolean isServerData = false;
        // Shader source from the model replaces the default fragment only when both nameFile and
        // data are non-blank.
        if (shaderModel != null && AppUtils.getInstance().isNotBlank(shaderModel.nameFile) &&
                AppUtils.getInstance().isNotBlank(shaderModel.data)) {
            frg = shaderModel.data;
            isServerData = true;
        }

        if (!isServerData) {
            this.shaderProgram = new ShaderProgram(vrt,
                    frg
            );
        } else {
            this.shaderProgram = new ShaderProgram(vrt,
                    frg
            );
        }

        // A shader that fails to compile ends the process here, before the batch is built.
        if (!shaderProgram.isCompiled()) {
            System.exit(0);
        }

        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        // The batch is built with the transition shader, so every draw in render() passes through
        // it.
        this.spriteBatch = new SpriteBatch(1000, shaderProgram);
        spriteBatch.setShader(shaderProgram);
        shaderProgram.bind();
        // Exiting here guarantees that create() and render() always find at least one texture at index 0.
        if (this.textures.size() < 1) {
            System.exit(0);
        }
    }
}
