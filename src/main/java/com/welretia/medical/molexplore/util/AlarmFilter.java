/*
 * Filters a list of alarms for an adapter by text found in the observations of each alarm's dot
 * images. The constructor keeps its own copy of the full list. The Android Filter base class runs
 * performFiltering off the UI thread to build a fresh result list from that copy. It then runs
 * publishResults on the UI thread, which loads the result into the adapter and refreshes it.
 */
package com.welretia.medical.molexplore.util;

import android.widget.Filter;

import com.welretia.medical.molexplore.adapter.AlarmItemAdapter;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Image;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlarmFilter extends Filter {

    private final AlarmItemAdapter adapter;
    private final List<Alarm> originalList;

    public AlarmFilter(AlarmItemAdapter adapter, List<Alarm> originalList) {
        super();
        this.adapter=adapter;
        // Copied, so later changes to the caller's list do not change what is filtered.
        this.originalList=new LinkedList<>(originalList);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Each run fills a new list, so a list already handed to the adapter never changes.
        final List<Alarm> filteredList = new ArrayList<>();
        final FilterResults results = new FilterResults();

        if (constraint.length() == 0) {
            filteredList.addAll(originalList);
        } else {
            // Lowercased and trimmed, so "  Red " finds "red"; a pattern may span two images, e.g.
            // "Red" then "Edge" gives "rededge", which contains "ded".
            final String filterPattern = constraint.toString().toLowerCase().trim();

            for (final Alarm alarm : originalList) {
                // Match against the concatenated observations of all the dot's images
                String cadena="";
                for(Image di:alarm.getDot().getImages()){
                    if (di.getObservations()!=null) {
                        cadena+=di.getObservations();
                    }
                }
                if (cadena.toLowerCase().contains(filterPattern)) {
                    filteredList.add(alarm);
                }
            }
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredAlarmList.clear();
        // The cast holds because performFiltering always stores an ArrayList in values.
        adapter.filteredAlarmList.addAll((ArrayList<Alarm>) results.values);
        adapter.setAlarmsList((List<Alarm>)results.values);
        adapter.notifyDataSetChanged();
    }
}
