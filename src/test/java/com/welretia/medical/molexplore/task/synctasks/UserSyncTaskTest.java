package com.welretia.medical.molexplore.task.synctasks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import com.welretia.medical.molexplore.Beans;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.service.api.ApiService;
import com.welretia.medical.molexplore.service.api.ApiService_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.MolexploreBackend;

@RunWith(RobolectricTestRunner.class)
public class UserSyncTaskTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MolexploreBackend backend;

    @Before
    public void setUp() throws Exception {
        Beans.reset();
        backend = new MolexploreBackend(0);
        backend.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("BACKEND_URL", backend.getUrl()).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChangedUserReachesTheBackend() throws Exception {
        DataPresenterImpl presenter = DataPresenterImpl_.getInstance_(app);
        DataService dataService = DataService_.getInstance_(app);
        ApiService apiService = ApiService_.getInstance_(app);
        MolexploreUser user = new MolexploreUser();
        user.setName("Ana");
        user.setEmail("ana@example.com");
        user.setPassword("secret");
        user.setUsername("ana");
        user.setState(StateType.Created);
        user.setAcceptanceDate(new Date());
        user.setDirty(0);
        user = apiService.saveUser(presenter.saveUser(user));
        user.setEmail("ana.new@example.com");
        presenter.updateUser(user);

        new UserSyncTask(dataService, apiService).execute().get(30, TimeUnit.SECONDS);

        assertEquals((long) user.getId(), backend.findUserByEmail("ana.new@example.com").get("phoneId").getAsLong());
        assertEquals(0, (int) dataService.getUserById(user.getId()).getDirty());
    }
}
