/*
 * Drives the add-profile screen, both from the first run and from the drawer, and its two input
 * errors. fill() builds the screen, optionally from the intent that MainActivity started for a
 * result, types a name and a fixed email, and picks a gender. create() presses the create button,
 * waits for the screen to finish, and passes its result code back to MainActivity. It then runs
 * the main looper so MainActivity acts on that result. The tests then read the stored user, the
 * current profile and the main screen's contents.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.shawnlin.numberpicker.NumberPicker;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.adapter.ProfileAdapter;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.ui.fragment.menu.BodyFragment;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
    }

    private static AddProfileActivity fill(ShadowActivity.IntentForResult opened, String name, int gender) {
        // With no opened intent the screen is built alone, which is enough for the validation
        // tests, where no result is delivered.
        AddProfileActivity add = Robolectric.buildActivity(AddProfileActivity_.class, opened == null ? null : opened.intent).setup().get();
        ((EditText) add.findViewById(R.id.input_name)).setText(name);
        ((EditText) add.findViewById(R.id.input_email)).setText("ana@example.com");
        // 0 is not a valid resource id, so it means "pick no gender".
        if (gender != 0) {
            add.findViewById(gender).performClick();
        }
        return add;
    }

    private static void create(AddProfileActivity add, MainActivity main, ShadowActivity.IntentForResult opened) throws Exception {
        add.findViewById(R.id.create_profile_btn).performClick();
        Session.waitFor(add::isFinishing);
        // The screen must finish with this exact code; the same value is handed to MainActivity
        // below.
        assertEquals(65456776, shadowOf(add).getResultCode());
        // Robolectric does not deliver activity results by itself, so the result is fed to
        // MainActivity by hand, without data.
        shadowOf(main).receiveResult(opened.intent, 65456776, null);
        // Runs the main-thread work posted while MainActivity handled the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProfileAdapter profileList(MainActivity main) {
        return (ProfileAdapter) ((RecyclerView) main.findViewById(R.id.profile_list)).getAdapter();
    }

    @Test
    public void firstRunCreatesTheUserOfTheEmailAndTheProfileWithTheDayHeldToTheMonth() throws Exception {
        MainActivity main = Session.startMain();
        // With no stored user, the first start opens the add-profile screen for a result.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddProfileActivity_.class.getName(), opened.intent.getComponent().getClassName());
        AddProfileActivity add = fill(opened, "Ana", R.id.add_profile_female);
        ((NumberPicker) add.findViewById(R.id.dayPicker)).setValue(31);
        ((NumberPicker) add.findViewById(R.id.monthPicker)).setValue(2);
        ((NumberPicker) add.findViewById(R.id.yearPicker)).setValue(2001);
        create(add, main, opened);

        // The email typed into the form becomes the stored user.
        assertEquals("ana@example.com", PreferenceManager.getDefaultSharedPreferences(main).getString("storedUser", null));
        assertEquals("ana@example.com", MolexploreApplication.getCurrentMolexploreUser().getEmail());
        Profile profile = MolexploreApplication.getCurrentProfile();
        // The pickers were set to 31, 2 and 2001. Since 2001 is not a leap year, the 31st is
        // expected to be held to February's last day, giving 2001-02-28.
        assertEquals("2001-02-28", new SimpleDateFormat("yyyy-MM-dd").format(profile.getBirthdate()));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BodyFragment);
    }

    @Test
    public void addingAProfileKeepsTheCurrentOneAndAddsANewOneForTheUser() throws Exception {
        // An existing user, so the start goes straight to the main screen with one profile.
        Session.storeUser("ana@example.com", "", "Ana");
        MainActivity main = Session.startMain();
        Profile ana = MolexploreApplication.getCurrentProfile();
        Session.openDrawerItem(main, R.id.menu_add_profile);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        create(fill(opened, "Bea", R.id.add_profile_male), main, opened);

        // The earlier profile object keeps its own user name; the new profile does not overwrite
        // it.
        assertEquals("Ana", ana.getUserName());
        assertNotSame(ana, MolexploreApplication.getCurrentProfile());
        assertEquals("Bea", MolexploreApplication.getCurrentProfile().getUserName());
        // Both profiles, Ana and Bea, are listed.
        assertEquals(2, profileList(main).getItemCount());
    }

    @Test
    public void aShortNameShowsItsError() {
        // "Al" has two characters, one short of the three needed.
        AddProfileActivity add = fill(null, "Al", R.id.add_profile_female);
        add.findViewById(R.id.create_profile_btn).performClick();
        assertEquals(add.getString(R.string.at_least_3), ((EditText) add.findViewById(R.id.input_name)).getError().toString());
        assertFalse(add.isFinishing());
    }

    @Test
    public void noGenderShowsItsError() {
        AddProfileActivity add = fill(null, "Ana", 0);
        add.findViewById(R.id.create_profile_btn).performClick();
        // A missing gender is reported in a toast rather than as a field error.
        assertEquals(add.getString(R.string.slect_gender), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
