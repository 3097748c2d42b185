/*
 * Shows one alarm's start date in a titleless dialog and offers to delete the alarm or to change
 * it. The alarm and its dot arrive as parcelables in the fragment arguments and are read once the
 * views are bound. Delete asks for confirmation first, then removes the alarm through the data
 * service, notifies the listener and closes. Change opens the alert calendar dialog for the same
 * dot and alarm with the same listener, then closes this one.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.listeners.UpdateListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_alert_detail_dialog)
public class AlertDetailDialog extends DialogFragment {

    @Bean
    DataService dataService;
    @ViewById(R.id.alarm_date)
    TextView alarmDate;
    /**
     * Filled from the arguments in initViews; deleteAlarm and changeAlarm both use it.
     */
    Alarm alarm;
    Dot dot;
    /**
     * Set through setListener; it is told about a deletion and handed on to the calendar dialog on
     * change.
     */
    UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @AfterViews
    void initViews() {
        // The arguments must hold parcelables under the keys alarm and dot, and the alarm needs an
        // init date for the formatting below.
        alarm = getArguments().getParcelable("alarm");
        dot = getArguments().getParcelable("dot");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy");
        Date date =  alarm.getInitDate();
        alarmDate.setText(sdf.format(date));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Click(R.id.delete_alarm_text)
    void deleteAlarm() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; the negative button shares this listener but
                // matches no case, so the alarm is kept.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The alarm is deleted first, then the listener is told, then this dialog
                        // closes and a toast confirms the deletion.
                        dataService.deleteAlarm(alarm.getId());
                        listener.updated(alarm);
                        dismiss();
                        Toast.makeText(getActivity(),getResources().getString(R.string.alarm_deleted), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alert_dialog_theme);
        builder.setMessage(getResources().getString(R.string.confirmation)).setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
    }

    @Click(R.id.change_alarm_text)
    void changeAlarm() {
        // The new dialog gets the same listener, so its changes reach the same receiver as
        // deletions from this one.
        AlertCalendarDialog alertCalendarDialog = AlertCalendarDialog.newInstance(dot,alarm,null);
        alertCalendarDialog.setListener(listener);
        alertCalendarDialog.set24HoursMode(true);
        alertCalendarDialog.show(getFragmentManager(),"alert_calendar_dialog");
        // This dialog closes right after the calendar dialog is shown, leaving only the calendar
        // on screen.
        dismiss();
    }
}
