/*
 * Checks that starting the app sends a user edited on the phone to the backend. A local
 * MolexploreBackend on a free port stands behind the BACKEND_URL preference. The user is first
 * registered through ApiService. Its email is then changed locally through the presenter, and the
 * stored-user preference is pointed at the new email before the main screen starts. The test waits
 * until the local copy's dirty count drops to 0, then looks the user up on the backend by the new
 * email.
 */
package com.welretia.medical.molexplore.task.synctasks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.service.api.ApiService_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.MolexploreBackend;

@RunWith(RobolectricTestRunner.class)
public class UserSyncTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MolexploreBackend backend;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        // Port 0 lets the backend take a free port, which getUrl() then reports.
        backend = new MolexploreBackend(0);
        backend.start();
        // commit() writes synchronously, so the URL is set before any service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("BACKEND_URL", backend.getUrl()).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theStartSendsAChangedUserToTheBackend() throws Exception {
        // The saved user comes back from the backend call, and its id is what the final assertion
        // compares against.
        MolexploreUser user = ApiService_.getInstance_(app).saveUser(Session.storeUser("ana@example.com", "secret", "Ana"));
        user.setEmail("ana.new@example.com");
        DataPresenterImpl_.getInstance_(app).updateUser(user);
        // Matches the changed email, so the start finds the edited user under the stored-user key.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("storedUser", "ana.new@example.com").commit();

        Session.startMain();
        // A dirty count of 0 on the stored copy is taken as the sign that the sync has run.
        Session.waitFor(() -> DataService_.getInstance_(app).getUserById(user.getId()).getDirty() == 0);

        // The backend keeps the phone's local id as phoneId. The cast picks assertEquals(long,
        // long) for the Long id.
        assertEquals((long) user.getId(), backend.findUserByEmail("ana.new@example.com").get("phoneId").getAsLong());
    }
}
