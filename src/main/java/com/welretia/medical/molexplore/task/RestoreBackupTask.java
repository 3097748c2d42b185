/*
 * Restores a backup off the main thread while a dialog blocks the BackupActivity. onPreExecute
 * shows a spinner, doInBackground passes the first argument to BackupService.restoreData, and
 * onPostExecute dismisses the spinner and shows a toast for success or failure. setContext and
 * setBackupService must both be called before execute, because the fields they set are used
 * without checks.
 */
package com.welretia.medical.molexplore.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.backup.BackupService;
import com.welretia.medical.molexplore.ui.activities.BackupActivity;

public class RestoreBackupTask extends AsyncTask<String, Integer, Boolean> {

    private BackupService backupService;

    private BackupActivity context;
    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context,R.style.MolexploreTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.restoring_backup));
        progressDialog.show();
        // The spinner cannot be dismissed, so it stays until onPostExecute.
        progressDialog.setCancelable(false);

    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument is used. Calling execute with no argument throws here.
        return backupService.restoreData(params[0]);
    }

    @Override
    protected void onPostExecute(Boolean restored) {
        super.onPostExecute(restored);

        progressDialog.dismiss();

        Toast.makeText(this.context, restored ? R.string.backup_restored : R.string.backup_not_restored, Toast.LENGTH_LONG).show();
    }

    public void setContext(BackupActivity context) {
        this.context = context;
    }

    public void setBackupService(BackupService backupService) {
        this.backupService = backupService;
    }
}
