/*
 * Checks the promotion screens (skip, splash, exit, tab and web) against a local AppServer that
 * serves JSON files from a data directory. setUp starts the server before each test and tearDown
 * stops it. open() builds an activity and then broadcasts CONNECTIVITY_ACTION, on which the
 * screens request the server. Results land in Utils' static lists and fields and in cached
 * preferences, so tests wait on them with await, count requests by path with asked(), and cut the
 * network with goOffline() to check the cached paths. The last test calls the JSON parsers
 * directly.
 */
package meltevio.app.myphotokeyboard.splashexit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import appserver.AppServer;
import meltevio.app.myphotokeyboard.HomeActivity;
import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.activity.ExitActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.SkipActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.SplashActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.TabActivity;
import meltevio.app.myphotokeyboard.splashexit.activity.WebActivity;
import meltevio.app.myphotokeyboard.splashexit.global.PreferencesUtils;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.splashexit.modal.TabList;
import meltevio.app.myphotokeyboard.splashexit.parser.AppListJSONParser;
import meltevio.app.myphotokeyboard.splashexit.parser.TabAppListJSONParser;

import static meltevio.app.myphotokeyboard.splashexit.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {
    /**
     * Replaced in the status test, so tearDown stops whichever server is current.
     */
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("stubs/data");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Sent after setup so that the receivers registered by the activity are in place when it
        // arrives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }

    private void goOffline() {
        // A null active network makes the app's connectivity checks report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String name(GridView grid, int position) {
        // Builds a fresh cell from the adapter for the given position, so it works even for cells
        // that are not laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txtname)).getText().toString();
    }

    private long asked(String path) {
        // Counts recorded request paths that end with path; matching the suffix ignores the
        // server's base URL.
        return server.requests().stream().filter(p -> p.endsWith(path)).count();
    }

    @Test
    public void skipShowsTheServersSplashAppsFetchesExitAndTabsOnceAndOpensATappedApp() throws Exception {
        SkipActivity skip = open(SkipActivity.class, null);
        GridView grid = skip.findViewById(R.id.rvApplist);
        // The skip screen fills its grid from the splash list and also fills the exit and tab
        // lists.
        await(() -> grid.getAdapter() != null && !Utils.exitAppLists.isEmpty() && !Utils.tabAppList.isEmpty());
        // The splash data has three apps, the first named Photo Collage.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Photo Collage", name(grid, 0));
        assertEquals("https://photo-keyboard.example/privacy", Utils.privacyPolicy);

        // Calling setNetworkdetail again must fetch only the splash list a second time: splash
        // requests reach 2 while exit and tab requests stay at 1.
        skip.setNetworkdetail();
        await(() -> asked("photo_tool_apps_splash/463") == 2);
        assertEquals(1, asked("photo_tool_apps_exit/463"));
        assertEquals(1, asked("exit/exit/463"));

        grid.performItemClick(null, 1, 1);
        // Online, tapping an app opens its market URI.
        assertEquals("market://details?id=example.photo.frames", shadowOf(app).getNextStartedActivity().getDataString());
        goOffline();
        grid.performItemClick(null, 1, 1);
        // Offline, the same tap shows a toast and starts nothing.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineEachScreenShowsWhatWasCached() throws Exception {
        // The caches are stored under the keys the screens read, and the network is then cut, so
        // every list must come from preferences.
        PreferencesUtils.getInstance(app).setPrefString("splash1_json", Files.readString(Path.of("stubs/data/photo_tool_apps_splash_463.json")));
        PreferencesUtils.getInstance(app).setPrefString("exit_json", Files.readString(Path.of("stubs/data/photo_tool_apps_exit_463.json")));
        Utils.setPrefString(app, Utils.TAB_JSON, Files.readString(Path.of("stubs/data/exit_463.json")));
        goOffline();

        GridView skipGrid = open(SkipActivity.class, null).findViewById(R.id.rvApplist);
        GridView splashGrid = open(SplashActivity.class, null).findViewById(R.id.rvApplist);
        GridView exitGrid = open(ExitActivity.class, null).findViewById(R.id.rvApplist);
        TabLayout tabs = open(TabActivity.class, null).findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Sticker Maker", name(skipGrid, 2));
        assertEquals("Sticker Maker", name(splashGrid, 2));
        assertEquals("Photo Editor", name(exitGrid, 1));
        assertEquals("https://photo-keyboard.example/privacy", Utils.privacyPolicy);
        // No request reaches the server at all.
        assertEquals(Collections.emptyList(), server.requests());
    }

    @Test
    public void tabsFollowTheServerAsListsOrGridsWithABannerPagerThatDoesNotSwipe() throws Exception {
        TabActivity activity = open(TabActivity.class, null);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pages = activity.findViewById(R.id.viewPager);
        ViewPager banners = activity.findViewById(R.id.viewPager1);
        // The two tab names come from exit_463.json.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Editors", tabs.getTabAt(0).getText());
        assertEquals("Keyboards", tabs.getTabAt(1).getText());

        RecyclerView list = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.rvAppList);
        RecyclerView grid = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.rvAppList);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first tab is laid out as a list and the second as a grid with three columns.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // There is one banner per tab, and selecting tab 1 moves both pagers to page 1.
        assertEquals(2, banners.getAdapter().getCount());
        tabs.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, banners.getCurrentItem());
        // A down event is neither intercepted nor consumed by the banner pager, so it cannot be
        // swiped.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0);
        assertFalse(banners.onInterceptTouchEvent(down) || banners.onTouchEvent(down));
    }

    @Test
    public void anAnswerWhoseStatusIsNotTrueClosesTheTabs() throws Exception {
        Path data = Files.createTempDirectory("tabs");
        // A temporary data directory whose tab answer has status "false" replaces the server for
        // this test only.
        Files.writeString(data.resolve("exit_463.json"), "{\"status\":\"false\",\"data\":[]}");
        server.stop();
        server = StandInServer.start(data.toString());
        TabActivity activity = open(TabActivity.class, null);
        // The tab screen must finish on such an answer.
        await(activity::isFinishing);
    }

    @Test
    public void privacyOpensTheStoredLinkAndOtherwiseShowsTheToast() throws Exception {
        SkipActivity skip = open(SkipActivity.class, null);
        ArrayList<View> privacy = new ArrayList<>();
        skip.getWindow().getDecorView().findViewsWithText(privacy, "Privacy Policy", View.FIND_VIEWS_WITH_TEXT);
        // Before the link has been fetched, a click shows the no-connection toast.
        privacy.get(0).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        // Once a link has been stored, a click starts WebActivity.
        await(() -> !Utils.privacyPolicy.isEmpty());
        privacy.get(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The WebView is the first child of the content view, and the URL it last loaded must be
        // the stored link.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) Robolectric.buildActivity(WebActivity.class, web)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://photo-keyboard.example/privacy", shadowOf(page).getLastLoadedUrl());

        goOffline();
        // Reset clears the earlier toast, so the assertion below sees only the toast shown while
        // offline, even though a link is stored.
        ShadowToast.reset();
        privacy.get(0).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipThenStartReachesHomeAndBackReachesExitThenTabs() {
        // Built without open(), so no connectivity broadcast is sent for this navigation test.
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        skip.findViewById(R.id.btn_skip).performClick();
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Back on the splash screen must lead to the exit screen.
        splash.onBackPressed();
        Intent exitIntent = shadowOf(app).getNextStartedActivity();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.btnMore).performClick();
        assertEquals(TabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The yes button finishes the exit screen.
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void parsersDropAListWithABadEntryAndEmptyCategoriesAndTabs() throws Exception {
        // The second entry has no icon_link, so both parsers return null for the whole list
        // instead of dropping only that entry.
        JSONArray apps = new JSONArray("[{\"application_name\":\"A\",\"application_link\":\"a\",\"icon_link\":\"i\"},"
                + "{\"application_name\":\"B\",\"application_link\":\"b\"}]");
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(apps));
        assertNull(new TabAppListJSONParser().SetAppListPropertiesFromJSONArray(apps));

        JSONArray tabs = new JSONObject(Files.readString(Path.of("stubs/data/exit_463.json"))).getJSONArray("data");
        ArrayList<TabList> kept = new TabAppListJSONParser().SetTabListPropertiesFromJSONArray(tabs);
        // Empty categories and empty tabs are dropped: two tabs are kept, and the first has one
        // category named Top.
        assertEquals(2, kept.size());
        assertEquals(1, kept.get(0).getCategories().size());
        assertEquals("Top", kept.get(0).getCategories().get(0).getTabcategory_name());
    }
}
