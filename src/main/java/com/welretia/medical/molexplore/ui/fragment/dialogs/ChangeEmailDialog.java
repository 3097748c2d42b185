/*
 * Changes the signed-in user's email, provided the password typed twice matches both itself and
 * the stored password. On a mismatch it shows a toast and changes nothing. On success it saves the
 * user through the data presenter, stores the new email in the default shared preferences under
 * storedUser, sets a result code on the activity and closes.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_change_email_dialog)
public class ChangeEmailDialog extends DialogFragment {

    @Bean
    DataPresenterImpl dataService;

    @ViewById(R.id.new_email)
    EditText newEmail;
    @ViewById(R.id.password1)
    EditText password1;
    @ViewById(R.id.password2)
    EditText password2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Drops the title bar and sets a freshly inflated copy of the layout as the dialog's
        // content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.fragment_change_email_dialog, null);
        dialog.setContentView(view);
        return dialog;
    }

    @Click(R.id.change_email)
    public void onChangeEmailClicked() {
        MolexploreUser molexploreUser = MolexploreApplication.getCurrentMolexploreUser();

        // Either check failing rejects the change: two equal entries that differ from the stored
        // password still get the wrong-password toast.
        if (!password1.getText().toString().equals(password2.getText().toString())
                || !password1.getText().toString().equals(molexploreUser.getPassword())) {
            Toast.makeText(getActivity(), getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
            return;
        }

        // The email is set on the object from the application accessor; updateUser then saves
        // molexploreUser, fetched the same way above.
        MolexploreApplication.getCurrentMolexploreUser().setEmail(newEmail.getText().toString());
        dataService.updateUser(molexploreUser);
        Toast.makeText(getActivity(), getString(R.string.data_updated), Toast.LENGTH_LONG).show();
        // apply writes the preference asynchronously, storing the new email read back from the
        // user.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("storedUser",molexploreUser
                .getEmail()).apply();
        getActivity().setResult(867575);
        dismiss();
    }


}
