/*
 * Supplies the single DataPresenterImpl instance and wires in its DataService and ApiService, each
 * fetched with the application context.
 */
package com.welretia.medical.molexplore.presenter;

import android.content.Context;

import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.service.api.ApiService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataPresenterImpl_
        extends DataPresenterImpl {

    private Context context_;

    private DataPresenterImpl_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call builds the instance; later calls return that instance whatever context
     * they pass.
     */
    public static DataPresenterImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is set to null while the instance is built and put
            // back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DataPresenterImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static DataPresenterImpl_ instance_;

    private void init_() {
        apiService = ApiService_.getInstance_(context_);
        dataService = DataService_.getInstance_(context_);
    }

}
