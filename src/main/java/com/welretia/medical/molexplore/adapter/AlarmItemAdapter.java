/*
 * Rows are bound from filteredAlarmList, while alarms keeps the full set that getFilter hands to
 * AlarmFilter; the two start as separate lists, so filtering never changes the full set. Each
 * row's click keeps its own alarm and opens the detail dialog. The dialog's update callback
 * reloads the user's alarms from the data presenter, replaces both lists and redraws. The context
 * has to be an Activity, because the dialog is shown on that Activity's fragment manager.
 */
package com.welretia.medical.molexplore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.listeners.UpdateListener;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.fragment.dialogs.AlertDetailDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.AlertDetailDialog_;
import com.welretia.medical.molexplore.util.AlarmFilter;
import com.welretia.medical.molexplore.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The alerts list: one row per alarm with its dot's body part, severity and date. A tap shows the
 * alarm in AlertDetailDialog; once it is deleted or changed there the list is read again.
 */
public class AlarmItemAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Used for strings, resources, the presenter lookup and, cast to Activity, the fragment
     * manager in showAlarm.
     */
    private Context context;
    /**
     * Every alarm of the user; the search filters this list.
     */
    private List<Alarm> alarms;
    /**
     * The alarms shown; AlarmFilter replaces its content.
     */
    public List<Alarm> filteredAlarmList;

    /**
     * The given list is kept as the full set, and the shown list starts as a copy of it, so every
     * alarm is shown until a filter runs.
     */
    public AlarmItemAdapter(Context context, List<Alarm> alarms) {
        this.context = context;
        this.alarms = alarms;
        this.filteredAlarmList = new ArrayList<>(alarms);
    }

    /**
     * Copies the list, so later changes to the given list never reach the alarms shown.
     */
    public void setAlarmsList(List<Alarm> alarms) {
        // Only the shown list changes here, and alarms is left as it was; the caller must call
        // notifyDataSetChanged.
        this.filteredAlarmList = new ArrayList<>(alarms);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_item, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlarmViewHolder holder = (AlarmViewHolder) viewHolder;
        // position indexes the filtered list, so it matches what getItemCount reported.
        final Alarm alarm = filteredAlarmList.get(position);
        Dot dot = alarm.getDot();
        holder.bodyPart.setText(Util.byIdName(context, dot.getProfileBodyPart().getBodyPart().getBodyPart().name()));
        // The severity value is shifted by one into R.array.severities: value 0 shows entry 1 and
        // value -1 shows entry 0.
        holder.severity.setText(context.getResources().getStringArray(R.array.severities)[dot.getSeverityType().getValue() + 1]);
        // A new formatter is made on each bind, in the device's default locale and time zone, with
        // day/month/year and 24-hour time.
        holder.date.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(alarm.getInitDate()));
        // The listener is set again on every bind, so a recycled row opens the alarm it now shows
        // and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlarm(alarm);
            }
        });
    }

    /**
     * The alarm and its dot go in as separate arguments, so the dialog gets the dot without
     * reading it from the alarm.
     */
    private void showAlarm(Alarm alarm) {
        AlertDetailDialog dialog = AlertDetailDialog_.builder().arg("alarm", alarm).arg("dot", alarm.getDot()).build();
        dialog.setListener(new UpdateListener() {
            @Override
            public void updated(AuditableEntity auditableEntity) {
                // The list is read again from storage instead of patched, so a deletion or an edit
                // made in the dialog shows; the raw cast lets the presenter's result stand for
                // List<Alarm>.
                alarms = (List) DataPresenterImpl_.getInstance_(context).getAlarmsByUser();
                // Copies the reloaded alarms into the shown list, which drops any search filter
                // until the filter runs again.
                setAlarmsList(alarms);
                notifyDataSetChanged();
            }
        });
        // The platform FragmentManager of the Activity is used, not the androidx one.
        dialog.show(((Activity) context).getFragmentManager(), "alert_detail_dialog");
    }

    @Override
    public int getItemCount() {
        return filteredAlarmList.size();
    }

    @Override
    public long getItemId(int position) {
        return filteredAlarmList.get(position).getId();
    }

    /**
     * A new filter each time, over the alarms as they are now.
     */
    @Override
    public Filter getFilter() {
        // The adapter and its current full list are handed over, so AlarmFilter can write its
        // matches into filteredAlarmList.
        return new AlarmFilter(this, alarms);
    }

    /**
     * Looks up the three text views once per row view, so binding only sets their text.
     */
    private class AlarmViewHolder extends RecyclerView.ViewHolder {

        TextView bodyPart;
        TextView severity;
        TextView date;

        AlarmViewHolder(View itemView) {
            super(itemView);
            bodyPart = itemView.findViewById(R.id.alarm_item_body_part);
            severity = itemView.findViewById(R.id.alarm_item_severity);
            date = itemView.findViewById(R.id.alarm_item_date);
        }
    }
}
