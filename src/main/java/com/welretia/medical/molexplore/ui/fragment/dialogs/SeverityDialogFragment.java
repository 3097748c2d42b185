/*
 * Lets the user choose a severity for a Dot passed in the arguments under "dot", saves it through
 * the data presenter and reports the result to an optional UpdateListener. The four severity
 * buttons only change the in-memory dot. Confirm calls updateDot, keeps the dot it returns,
 * notifies the listener and closes the dialog.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.DialogFragment;
import android.view.Window;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.listeners.UpdateListener;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_severity_dialog)
public class SeverityDialogFragment extends DialogFragment {

    @Bean
    DataPresenterImpl dataService;

    Dot dot;

    UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @AfterViews
    void initViews(){
        // Requires a parcelable "dot" argument. fillDomainInstance runs on it before any button
        // can act.
        dot = getArguments().getParcelable("dot");

        dataService.fillDomainInstance(dot);

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Click(R.id.severity_high)
    void setSeverityHigh(){
        dot.setSeverityType(SeverityType.Hight);
    }

    @Click(R.id.severity_medium)
    void setSeverityMedium(){
        dot.setSeverityType(SeverityType.Medium);
    }

    @Click(R.id.severity_low)
    void setSeverityLow(){
        dot.setSeverityType(SeverityType.Low);
    }

    @Click(R.id.no_severity)
    void setSeverityNone(){
        dot.setSeverityType(SeverityType.Unknown);
    }

    @Click(R.id.confirm_severity)
    public void onSeverityClicked(){
        // The returned dot replaces the edited one, and that returned dot is what the listener
        // receives.
        dot = dataService.updateDot(dot);

        // When no listener was set, the update is saved and nobody is notified.
        if(listener != null)
            listener.updated(dot);

        this.dismiss();
    }

}
