/*
 * Dialog fragment that shows the dot status layout. Its after-views hook has an empty body, so it
 * does no setup.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.DialogFragment;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_dot_status)
public class DotStatusFragment extends DialogFragment {

    @AfterViews
    public void setupViews() {

    }


}
