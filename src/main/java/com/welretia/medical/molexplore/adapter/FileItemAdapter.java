/*
 * Shows file names in the platform's single-choice row layout, so a single-choice list puts a
 * check mark beside each name.
 */
package com.welretia.medical.molexplore.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The backup files' names, one row each.
 */
public class FileItemAdapter extends ArrayAdapter<String> {

    public FileItemAdapter(Context context, List<String> files) {
        super(context, android.R.layout.simple_list_item_single_choice, files);
    }
}
