/*
 * Uses AppTestSupport for the server, the remote-config property and the launch, then draws the
 * decor view into an ARGB_8888 bitmap under native graphics mode, so the PNG holds real rendered
 * pixels, and walks the view tree to print its texts.
 */
package wallpaper.hinhnen.anime.animewallpapers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;

/**
 * The app's start under Robolectric (the host): the content server stand-in with the sample content, the remote
 * config pointed at it, MainActivity launched and run until Home's feeds have loaded; then a PNG of the window
 * (target/screenshot.png) and the texts on screen. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer(null);
        MainActivity activity = AppTestSupport.launch().get();
        AppTestSupport.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.image_list);
            // Both halves together mean the first page of the list is laid out and the loading
            // overlay has left VISIBLE.
            return list != null && list.getChildCount() > 0 && activity.binding.controls.topControls.getVisibility() != View.VISIBLE;
        });
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // target/ is relative to the working directory and must already exist, or the stream
        // cannot open.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        printTexts(window);
        AppTestSupport.stopServer();
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped along with all its children, so hidden or
     * gone texts are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
