package com.welretia.medical.molexplore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ListView;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.MainActivity_;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as a test sees it: no session left from an earlier test, no backend (an unused
 * local port), and the intro finished or not.
 */
public final class Session {

    public static void reset(boolean introDone) throws Exception {
        Beans.reset();
        MolexploreApplication.setCurrentMolexploreUser(null);
        MolexploreApplication.setCurrentProfile(null);
        // commit, not apply, so the values are written before the next screen reads them.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("BACKEND_URL", "http://127.0.0.1:9").putBoolean("firstLogin", introDone).commit();
    }

    /** A stored user with profiles of these names, the last one the newest. */
    public static MolexploreUser storeUser(String email, String password, String... profileNames) {
        DataPresenterImpl data = DataPresenterImpl_.getInstance_(context());
        MolexploreUser user = new MolexploreUser();
        user.setName("Test");
        user.setEmail(email);
        user.setUsername(email);
        user.setPassword(password);
        user.setAcceptanceDate(new Date());
        data.saveUser(user);
        // Saved in argument order, so the last name given is the newest profile.
        for (String name : profileNames) {
            Profile profile = new Profile();
            profile.setName(name);
            profile.setUserName(name);
            profile.setGender(GenderType.Female);
            profile.setMolexploreUser(user);
            data.saveProfile(profile);
        }
        // The stored user is remembered by its email.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("storedUser", email).commit();
        return user;
    }

    /** Starts the main screen and waits for its session. */
    public static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Also stops when main hands over to another screen, since then no profile is set.
        waitFor(() -> MolexploreApplication.getCurrentProfile() != null || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /** Picks the drawer entry of this menu id. */
    public static void openDrawerItem(MainActivity main, int itemId) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((MenuItem) drawer.getAdapter().getItem(i)).getItemId() == itemId) {
                // No view is passed; the loop goes on, so each entry with this id is clicked.
                drawer.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has posted what makes the condition true. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 s. It returns without failing on timeout, and the
        // caller's assertions report it.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs what was posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
