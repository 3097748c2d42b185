/*
 * Shows one tutorial page whose title and description are read from the fragment's argument bundle
 * under the keys tutoTitle and tutoDesc.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_update_tutorial)
public class UpdateTutorialFragment extends Fragment {

    private static final String TITLE = "tutoTitle";
    private static final String DESC = "tutoDesc";

    @ViewById(R.id.updateTitle)
    TextView updateTitle;

    @ViewById(R.id.updateDesc)
    TextView updateDesc;

    @AfterViews
    void initViews() {
        // Arguments must have been set before the views are built, because the bundle is used here
        // without a null check; a missing key gives a null string.
        Bundle bundle = getArguments();
        updateTitle.setText(bundle.getString(TITLE));
        updateDesc.setText(bundle.getString(DESC));
    }
}
