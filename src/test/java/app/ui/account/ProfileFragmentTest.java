/*
 * Drives the dashboard and its account drawer under Robolectric. It checks the header, the menu on
 * phone, TV and tablet, the screens each row starts, the reload through a local panel server, and
 * logout. Static helpers are shared with DashboardStart: saveLogin and storeArchiveStream arrange
 * state, start builds the activity with the drawer open, and menu, titles and tap work on the
 * laid-out rows.
 */
package app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;

import iptv.app.main.data.StreamDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * The full phone menu in display order when no archived stream is stored. The TV test expects
     * the same list from index 2 on.
     */
    static final List<String> PHONE_MENU = Arrays.asList("Local media", "Recording", "Playlist", "Refresh", "Settings",
            "Parental control", "External player", "Player selection", "Themes", "Language", "Speed test",
            "In-app purchase", "About", "Logout");

    /** Saves a login as the login screen of the larger program does. */
    static void saveLogin(String serverUrl, String loginType, String name, String password) {
        // commit writes synchronously, so a dashboard started next already sees the login. The
        // username is fixed and only the other fields vary per test. The expiry is a fixed unix
        // time, so the header text can be compared exactly.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("server_url", serverUrl).putString("username", "bob").putString("password", password)
                .putString("login_type", loginType).putString("name", name).putString("expiry", "1767268800")
                .commit();
    }

    /**
     * A new helper per call costs little, since every StreamDatabase method closes the database
     * itself.
     */
    static StreamDatabase streams() {
        return new StreamDatabase(RuntimeEnvironment.getApplication());
    }

    /** Starts the dashboard with its drawer open. */
    static DashboardActivity start() {
        // setup drives the activity through create, start and resume, so the drawer fragment is
        // attached and its views exist.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // false opens without animation, so the drawer is open at once with no settling needed.
        drawer(activity).openDrawer(GravityCompat.START, false);
        return activity;
    }

    static DrawerLayout drawer(DashboardActivity activity) {
        return activity.findViewById(R.id.drawer_layout);
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    static void settle(DashboardActivity activity) {
        // Ten steps of 100ms give the slide a second of looper time, and each computeScroll moves
        // the drawer's drag one step on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer(activity).computeScroll();
        }
    }

    static RecyclerView menu(DashboardActivity activity) {
        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        // A fixed size of 480 by 1600 px gives the list room to lay out its rows. Only rows that
        // are laid out become children, so titles and tap see just those.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 1600);
        return menu;
    }

    static List<String> titles(DashboardActivity activity) {
        RecyclerView menu = menu(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** Taps the row, lets the drawer settle and returns the screen started, if any. */
    static Intent tap(DashboardActivity activity, String title) {
        // indexOf gives -1 for a title that is not shown, and getChildAt then returns null, so
        // such a tap fails with a NullPointerException.
        menu(activity).getChildAt(titles(activity).indexOf(title)).performClick();
        settle(activity);
        // getNextStartedActivity also takes the intent off the queue, so successive taps each see
        // their own screen. null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        // The greedy .* strips everything up to the last dot, e.g. "x.y.SettingActivity" becomes
        // "SettingActivity".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String waitForToast() throws InterruptedException {
        // The reload runs on a real thread that posts to the main looper, and Robolectric runs
        // that looper only when idled. Up to 100 rounds of 50ms give about five seconds before
        // this returns null.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in to a stand-in panel that knows bob/secret, taps Refresh and returns the toast. */
    static String refresh(String name, String password) throws Exception {
        // The server is built with one fixed user and password, so the password passed in decides
        // whether the login is refused.
        PanelServer server = new PanelServer("bob", "secret");
        try {
            // The server's own URL is saved, so AppUtils.fetch sends its requests there.
            saveLogin(server.getUrl(), "xtream code api", name, password);
            tap(start(), "Refresh");
            return waitForToast();
        } finally {
            // Stopped even when the refresh throws, so no server is left listening after the call.
            server.stop();
        }
    }

    static void storeArchiveStream() throws Exception {
        // Through "all" this replaces every stored row with one live stream in category "1" marked
        // tv_archive 1. Its numeric stream_id is stored as the string "1".
        streams().replaceStreams("all", Collections.singletonMap("live",
                new JSONArray("[{\"stream_id\":1,\"category_id\":\"1\",\"tv_archive\":1}]")));
    }

    @Test
    public void dashboardDrawerHoldsAccountScreenAndCloses() {
        DashboardActivity activity = start();
        // The container holds a ProfileFragment, which shows that onCreate's transaction was
        // committed.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer) instanceof ProfileFragment);
        assertTrue(drawer(activity).isDrawerOpen(GravityCompat.START));
        // closeDrawer animates, so the drawer stays open until settle has stepped the slide to its
        // end.
        activity.closeDrawer();
        settle(activity);
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void headerShowsSavedLogin() {
        // An empty server URL is enough, since no request is made in this test.
        saveLogin("", "xtream code api", "Jane", "secret");
        DashboardActivity activity = start();
        assertEquals("Jane", text(activity, R.id.tvName));
        // The username view shows the saved name with a label, and the URL view shows the expiry
        // in getExpiryDate's format.
        assertEquals("Name: Jane", text(activity, R.id.tvUsername));
        assertEquals("Account expiry date 01 Jan 2026", text(activity, R.id.tvURL));
        assertEquals(View.GONE, activity.findViewById(R.id.tvManageProfile).getVisibility());
    }

    @Test
    public void m3uLoginFallsBackToUserNameAndHidesExpiryArrowAndCatchUp() throws Exception {
        // With the m3u login type and an empty name, the label falls back to the username, and the
        // stored archive stream still brings no Catch up row.
        saveLogin("", "xtream code m3u", "", "secret");
        storeArchiveStream();
        DashboardActivity activity = start();
        assertEquals("Name: bob", text(activity, R.id.tvUsername));
        assertEquals(View.GONE, activity.findViewById(R.id.tvURL).getVisibility());
        // INVISIBLE rather than GONE keeps the arrow's space in the header.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_next).getVisibility());
        assertFalse(titles(activity).contains("Catch up"));
    }

    @Test
    public void arrowClosesDrawerAndOpensAccountInfo() {
        DashboardActivity activity = start();
        // The arrow both starts the account info screen and closes the drawer, and settle lets the
        // slide finish.
        activity.findViewById(R.id.iv_next).performClick();
        settle(activity);
        assertEquals("AccountInfoActivity", screen(shadowOf(activity).getNextStartedActivity()));
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void phoneMenuIsAListWithoutCatchUpWhileNoArchiveIsStored() {
        saveLogin("", "xtream code api", "Jane", "secret");
        DashboardActivity activity = start();
        // No stream is stored, so the Catch up row is absent and the list equals PHONE_MENU
        // exactly, in order.
        assertEquals(PHONE_MENU, titles(activity));
        assertFalse(menu(activity).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMenuIsAGridWithoutLocalMediaOrDisabledRecording() {
        // The flag is written before start, so the menu is built with recording turned off. The
        // television qualifier sets the UI mode type that CommonUtils.isTv tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("recording_disabled", true).commit();
        DashboardActivity activity = start();
        // subList(2, 14) drops the first two entries, Local media and Recording, which leaves
        // twelve titles.
        assertEquals(PHONE_MENU.subList(2, PHONE_MENU.size()), titles(activity));
        assertEquals(2, ((GridLayoutManager) menu(activity).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletMenuIsAGrid() {
        // sw600dp sets smallestScreenWidthDp to 600, the lowest width CommonUtils.isTablet
        // accepts.
        assertTrue(menu(start()).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void rowsOpenTheirScreensAndCloseTheDrawer() {
        DashboardActivity activity = start();
        // Each row is checked by the class name in the intent it started, all on one activity.
        assertEquals("SettingActivity", screen(tap(activity, "Settings")));
        assertFalse(drawer(activity).isDrawerOpen(GravityCompat.START));
        assertEquals("ParentalControlActivity", screen(tap(activity, "Parental control")));
        Intent playlist = tap(activity, "Playlist");
        assertEquals("StreamWithCatActivity", screen(playlist));
        // Playlist passes a CategoryModel in the "model" extra with stream type "playlist".
        assertEquals("playlist", ((CategoryModel) playlist.getSerializableExtra("model")).getStreamType());
        // In-app purchase has no case in onMenuItemClick.
        assertNull(tap(activity, "In-app purchase"));
    }

    @Test
    public void refreshStoresServedStreamsAndBringsCatchUp() throws Exception {
        // Success shows the refresh_success text. After that, the stored lists are checked per
        // type and category.
        assertEquals("Data refreshed", refresh("Jane", "secret"));
        assertTrue(streams().hasStreams("10", "movie", "") && streams().hasStreams("20", "series", ""));
        // Only category 1 holds an archived stream.
        assertTrue(streams().hasStreams("1", "tv_archive", "tv_archive"));
        assertFalse(streams().hasStreams("2", "tv_archive", "tv_archive"));

        // A new dashboard is started so that its menu is built after the streams were stored,
        // which now brings the Catch up row.
        Intent catchUp = tap(start(), "Catch up");
        CategoryModel model = (CategoryModel) catchUp.getSerializableExtra("model");
        assertEquals("StreamWithCatActivity", screen(catchUp));
        // Catch up opens every category ("-1") with stream type "tv_archive", the values that make
        // hasStreams switch those two filters off.
        assertEquals("-1", model.getCategoryId());
        assertEquals("tv_archive", model.getStreamType());
    }

    @Test
    public void refusedLoginOrNoServerToastsErrorAndKeepsStreams() throws Exception {
        storeArchiveStream();
        // With a wrong password, the panel's refusal reaches the invalid-login message.
        assertEquals("Refresh failed: the server refused the login", refresh("Jane", "wrong"));
        // reset clears the last toast. Without it, waitForToast would return the old text at once.
        ShadowToast.reset();
        // The server is stopped and the URL is empty, so fetch fails with an IOException before
        // any request is sent.
        saveLogin("", "xtream code api", "Jane", "secret");
        tap(start(), "Refresh");
        assertEquals("Refresh failed: the server could not be reached", waitForToast());
        // Neither failure wrote anything, so the stream stored at the start is still there.
        assertTrue(streams().hasStreams("1", "live", "tv_archive"));
    }

    @Test
    public void logoutForgetsLoginAndStreamsAndClosesTheApp() throws Exception {
        saveLogin("", "xtream code api", "Jane", "secret");
        storeArchiveStream();
        DashboardActivity activity = start();
        tap(activity, "Logout");
        // The whole login file is emptied, not just the password.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getAll().isEmpty());
        // "-1" and "tv_archive" switch off the category and type filters and "" the archive one,
        // so this asks whether any row is left at all.
        assertFalse(streams().hasStreams("-1", "tv_archive", ""));
        // finishAffinity marks the dashboard as finishing.
        assertTrue(activity.isFinishing());
    }
}
