/*
 * Lets the user switch a size cap on the media folder on or off and choose its value with a seek
 * bar, then stores both in the default shared preferences under "hasLimit" and "folderLimit".
 * initViews runs once the views are bound: it reads the folder size and the device free space,
 * restores the saved toggle and limit, and sets up the labels and bar. The toggle listener keeps
 * hasLimit in step and enables or dims the bar through changeState, and the bar listener keeps
 * actualLimit in bytes. changeLimitClick writes both values and closes the dialog.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.util.Util;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_folder_limit_dialog)
public class FolderLimitDialog extends DialogFragment {

    @Bean
    MediaService mediaService;

    @ViewById(R.id.folder_start_size_tv)
    TextView startLimitTextView;

    @ViewById(R.id.folder_actual_size_tv)
    TextView actualLimitTextView;

    @ViewById(R.id.folder_end_size_tv)
    TextView endLimitTextView;

    @ViewById(R.id.folder_seekbar)
    SeekBar folderLimitSeekbar;

    @ViewById(R.id.folder_tb)
    ToggleButton folderLimitToggleButton;

    /**
     * Byte sizes are read once from Util when the dialog opens, and the MB fields below are
     * derived from them in initViews.
     */
    long actualFolderSize;
    long deviceFreeSpace;
    float actualFolderSizeMB;
    float deviceFreeSpaceMB;
    /**
     * folderLimit is the stored limit in bytes. actualLimit is the byte value the save button
     * writes.
     */
    long folderLimit;
    float folderLimitMB;
    long actualLimit;

    /**
     * True when a limit is on, which is the inverse of the toggle's checked state.
     */
    boolean hasLimit;

    SharedPreferences prefs;


    @AfterViews
    void initViews(){
        // Back and outside touches do not close the dialog, so it closes only through the save
        // button's dismiss.
        this.setCancelable(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());

        // Both sizes are sampled here only and do not refresh while the dialog stays open.
        actualFolderSize = Util.getFolderSizeInBytes(mediaService.getFileFolder());
        deviceFreeSpace = Util.getFreeSpaceInBytes();
        hasLimit = prefs.getBoolean("hasLimit", false);

        // the toggle is checked when there is no limit
        this.folderLimitToggleButton.setChecked(!hasLimit);

        this.folderLimitToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // A checked toggle means no limit, so the flag is inverted.
                hasLimit = !b;

                changeState(hasLimit);
            }
        });

        // Applied here for the restored state, because setChecked above runs before the listener
        // is attached and so does not reach changeState.
        this.changeState(hasLimit);

        // On first open no limit is stored, so the free space becomes the default and is saved at
        // once, before the user presses save.
        if(this.prefs.contains("folderLimit"))
            this.folderLimit = this.prefs.getLong("folderLimit", this.deviceFreeSpace);
        else {
            this.folderLimit = this.deviceFreeSpace;
            this.prefs.edit().putLong("folderLimit", this.folderLimit).apply();
        }
        // Until the bar is moved, the button keeps the stored limit.
        actualLimit = folderLimit;

        // The integer division runs before the cast, so each MB value is whole. For example,
        // 1,572,864 bytes (1.5 MB) becomes 1.0.
        actualFolderSizeMB = (float)(actualFolderSize / 1024 / 1024);
        deviceFreeSpaceMB = (float)(deviceFreeSpace / 1024 / 1024);
        folderLimitMB = (float)(folderLimit / 1024 / 1024);

        // The left label shows the current folder size, the right label the free space, and the
        // middle label the chosen limit.
        startLimitTextView.setText(getProperByteCountFromMB(actualFolderSizeMB));
        endLimitTextView.setText(getProperByteCountFromMB(deviceFreeSpaceMB));
        actualLimitTextView.setText(getProperByteCountFromMB(folderLimitMB));

        // The bar's range runs from 0 up to the free space in MB, and the listener adds the folder
        // size to the progress.
        folderLimitSeekbar.setMax(Math.round(deviceFreeSpaceMB));
        // Progress is the stored limit less the folder size in MB, as the bar's listener adds the
        // folder size back; the SeekBar clamps it to its max of the free space.
        folderLimitSeekbar.setProgress(Math.round(folderLimitMB - actualFolderSizeMB));

        // Progress within one MB of the free space less the folder size shows the max text instead
        // of a size. For example, with 1000 MB free and a 50 MB folder, progress 949 or more shows
        // it (1000 - 51 = 949).
        if(folderLimitSeekbar.getProgress() >= deviceFreeSpaceMB - (actualFolderSizeMB + 1))
            actualLimitTextView.setText(getActivity().getResources().getString(R.string.max));

        folderLimitSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                float progress = (float)i;

                // This uses the same threshold as the initial check. Below it, the label shows the
                // limit as progress plus the folder size.
                if(progress >= deviceFreeSpaceMB - (actualFolderSizeMB + 1))
                    actualLimitTextView.setText(getActivity().getResources().getString(R.string.max));

                else
                    actualLimitTextView.setText(getProperByteCountFromMB(progress + actualFolderSizeMB));

                // Only updated when progress changes. Example: i=100 with a 50 MB folder gives
                // 150 * 1024 * 1024 bytes.
                actualLimit = (long)(i + Math.round(actualFolderSizeMB)) * 1024 * 1024;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * When state is true, the bar is enabled and all four widgets get full opacity. Otherwise the
     * bar is disabled and they drop to half opacity. The labels stay enabled in either case.
     */
    private void changeState(boolean state){
        folderLimitSeekbar.setEnabled(state);

        if(state) {
            folderLimitSeekbar.setAlpha(1.0f);
            startLimitTextView.setAlpha(1.0f);
            endLimitTextView.setAlpha(1.0f);
            actualLimitTextView.setAlpha(1.0f);
        } else {
            folderLimitSeekbar.setAlpha(0.5f);
            startLimitTextView.setAlpha(0.5f);
            endLimitTextView.setAlpha(0.5f);
            actualLimitTextView.setAlpha(0.5f);
        }
    }

    /**
     * Formats an MB count. Above 1024 it divides by 1024 and prints one decimal with "GB", so 2048
     * gives "2.0GB". Otherwise it rounds to whole MB, so 512.4 gives "512MB" and exactly 1024
     * gives "1024MB". Locale.ENGLISH keeps the decimal separator a dot.
     */
    private String getProperByteCountFromMB(float valueInMB){
        String value;
        String type;

        if(valueInMB > 1024) {
            value = String.format(Locale.ENGLISH, "%.1f", valueInMB / 1024);

            type = "GB";
        } else {
            value = String.valueOf(Math.round(valueInMB));

            type = "MB";
        }

        return value + type;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the framework dialog, removes its title bar and sets its content from the same
        // layout.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(getActivity(), R.layout.fragment_folder_limit_dialog, null));

        return dialog;
    }

    @Click(R.id.change_limit)
    void changeLimitClick(){
        // Saves the last limit and the toggle state together. apply writes to disk asynchronously
        // and then the dialog closes.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("folderLimit", actualLimit);
        editor.putBoolean("hasLimit", hasLimit);

        editor.apply();

        this.dismiss();
    }


}
