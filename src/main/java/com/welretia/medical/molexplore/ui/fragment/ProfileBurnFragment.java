package com.welretia.medical.molexplore.ui.fragment;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.EFragment;

/**
 * Test burn
 */
@EFragment(R.layout.fragment_profile_burn)
public class ProfileBurnFragment extends Fragment{
}
