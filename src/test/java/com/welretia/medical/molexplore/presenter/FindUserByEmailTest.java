/*
 * Runs DataPresenterImpl.findUserByEmail against a local MolexploreBackend whose URL setUp writes
 * to the BACKEND_URL preference. One test saves a user on the backend through ApiService and
 * checks the presenter stores it locally with the backend's remote id and dirty 0. The other stops
 * the backend and checks that a miss returns null without touching the local users. tearDown stops
 * the backend after each test.
 */
package com.welretia.medical.molexplore.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.preference.PreferenceManager;

import com.welretia.medical.molexplore.Beans;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.service.api.ApiService_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import backend.MolexploreBackend;

@RunWith(RobolectricTestRunner.class)
public class FindUserByEmailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MolexploreBackend backend;

    /**
     * A complete user in the Created state with dirty 0, ready to be saved locally or sent to the
     * backend.
     */
    static MolexploreUser user(String email) {
        MolexploreUser user = new MolexploreUser();
        user.setName("Ana");
        user.setEmail(email);
        user.setPassword("secret");
        user.setUsername("ana");
        user.setState(StateType.Created);
        user.setDateCreated(new Date());
        user.setAcceptanceDate(new Date());
        user.setDirty(0);
        return user;
    }

    @Before
    public void setUp() throws Exception {
        Beans.reset();
        backend = new MolexploreBackend(0);
        backend.start();
        // commit writes the URL synchronously, so it is in place before any bean reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("BACKEND_URL", backend.getUrl()).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aUserOnTheBackendIsFoundByEmailAndStored() {
        MolexploreUser other = user("ana@example.com");
        // The local id 7 goes along to the backend, whose reply carries the remote id the local
        // copy must keep.
        other.setId(7L);
        long remoteId = ApiService_.getInstance_(app).saveUser(other).getRemoteId();

        // The return value is not used; the test checks what the lookup stored.
        DataPresenterImpl_.getInstance_(app).findUserByEmail("ana@example.com");

        MolexploreUser stored = DataService_.getInstance_(app).findUserByEmail("ana@example.com");
        assertEquals(remoteId, (long) stored.getRemoteId());
        // The stored user is marked clean, with dirty 0.
        assertEquals(0, (int) stored.getDirty());
    }

    @Test
    public void anUnreachableBackendLeavesTheLocalUserAsItIs() {
        DataPresenterImpl presenter = DataPresenterImpl_.getInstance_(app);
        presenter.saveUser(user("ana@example.com"));
        // Stopped after the local save, so the lookup below cannot reach the backend.
        backend.stop();

        // An email neither stored nor reachable gives null, and the one local user is unchanged.
        assertNull(presenter.findUserByEmail("luis@example.com"));

        assertEquals(1, DataService_.getInstance_(app).getAllUsers().size());
        assertEquals("ana@example.com", DataService_.getInstance_(app).getAllUsers().get(0).getEmail());
    }
}
