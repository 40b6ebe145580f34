/*
 * Runs as a Robolectric test that asserts nothing and only prints. It logs in to a local panel
 * server, refreshes, starts the dashboard with the drawer open, then prints the header's three
 * text views and the menu titles.
 */
package app.ui.account;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): the app under Robolectric, logged in to the stand-in panel. It refreshes
 * the streams through the drawer's Refresh row, then prints the drawer's header and menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardStart {
    @Test
    public void start() throws Exception {
        // Refresh runs first, so the streams are stored before the dashboard builds its menu.
        System.out.println("Refresh: " + ProfileFragmentTest.refresh("Jane Doe", "secret"));
        DashboardActivity activity = ProfileFragmentTest.start();
        System.out.println(ProfileFragmentTest.text(activity, R.id.tvName));
        System.out.println(ProfileFragmentTest.text(activity, R.id.tvUsername));
        System.out.println(ProfileFragmentTest.text(activity, R.id.tvURL));
        System.out.println("Menu: " + String.join(", ", ProfileFragmentTest.titles(activity)));
    }
}
