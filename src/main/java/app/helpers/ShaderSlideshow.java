package app.helpers;

import b3.e_2;
import b3.i_2;

import f3.f_2;
import f3.h_2;
import f3.k_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.StringAndFloatModel;

/**
 * Cycles the loaded textures, showing each for showDuration seconds and then blending it into the
 * next over fadeDuration seconds through the shader and the mask texture.
 */
public class ShaderSlideshow implements e_2 {
    public g3.a_2 spriteBatch;
    public k_2 maskTexture;
    public h_2 frameBuffer;
    public float fadeDuration = 1.5f;
    public float showDuration = 1.5f;
    public h3.n_2 shaderProgram;
    public List textures;
    public float elapsed;
    public n3.a_2 viewport;
    public FragImgModel shaderModel;
    public int drawWidth;
    public int drawHeight;
    public float offsetX;
    public float offsetY;
    public List imageNames = new ArrayList<>();

    @Override
    public void a() {
        spriteBatch.a();
        shaderProgram.a();
        for (Object o : this.textures) {
            ((k_2) o).a();
        }
        maskTexture.a();
        // These are nulled after release, so c() or d() has to run loadTextures() again before the
        // next f().
        imageNames = null;
        textures = null;
        shaderModel=null;
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        loadTextures();
    }

    @Override
    public void d() {
        loadTextures();

        frameBuffer = new h_2(i_2.b.getWidth(), i_2.b.getHeight());
        frameBuffer.b(false);
        viewport = new n3.a_2();

        float heightScreen = i_2.b.getHeight();
        float widthScreen = i_2.b.getWidth();
        // drawWidth ends up equal to the screen height and drawHeight follows J(). For example,
        // with a 1080x2340 screen and H()=1000, J()=400: s=2.34, drawWidth=2340, drawHeight=936.
        float s = heightScreen / ((k_2) this.textures.get(0)).H();
        drawWidth = (int) (((k_2) this.textures.get(0)).H() * s);
        drawHeight = (int) (((k_2) this.textures.get(0)).J() * s);

        // This scales both sides up until drawHeight covers the screen width. In the example,
        // r=1080/936≈1.154, giving drawHeight=1080 and drawWidth=2700. Both are ints, so the
        // product is truncated.
        if (drawHeight < widthScreen) {
            float r = widthScreen / drawHeight;
            drawWidth *= r;
            drawHeight *= r;
        }
        // Centres the image, and the offsets go negative when it overflows the screen. In the
        // example, offsetX=0 and offsetY=1170-1350=-180.
        offsetX = widthScreen / 2 - drawHeight / 2.0F;
        offsetY = heightScreen / 2 - drawWidth / 2.0F;

    }

    @Override
    public void e(int w, int h) {
        viewport.f(w, h, true);
    }

    @Override
    public void f() {
        viewport.a();

        i_2.g.I(16384);
        elapsed += i_2.b.d();

        // One cycle lasts showDuration+fadeDuration. With 1.5+1.5 and elapsed=5.25, prs=1.75 and
        // frame=1, so t1 is index 1 and t2 is index 2 modulo the list size. With a single texture,
        // t1 and t2 are the same.
        double prs = elapsed / (showDuration + fadeDuration);
        double frame = Math.floor(prs);

        k_2 t1 = (k_2) this.textures.get((int) (frame % this.textures.size()));
        f_2 t2 = (k_2) this.textures.get((int) ((frame + 1) % this.textures.size()));

        // p stays 0 during the show part and rises to 1 across the fade. For elapsed=5.25:
        // (5.25-3-1.5)/1.5=0.5.
        float p = (float) Math.max(0,
                (elapsed - frame * (showDuration + fadeDuration) - showDuration) / fadeDuration
        );

        // The numbers passed to u() must match the values given to dm_from, dm_to and dm_u_mask
        // below.
        t1.u(0);
        t2.u(1);
        maskTexture.u(2);

        i_2.g.k(33984);
        shaderProgram.S("dm_from", 0);
        shaderProgram.S("dm_to", 1);
        shaderProgram.R("dm_time", elapsed);
        shaderProgram.R("dm_progress", p);
        shaderProgram.S("dm_u_mask", 2);
        // Uses float division, so 1080/2700 gives 0.4.
        shaderProgram.R("dm_ratio", (float) drawHeight / drawWidth);

        // Model values are set after the built-in ones, so a model key equal to a built-in name
        // overrides it for this frame.
        if (shaderModel != null && shaderModel.stringAndFloatModels != null) {
            for (StringAndFloatModel stringAndFloatModel : shaderModel.stringAndFloatModels) {
                shaderProgram.R(stringAndFloatModel.key, stringAndFloatModel.value);
            }
        }


        spriteBatch.u();
        // Only t1 goes through the batch. t2 and the mask reach the shader only through their
        // units. Height and width are passed in this order.
        spriteBatch.w(t1, offsetX, offsetY, drawHeight, drawWidth);
        spriteBatch.x();
    }

    /**
     * Accepts only names present in imageNames whose extension is one of the listed ones. The
     * comparison is case-sensitive, so ".PNG" is rejected.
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
        e3.a_2 imageDir = i_2.e.c("");
        if (!imageDir.c()) {
            imageDir.h();
        }
        this.textures = new ArrayList<>();
        // This must be assigned before the filter below calls isImageFile.
        imageNames = ImgForAutoGdxStorage.getInstance().getVisibleList();

        e3.a_2[] imageFiles = imageDir.g(file -> isImageFile(file));

        for (e3.a_2 imageFile : imageFiles) {
            f_2 texture = new k_2(i_2.e.c(imageFile.i()));
            this.textures.add(texture);
        }

        // The order is shuffled once per load and then stays fixed until the next load.
        if (ImgForAutoGdxStorage.getInstance().isShuffle()) {
            Collections.shuffle(this.textures);
        }


        e3.a_2 lumaFile = i_2.e.a(
                "luma_mobile/luma_img_30.png"
        );
        if (!lumaFile.c()) {
            this.maskTexture = new k_2(i_2.e.a(
                    "luma_img_default.png"
            ));
        } else {
            this.maskTexture = new k_2(lumaFile.j());
        }

        this.fadeDuration = ImgForAutoGdxStorage.getInstance().getDurationAnimation();
        this.showDuration = ImgForAutoGdxStorage.getInstance().getImageDisplayDuration();
        shaderModel = ImgForAutoGdxStorage.getInstance().getCurrentModel();

        h3.n_2.H = false;
        String vtxFile = "vert_default";
        e3.a_2 vtxSh = i_2.e.a(vtxFile);
        String vrt = vtxSh.m();

        String ftrFilePath = "frag_default";
        e3.a_2 ftrFileSh =  i_2.e.a(ftrFilePath);
        String frg = "";
        frg = ftrFileSh.m();
        boolean isServerData = false;
        // The fragment source is replaced only when both nameFile and data are non-blank;
        // otherwise frag_default is used.
        if (shaderModel != null && AppUtils.getInstance().isNotBlank(shaderModel.nameFile) &&
                AppUtils.getInstance().isNotBlank(shaderModel.data)) {
            frg = shaderModel.data;
            isServerData = true;
        }

        if (!isServerData) {
            this.shaderProgram = new h3.n_2(vrt,
                    frg
            );
        } else {
            this.shaderProgram = new h3.n_2(vrt,
                    frg
            );
        }

        if (!shaderProgram.L()) {
            System.exit(0);
        }

        i_2.g.k(33984);
        this.spriteBatch = new g3.a_2(1000, shaderProgram);
        spriteBatch.A(shaderProgram);
        shaderProgram.h();
        // Exiting here guarantees that d() and f() always find at least one texture at index 0.
        if (this.textures.size() < 1) {
            System.exit(0);
        }
    }
}
