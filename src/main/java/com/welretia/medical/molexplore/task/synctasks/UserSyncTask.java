/*
 * Pushes locally changed users to the backend: doInBackground reads every user through the
 * inherited dataService and sends each one whose dirty flag is 1 to apiService.updateUser. It
 * returns true once the loop finishes.
 */
package com.welretia.medical.molexplore.task.synctasks;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.service.api.ApiService;
import com.welretia.medical.molexplore.service.api.subscriber.EntitySubscriber;

import java.util.List;

public class UserSyncTask extends SyncDataTask {

    public UserSyncTask(DataService dataService, ApiService apiService) {
        super(dataService, apiService);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        List<MolexploreUser> users = dataService.getAllUsers();
        for(MolexploreUser user : users) {
            // Only the exact value 1 counts as dirty, so a user with any other flag value is
            // skipped.
            if(user.getDirty() == 1) {
                // Each update waits for its answer; a failed one leaves the user dirty.
                apiService.updateUser(user, new EntitySubscriber<AuditableEntity>());
            }
        }
        return true;
    }
}
