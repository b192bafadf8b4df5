package wallpaper.hinhnen.anime.animewallpapers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer(null);
    }

    @After
    public void stop() {
        AppTestSupport.stopServer();
    }

    private int shownItems(int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeShowsTheNewImagesFromTheServer() throws Exception {
        activity = AppTestSupport.launch().get();
        AppTestSupport.waitUntil(() -> shownItems(R.id.image_list) == 3);
    }
}
