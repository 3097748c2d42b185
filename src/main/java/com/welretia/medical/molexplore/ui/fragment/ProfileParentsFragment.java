/*
 * Declares an empty fragment whose only content is the fragment_profile_parents layout, with no
 * behavior of its own.
 */
package com.welretia.medical.molexplore.ui.fragment;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_profile_parents)
public class ProfileParentsFragment extends Fragment{

    public ProfileParentsFragment(){

    }

}
