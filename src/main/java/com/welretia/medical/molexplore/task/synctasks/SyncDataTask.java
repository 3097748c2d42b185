package com.welretia.medical.molexplore.task.synctasks;

import android.os.AsyncTask;

import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.service.api.ApiService;

/**
 * Base of the tasks that push local changes to the backend.
 */
public abstract class SyncDataTask extends AsyncTask<String, Void, Boolean> {

    protected DataService dataService;
    protected ApiService apiService;

    /**
     * Subclasses reach the local data and the backend only through these two fields.
     */
    public SyncDataTask(DataService dataService, ApiService apiService) {
        this.dataService = dataService;
        this.apiService = apiService;
    }
}
