/*
 * Robolectric tests of the auto-wallpaper folders. Images reach a folder through the viewer's crop
 * flow, the folder list and detail screens show them, and the detail screen's settings are saved
 * and applied to the slideshow live wallpaper. start() runs the content server, launches
 * MainActivity and waits for the view model's data, so every helper works on a loaded app. The
 * helpers build on each other: crop feeds createFolder, which feeds addThreeImagesToSky, whose
 * folder openSky then opens through folderList. Helpers poll with waitUntil rather than assert at
 * once, since downloads, LiveData updates and fragment transactions land later on the looper.
 */
package wallpaper.hinhnen.anime.animewallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wallpaper.hinhnen.anime.animewallpapers.AppTestSupport.waitUntil;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.BufferUtils;
import com.yalantis.ucrop.UCropActivity;

import java.nio.IntBuffer;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.helpers.ShaderSlideshow;
import viewmodel.AppViewModel;
import wallpaper.hinhnen.anime.animewallpapers.AppTestSupport;
import wallpaper.hinhnen.anime.animewallpapers.R;
import wallpaper.hinhnen.anime.animewallpapers.activities.MainActivity;
import wallpaper.hinhnen.anime.animewallpapers.data.ImgForAutoGdxStorage;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;
import wallpaper.hinhnen.anime.animewallpapers.utils.AutoWallpaperService;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    private MainActivity activity;
    private NavController nav;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer(null);
        activity = AppTestSupport.launch().get();
        nav = Navigation.findNavController(activity, R.id.fragment_main);
        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        // Both lists must be loaded: crop opens a New image by index, and the effect test rewrites
        // the categories, so neither may start while they are still null.
        waitUntil(() -> viewModel.getNewImages().getValue() != null && viewModel.getCategories().getValue() != null);
    }

    @After
    public void stop() {
        AppTestSupport.stopServer();
    }

    private Fragment screen() {
        return AppTestSupport.screen(activity);
    }

    /**
     * Scrolling alone may not bind the row, so it waits until the holder at that adapter position
     * exists before looking up the child view by id.
     */
    private static View item(RecyclerView list, int position, int id) throws Exception {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Unlike item this does not wait: an unbound row gives the empty string instead of throwing,
     * so callers can poll it inside waitUntil until the row is bound and shows the expected text.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Finds the dialog in the parent's child fragment manager under its simple class name as tag,
     * so it works only for dialogs shown with that tag; it waits because showing a DialogFragment
     * commits asynchronously.
     */
    private static <T extends DialogFragment> T dialog(Fragment parent, Class<T> type) throws Exception {
        waitUntil(() -> parent.getChildFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return type.cast(parent.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    // The viewer's "add to folder": the image is downloaded and handed to the crop screen, which the system runs
    // and whose result it hands back; the viewer's receiver then opens the folder picker.
    private CreateFolderAutoFragment crop(int index) throws Exception {
        // Returns to home first, so the viewer is opened from home even when an earlier crop left
        // the folder picker on top.
        nav.popBackStack(R.id.navigation_home, false);
        AppTestSupport.openViewer(activity, index).binding.btnLock.performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only create() is run on the crop screen, and whatever result code and intent it has set
        // by then is what the viewer receives.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        waitUntil(() -> screen() instanceof CreateFolderAutoFragment);
        return (CreateFolderAutoFragment) screen();
    }

    /**
     * The name goes in unchanged, spaces included, so tests can check that the app trims it (" Sky
     * " is listed as "Sky") and that a blank name creates nothing.
     */
    private CreateFolderAutoFragment createFolder(String name) throws Exception {
        CreateFolderAutoFragment crop = crop(0);
        crop.binding.btnCreateFolder.performClick();
        DialogCreateFolderAutoFragment create = dialog(crop, DialogCreateFolderAutoFragment.class);
        create.binding.edtFolderName.setText(name);
        create.binding.btnConfirm.performClick();
        return crop;
    }

    /**
     * Image 0 lands in the folder it creates; images 1 and 2 are added by tapping the first row's
     * idBtnDeleteFolder button. Before each tap the row must read "Sky[i]": for i = 1 that is the
     * one image from creation, for i = 2 the two so far, leaving three for openSky's "3 img".
     */
    private void addThreeImagesToSky() throws Exception {
        RecyclerView folders = createFolder(" Sky ").binding.recyclerView;
        waitUntil(() -> folders.getAdapter().getItemCount() == 1);
        for (int i = 1; i < 3; i++) {
            RecyclerView list = crop(i).binding.recyclerView;
            String count = "Sky[" + i + "]";
            waitUntil(() -> text(list, 0, R.id.idNameView).equals(count));
            item(list, 0, R.id.idBtnDeleteFolder).performClick();
        }
    }

    /**
     * The folder list is reached from home through trend_button, so it pops back to home and waits
     * for that button to be laid out before clicking it.
     */
    private RecyclerView folderList() throws Exception {
        nav.popBackStack(R.id.navigation_home, false);
        waitUntil(() -> activity.findViewById(R.id.trend_button) != null);
        activity.findViewById(R.id.trend_button).performClick();
        waitUntil(() -> screen() instanceof FolderAutoFragment);
        return ((FolderAutoFragment) screen()).binding.recyclerView;
    }

    /**
     * Expects the folder built by addThreeImagesToSky. In the detail screen settingsRecycler holds
     * the folder's three images, while the settings rows are in imageRecycler, as the tests below
     * use it.
     */
    private DetailFolderAutoFragment openSky() throws Exception {
        RecyclerView folders = folderList();
        waitUntil(() -> text(folders, 0, R.id.count_text).equals("3 img"));
        assertEquals("Sky", text(folders, 0, R.id.name_text));
        item(folders, 0, R.id.thumbnail_image).performClick();
        waitUntil(() -> screen() instanceof DetailFolderAutoFragment);
        DetailFolderAutoFragment folder = (DetailFolderAutoFragment) screen();
        waitUntil(() -> folder.binding.settingsRecycler.getAdapter().getItemCount() == 3);
        return folder;
    }

    /**
     * Advances the main looper's clock and runs every task due in that time, which is what moves
     * the slideshow's timers forward.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Only the first int matters: it is the texture bound to GL_TEXTURE_2D on the active unit,
     * compared against the slideshow's texture handles.
     */
    private static int drawnTexture() {
        IntBuffer bound = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_TEXTURE_BINDING_2D, bound);
        return bound.get(0);
    }

    @Test
    public void threeImagesAddedToOneFolderAreListedWithTheirCount() throws Exception {
        // All assertions live in the helpers: the folder list row shows "Sky" and "3 img", and the
        // detail screen lists three images.
        addThreeImagesToSky();
        openSky();
    }

    @Test
    public void appliedFolderSettingsRunTheSlideshowWallpaper() throws Exception {
        addThreeImagesToSky();
        DetailFolderAutoFragment folder = openSky();
        RecyclerView settings = folder.binding.imageRecycler;
        // Settings rows in order: 0 transition duration, 1 image display duration, 2 a toggle that
        // leaves shuffle on (checked through isShuffle below), 3 the effect list.
        item(settings, 0, R.id.containerSettingLayout).performClick();
        DialogDurationAnimationFragment transition = dialog(folder, DialogDurationAnimationFragment.class);
        transition.binding.edtDuration.setText("0.5");
        transition.binding.btnConfirm.performClick();
        item(settings, 1, R.id.containerSettingLayout).performClick();
        DialogImageDisplayDurationFragment display = dialog(folder, DialogImageDisplayDurationFragment.class);
        display.binding.edtDuration.setText("1");
        display.binding.btnConfirm.performClick();
        item(settings, 2, R.id.containerSettingLayout).performClick();
        item(settings, 3, R.id.containerSettingLayout).performClick();
        AlertDialog effects = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the effect list is the one whose label and stored model are expected to be
        // "Wipe".
        effects.getListView().performItemClick(null, 1, 1);
        effects.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(settings, 3, R.id.idTitleView).equals("Effect: Wipe"));
        waitUntil(() -> text(settings, 0, R.id.idTitleView).equals("Transition duration: 0.5 s"));
        // The image duration typed as "1" is shown formatted as "1.0 s".
        waitUntil(() -> text(settings, 1, R.id.idTitleView).equals("Image duration: 1.0 s"));

        folder.binding.applyButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, AutoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The system chooser isn't run, so the test creates the service's engine itself and gives
        // it a 1080 by 1920 surface before making it visible, as the chooser's preview would.
        WallpaperService.Engine engine = Robolectric.setupService(AutoWallpaperService.class).onCreateEngine();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        runFor(500);
        ImgForAutoGdxStorage stored = ImgForAutoGdxStorage.getInstance();
        assertEquals(0.5f, stored.getDurationAnimation(), 0);
        assertEquals(1f, stored.getImageDisplayDuration(), 0);
        assertTrue(stored.isShuffle());
        assertEquals("Wipe", stored.getCurrentModel().nameFile);
        ShaderSlideshow slideshow = (ShaderSlideshow) Gdx.app.getApplicationListener();
        assertEquals(3, slideshow.textures.size());
        assertTrue(slideshow.shaderProgram.hasUniform("u_smooth"));
        assertEquals(((Texture) slideshow.textures.get(0)).getTextureObjectHandle(), drawnTexture());
        // At 500 ms image 0 is bound; after 1500 ms more, 2 s in total, one display (1 s) plus one
        // transition (0.5 s) have passed, so image 1 is expected to be bound.
        runFor(1500);
        assertEquals(((Texture) slideshow.textures.get(1)).getTextureObjectHandle(), drawnTexture());
    }

    @Test
    public void effectPickedFromAListThatShrankMeanwhileIsDropped() throws Exception {
        addThreeImagesToSky();
        RecyclerView settings = openSky().binding.imageRecycler;
        waitUntil(() -> text(settings, 3, R.id.idTitleView).equals("Effect: None"));
        item(settings, 3, R.id.containerSettingLayout).performClick();
        AlertDialog effects = (AlertDialog) ShadowDialog.getLatestDialog();
        effects.getListView().performItemClick(null, 1, 1);
        // The cast holds only while the view model hands out its categories as a MutableLiveData;
        // the test needs it to change the list under the open dialog.
        MutableLiveData<List<FragImgModel>> categories =
                (MutableLiveData<List<FragImgModel>>) new ViewModelProvider(activity).get(AppViewModel.class).getCategories();
        // Keeps only the first category, so position 1, picked above, no longer exists when the
        // choice is confirmed and the label must stay "Effect: None".
        categories.setValue(categories.getValue().subList(0, 1));
        effects.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Effect: None", text(settings, 3, R.id.idTitleView));
    }

    @Test
    public void resetEmptiesTheFolder() throws Exception {
        addThreeImagesToSky();
        DetailFolderAutoFragment folder = openSky();
        folder.binding.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> folder.binding.settingsRecycler.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, folder.binding.emptyText.getVisibility());
        RecyclerView folders = folderList();
        // The emptied folder disappears from the list altogether rather than being listed with
        // zero images.
        waitUntil(() -> ((FolderAutoFragment) screen()).binding.tvEmpty.getVisibility() == View.VISIBLE);
        assertEquals(0, folders.getAdapter().getItemCount());
    }

    @Test
    public void aBlankFolderNameCreatesNoFolder() throws Exception {
        // The blank name goes through the whole create flow; the following folder "Sky" must then
        // be the only row.
        createFolder("  ");
        RecyclerView folders = createFolder("Sky").binding.recyclerView;
        waitUntil(() -> text(folders, 0, R.id.idNameView).equals("Sky[1]"));
        // Gives a late insert from the blank name time to appear before the count is checked.
        runFor(500);
        assertEquals(1, folders.getAdapter().getItemCount());
    }

    @Test
    public void durationDialogsTakeTheTrimmedNumberAndIgnoreABlankFieldOrANonNumber() throws Exception {
        // Opened straight from navigation with no folder, so both durations show their default of
        // 1.5.
        nav.navigate(R.id.folderFragment);
        waitUntil(() -> screen() instanceof DetailFolderAutoFragment);
        DetailFolderAutoFragment folder = (DetailFolderAutoFragment) screen();
        RecyclerView settings = folder.binding.imageRecycler;
        List<Class<? extends DialogFragment>> dialogs =
                List.of(DialogDurationAnimationFragment.class, DialogImageDisplayDurationFragment.class);
        for (int row = 0; row < 2; row++) {
            for (String input : new String[] {"  ", "2,5", " 2.5 "}) {
                item(settings, row, R.id.containerSettingLayout).performClick();
                DialogFragment shown = dialog(folder, dialogs.get(row));
                // Both dialog types share the ids edt_duration and btn_confirm, so the views are
                // found by id on the generic DialogFragment rather than through each class's
                // binding.
                EditText field = shown.requireView().findViewById(R.id.edt_duration);
                // Holds on every round, so neither the blank input nor "2,5" changed the stored
                // 1.5; only " 2.5 ", last in each round, is taken after trimming.
                assertEquals("1.5", field.getText().toString());
                field.setText(input);
                shown.requireView().findViewById(R.id.btn_confirm).performClick();
                // Waits for the dismissal, otherwise the next round's dialog() could find this
                // dialog, still added under the same tag.
                waitUntil(() -> !shown.isAdded());
            }
            int r = row;
            waitUntil(() -> text(settings, r, R.id.idTitleView).endsWith(": 2.5 s"));
        }
    }
}
