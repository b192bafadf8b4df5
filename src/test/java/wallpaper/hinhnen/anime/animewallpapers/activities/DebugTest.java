package wallpaper.hinhnen.anime.animewallpapers.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import androidx.fragment.app.Fragment;
import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.fragment.*;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppTestSupport.startServer(null);
        MainActivity a = AppTestSupport.launch().get();
        try { AppTestSupport.waitUntil(() -> false); } catch (Throwable t) {}
        a.findViewById(R.id.categories_tab).performClick();
        try { AppTestSupport.waitUntil(() -> false); } catch (Throwable t) {}
        Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        HomeFragment home = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            System.out.println("DBG " + f);
            if (f instanceof PageCategoriesFragment) {
                PageCategoriesFragment c = (PageCategoriesFragment) f;
                System.out.println("DBG albums=" + c.binding.albumList.getAdapter().getItemCount() + " weeks=" + c.binding.weekList.getAdapter().getItemCount());
            }
        }
    }
}
