package app.ui.account;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

/**
 * The start (see README): the app under Robolectric, logged in to the stand-in panel. It refreshes
 * the streams through the drawer's Refresh row, then prints the drawer's header and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardStart {
    @Test
    public void start() throws Exception {
        PanelServer server = new PanelServer("bob", "secret");
        try {
            ProfileFragmentTest.saveLogin(server.getUrl(), "xtream code api", "Jane Doe", "secret");
            ProfileFragmentTest.tap(ProfileFragmentTest.start(), "Refresh");
            System.out.println("Refresh: " + ProfileFragmentTest.waitForToast());
        } finally {
            server.stop();
        }
        DashboardActivity activity = ProfileFragmentTest.start();
        System.out.println(ProfileFragmentTest.text(activity, R.id.tvName));
        System.out.println(ProfileFragmentTest.text(activity, R.id.tvUsername));
        System.out.println(ProfileFragmentTest.text(activity, R.id.tvURL));
        System.out.println("Menu: " + String.join(", ", ProfileFragmentTest.titles(activity)));
    }
}
