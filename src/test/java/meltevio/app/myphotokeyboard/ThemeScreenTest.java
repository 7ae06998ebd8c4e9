/*
 * Exercises ActivityTheme2, the screen where a keyboard background is chosen from a colour grid,
 * an asset grid, a style grid or a picked and cropped photo. open() builds a fresh activity after
 * clearing the ShareThemeSave singleton, and counts each local "custom_name" broadcast in sent, so
 * tests can check that each saved choice is announced. grid() idles the main looper and requires
 * the grid to be visible, tap() clicks a cell and idles again, tick() finds the single ticked
 * cell, and saved() reads the stored choice back. The photo flow is driven through the shadow
 * activity's started-for-result intents and receiveResult.
 */
package meltevio.app.myphotokeyboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import meltevio.app.myphotokeyboard.item.BackgroundKeyboard;

import static meltevio.app.myphotokeyboard.splashexit.StandInServer.await;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    private ActivityTheme2 a;
    /**
     * Incremented by the receiver registered in open(); it starts at 0 because JUnit makes a new
     * test instance for each test.
     */
    private int sent;

    @Before
    public void open() {
        // Clears the static instance so that neither saved() nor the activity sees a theme left by
        // another test.
        ShareThemeSave.mIntance = null;
        a = Robolectric.buildActivity(ActivityTheme2.class).setup().get();
        // Listens on the local broadcast manager only; each custom_name intent adds one to sent.
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sent++;
            }
        }, new IntentFilter("custom_name"));
    }

    private BackgroundKeyboard saved() {
        return ShareThemeSave.getmIntance(a).getObjectTheme().getBackgroundKeyboard();
    }

    private GridView grid(Activity act, int id) {
        GridView g = act.findViewById(id);
        // Idled first so that posted layout and adapter work has run before the visibility check.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, g.getVisibility());
        return g;
    }

    private void tap(GridView g, int position) {
        // The position is used as both the child index and the id, so the cell must already be
        // laid out; grid() idles for this.
        g.performItemClick(g.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The one cell showing the tick. */
    private static int tick(GridView g) {
        int at = -1;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).findViewById(R.id.imChoose).getVisibility() == View.VISIBLE) {
                // A second visible tick fails here, so tick() also proves that at most one cell is
                // ticked.
                assertEquals(-1, at);
                at = i;
            }
        }
        // Returns -1 when no laid-out cell shows a tick.
        return at;
    }

    @Test
    public void eachGridTapSavesTheChoiceAndTicksTheTappedCell() throws Exception {
        GridView colors = grid(a, R.id.gvColor);
        // The default dark cell and the 35 colours.
        assertEquals(36, colors.getCount());
        // Tapping position 3 stores "#ff1e88e5" and moves the tick to that cell.
        tap(colors, 3);
        assertEquals("#ff1e88e5", saved().getmColor_bg());
        assertEquals(3, tick(colors));

        // Switching tabs shows the asset grid.
        a.findViewById(R.id.tvChooseBackgroundFromAssets).performClick();
        GridView bgs = grid(a, R.id.gvBackgroundFromAssets);
        assertEquals(4, bgs.getCount());
        tap(bgs, 2);
        assertEquals("bg_theme/bg_3.png", saved().getmPath_bg());
        // Both the asset path and the assets flag are stored.
        assertTrue(saved().isAssets());
        assertEquals(2, tick(bgs));

        final GridView styles = a.findViewById(R.id.gvBackgroundFromAssets1);
        // The style grid gets its adapter from background work, so the test waits for it before
        // opening that tab.
        await(() -> styles.getAdapter() != null);
        a.findViewById(R.id.tvChooseStyle).performClick();
        assertEquals(7, grid(a, R.id.gvBackgroundFromAssets1).getCount());
        // The loop walks from 6 down to 0, and position i stores theme_(i+1), so position 6 gives
        // theme_7 and theme_1 is the final stored style.
        for (int i = 6; i >= 0; i--) {
            tap(styles, i);
            assertEquals("theme_" + (i + 1), saved().getmStyleKeyboard());
            assertTrue(saved().isDrawable());
            assertEquals(i, tick(styles));
        }
        // Nine broadcasts in total: one colour tap, one asset tap and seven style taps.
        assertEquals(9, sent);

        // Clearing the singleton again means the reopened screen must restore its ticks from what
        // was saved.
        ShareThemeSave.mIntance = null;
        final Activity again = Robolectric.buildActivity(ActivityTheme2.class).setup().get();
        assertEquals(3, tick(grid(again, R.id.gvColor)));
        again.findViewById(R.id.tvChooseBackgroundFromAssets).performClick();
        assertEquals(2, tick(grid(again, R.id.gvBackgroundFromAssets)));
        await(() -> ((GridView) again.findViewById(R.id.gvBackgroundFromAssets1)).getAdapter() != null);
        again.findViewById(R.id.tvChooseStyle).performClick();
        // The last style tapped was position 0.
        assertEquals(0, tick(grid(again, R.id.gvBackgroundFromAssets1)));
    }

    @Test
    public void theStyleTabTappedBeforeTheStylesLoadShowsThemOnceLoaded() {
        // Background tasks are held in a paused executor, so the style tab is clicked before any
        // styles exist; runAll then loads them, and the grid must still show all seven.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityTheme2 early = Robolectric.buildActivity(ActivityTheme2.class).setup().get();
        early.findViewById(R.id.tvChooseStyle).performClick();
        background.runAll();
        assertEquals(7, grid(early, R.id.gvBackgroundFromAssets1).getCount());
    }

    /** Clicks the photo tab, answers the picker and returns the crop request it leads to. */
    private Intent pickPhoto(Uri picked) {
        a.findViewById(R.id.imgAddImage).performClick();
        ShadowActivity sa = shadowOf(a);
        // The first request is the picker: ACTION_GET_CONTENT with Crop.REQUEST_PICK.
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        // Answering the pick with the chosen URI must make the activity start the crop screen for
        // that same URI.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        return crop.intent;
    }

    @Test
    public void photoIsPickedCroppedShownAndSavedAndACropErrorIsToasted() throws Exception {
        Intent crop = pickPhoto(Uri.parse("content://media/external/images/media/7"));
        // The crop output is a file named cropped_ followed by digits in the app's external Files
        // directory.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(out.getPath(), out.getPath().matches(
                ".*/Android/data/meltevio\\.app\\.myphotokeyboard/Files/cropped_\\d+"));
        // A 40 by 40 PNG is written to that path so that there is a real cropped image to load.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        final ImageView shown = a.findViewById(R.id.ivGalleryImage);
        // Saving and showing happen asynchronously, so the test waits until both are done.
        await(() -> saved().isBackground() && shown.getDrawable() != null);
        assertEquals(out.getPath(), saved().getmPath_bg());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The photo choice sends one broadcast.
        assertEquals(1, sent);

        crop = pickPhoto(Uri.parse("content://media/external/images/media/8"));
        // On Crop.RESULT_ERROR, the message of the error Throwable is toasted and the saved path
        // stays at the first photo.
        shadowOf(a).receiveResult(crop, Crop.RESULT_ERROR,
                new Intent().putExtra("error", new OutOfMemoryError("image too large")));
        assertEquals("image too large", ShadowToast.getTextOfLatestToast());
        assertEquals(out.getPath(), saved().getmPath_bg());
    }
}
