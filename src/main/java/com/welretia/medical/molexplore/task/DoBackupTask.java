/*
 * Builds an encrypted backup in the background while a progress dialog holds the BackupActivity.
 * Call setContext and setBackupService before execute, because the steps use both. The background
 * step zips compressed profile photos with a database export, encrypts the zip into a .mol file
 * and deletes the plain zip. The resulting path goes to the activity and to a toast.
 */
package com.welretia.medical.molexplore.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.backup.BackupService;
import com.welretia.medical.molexplore.ui.activities.BackupActivity;

import java.io.File;

public class DoBackupTask extends AsyncTask<Void, Integer, String> {

    private BackupService backupService;

    private BackupActivity context;
    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context,R.style.MolexploreTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.creating_backup));
        progressDialog.show();
        // Set after show; the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);

    }

    @Override
    protected String doInBackground(Void... params) {
        String filename = backupService.createFullZipBackup(backupService.compressProfilePhotos(),
            backupService.exportDB());

        // Every ".zip" in the path becomes ".mol", so backup.zip is written out as backup.mol.
        String newName = filename.replace(".zip", ".mol");
        String encryptedFilename = backupService.encryptFile(filename, newName);
        new File(filename).delete();
        return encryptedFilename;
    }

    @Override
    protected void onPostExecute(String file) {
        super.onPostExecute(file);

        progressDialog.dismiss();

        this.context.notifyMe(file);

        Toast.makeText(this.context,this.context.getString(R.string.backup_location) + file, Toast.LENGTH_LONG).show();
    }

    public void setContext(BackupActivity context) {
        this.context = context;
    }

    public void setBackupService(BackupService backupService) {
        this.backupService = backupService;
    }
}
