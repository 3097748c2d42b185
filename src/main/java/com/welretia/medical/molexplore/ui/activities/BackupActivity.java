/*
 * Lists backup files and lets the user create, restore and share backups. initViews sets up the
 * toolbar and fills the list from the public "backups" directory. A click on an entry stores that
 * file's full path in selectedFile, and the restore button needs this path. Creating and restoring
 * are delegated to dataService with this activity as the Callback, and notifyMe opens a share
 * chooser for the file URL it is given.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.FileItemAdapter;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.service.api.Callback;
import com.welretia.medical.molexplore.service.backup.BackupService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_backup)
public class BackupActivity extends BaseActivityWithTransitions implements Callback {

    @Bean
    BackupService backupService;
    View checkedView;
    /**
     * Stays null until a list entry is clicked; restore is refused while it is null.
     */
    String selectedFile;
    String backupFile;
    @ViewById(R.id.selectedFile)
    TextView selectedFileView;
    @ViewById(R.id.files)
    ListView backupFiles;
    @ViewById(R.id.mensaje_backup)
    TextView mensajeBackup;
    @ViewById(R.id.copiarExistente)
    Switch copiarExistente;
    @ViewById(R.id.backup_toolbar)
    Toolbar toolbar;
    @Bean
    DataService dataService;


    @AfterViews
    public void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Backups are looked up in the public "backups" directory; a missing or unreadable
        // directory just yields an empty list.
        File dir = Environment.getExternalStoragePublicDirectory("backups");
        List<String> backups = new ArrayList<String>();
        if (dir.isDirectory()) {
            String[] backs = dir.list();
            List<String> fileNames = new ArrayList<String>(Arrays.asList(backs != null ? backs : new String[0]));
            for (int i = 0; i < fileNames.size(); i++) {
                String file = fileNames.get(i);
                // Both tests are substring matches, so "molexplorebk1.mol" and
                // "old_molexplorebk.mol.tmp" are both listed.
                if (file.contains(".mol") && file.contains("molexplorebk")) {
                    backups.add(file);
                }
            }
        }

        if (!backups.isEmpty()) {
            FileItemAdapter adapter = new FileItemAdapter(this, backups);
            backupFiles.setAdapter(adapter);
        } else {
            // With no matching files the list is hidden and a message shown in its place.
            backupFiles.setVisibility(View.GONE);
            mensajeBackup.setText(R.string.no_backups);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @ItemClick(R.id.files)
    public void onFileClicked(int position) {
        ListAdapter adapter = backupFiles.getAdapter();
        String selected = (String) adapter.getItem(position);
        // The list holds bare names; the full path is built from backupService's path plus the
        // clicked name.
        selectedFile = backupService.getBK_PATH() + File.separator + selected;
        selectedFileView.setText(getString(R.string.selected_file) + selected);
    }


    @Click(R.id.realizarCopia)
    public void onCreateBackupClicked() {
        dataService.doBackup(this);
    }

    @Click(R.id.restaurarCopia)
    public void onRestoreBackupClicked() {
        if (selectedFile != null) {
            // The switch's checked state is passed to doRestore as its first argument.
            dataService.doRestore(copiarExistente.isChecked(), selectedFile, this);
        } else {
            Toast.makeText(this, R.string.select_file, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void notifyMe(final String fileURL) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileURL));
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareFile)));
    }

}
