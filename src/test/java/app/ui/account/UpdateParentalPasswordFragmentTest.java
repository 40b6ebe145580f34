/*
 * Drives the parental-password update form of a ParentalControlActivity built by Robolectric.
 * `submit` fills the old, new and confirm fields and clicks the positive button. The tests then
 * check field errors, focus, the latest toast and the password read back from
 * ParentalPasswordDatabase. The stored password starts as "0000". The first test chains two
 * updates, and the second walks failing inputs in the order the form checks them.
 */
package app.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;

import iptv.app.main.data.ParentalPasswordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateParentalPasswordFragmentTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets a freshly set-up
     * activity. The second test relies on that to see the starting password "0000".
     */
    private final ParentalControlActivity activity = Robolectric.buildActivity(ParentalControlActivity.class).setup().get();

    private EditText field(int id) {
        return this.activity.findViewById(id);
    }

    /** Fills the form, clears earlier errors and taps Update. */
    private void submit(String oldPassword, String newPassword, String confirmPassword) {
        String[] texts = {oldPassword, newPassword, confirmPassword};
        int[] ids = {R.id.etOldPassword, R.id.etNewPassword, R.id.etConfirmPassword};
        for (int i = 0; i < ids.length; i++) {
            this.field(ids[i]).setText(texts[i]);
            // Clearing the error makes each assertion see only what this submit set, not an error
            // left over from an earlier call in the same test.
            this.field(ids[i]).setError(null);
        }
        this.activity.findViewById(R.id.btn_positive).performClick();
    }

    private String storedPassword() {
        // Reads through a new database helper on the application context, so the check is on what
        // was saved rather than on the form.
        return new ParentalPasswordDatabase(RuntimeEnvironment.getApplication()).getPassword("");
    }

    @Test
    public void rightOldPasswordStoresTheNewOne() {
        assertEquals("Update", ((Button) this.activity.findViewById(R.id.btn_positive)).getText().toString());
        assertEquals(View.GONE, this.activity.findViewById(R.id.btn_negative).getVisibility());
        this.submit("0000", "1234", "1234");
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        // Using "1234" as the old password proves the check now compares against the saved value,
        // not the initial "0000".
        this.submit("1234", "5678", "5678");
        assertEquals("5678", this.storedPassword());
    }

    @Test
    public void errorsMarkTheFieldInTheCodesOrder() {
        this.submit("", "1234", "1234");
        assertEquals("Required", this.field(R.id.etOldPassword).getError().toString());
        assertTrue(this.field(R.id.etOldPassword).hasFocus());

        this.submit("0000", "1234", "");
        assertEquals("Required", this.field(R.id.etConfirmPassword).getError().toString());

        // The old password is wrong here, yet the mismatch is reported, so the new and confirm
        // fields are compared before the old password is checked.
        this.submit("1111", "1234", "4321");
        assertEquals("Passwords do not match", this.field(R.id.etConfirmPassword).getError().toString());
        assertTrue(this.field(R.id.etConfirmPassword).hasFocus());

        this.submit("1111", "1234", "1234");
        assertEquals("Invalid password", this.field(R.id.etOldPassword).getError().toString());
        assertEquals("0000", this.storedPassword());
        // A null toast shows that a rejected update gives no "Password updated" message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
