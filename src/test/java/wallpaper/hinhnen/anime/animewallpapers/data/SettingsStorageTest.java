/*
 * Checks two small settings stores on the app's Robolectric context: the slideshow image list kept
 * by ImgForAutoAndroidStorage and the review counter kept by ReviewPrefs.
 */
package wallpaper.hinhnen.anime.animewallpapers.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void slideshowListDropsRepeatsAndIsNeverCleared() {
        ImgForAutoAndroidStorage storage = new ImgForAutoAndroidStorage(context);
        // The repeated a.png is dropped and first-seen order is kept, giving a, b, c.
        storage.setVisibleList(Arrays.asList("a.png", "b.png", "a.png", "c.png"));
        // Neither an empty list nor null replaces what was stored, so the read below still sees
        // the first list.
        storage.setVisibleList(Collections.emptyList());
        storage.setVisibleList(null);
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), storage.getVisibleList());
    }

    @Test
    public void reviewCountStartsAgainBelowZeroAfterAReview() {
        ReviewPrefs prefs = new ReviewPrefs(context);
        for (int i = 0; i < 13; i++) prefs.incrementReviewCount();
        assertEquals(13, prefs.getReviewCount());
        prefs.resetReviewCount();
        prefs.incrementReviewCount();
        // Thirteen increments give 13, so each adds one; one increment after the reset gives -9,
        // so the reset puts the count at -10.
        assertEquals(-9, prefs.getReviewCount());
    }
}
