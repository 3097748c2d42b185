/*
 * Tests the change-email dialog opened from the drawer. change() fills in a fixed new address and
 * the two password fields, confirms, and idles the looper. Matching correct passwords move the
 * user to the new address and update the "storedUser" preference. Passwords that do not match show
 * the wrong-password toast and keep the user under the old address.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeEmailDialogTest {

    /**
     * Main activity started in setup for each test; change() opens the drawer item on it.
     */
    private MainActivity main;

    @Before
    public void startWithAStoredUser() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.com", "secret", "Ana");
        main = Session.startMain();
    }

    /**
     * Only the two password fields vary between tests; the new address is always the same.
     */
    private void change(String password1, String password2) {
        Session.openDrawerItem(main, R.id.menu_change_email);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("changeEmail");
        ((EditText) dialog.getDialog().findViewById(R.id.new_email)).setText("bea@example.com");
        ((EditText) dialog.getDialog().findViewById(R.id.password1)).setText(password1);
        ((EditText) dialog.getDialog().findViewById(R.id.password2)).setText(password2);
        dialog.getDialog().findViewById(R.id.change_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothPasswordsOfTheUserChangeTheEmail() {
        change("secret", "secret");
        assertNotNull(DataService_.getInstance_(main).findUserByEmail("bea@example.com"));
        // The "storedUser" preference must follow the new address, not only the user record.
        assertEquals("bea@example.com", PreferenceManager.getDefaultSharedPreferences(main).getString("storedUser", null));
    }

    @Test
    public void aWrongPasswordKeepsTheEmail() {
        // The two passwords differ only in the case of one letter, so the check is case-sensitive.
        change("secret", "secreT");
        assertEquals(main.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNotNull(DataService_.getInstance_(main).findUserByEmail("ana@example.com"));
    }
}
