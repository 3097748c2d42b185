/*
 * Shows a circle tinted with the color resource passed in the "color" argument.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_color)
public class ColorFragment extends Fragment {

    @ViewById(R.id.circle_color)
    ImageView circleColor;

    @AfterViews
    public void initViews(){
        Bundle arguments = getArguments();
        int backgroundRes = arguments.getInt("color");
        // The argument holds a resource id, not a color value; Util.getColor resolves it before it
        // becomes the circle's color filter.
        int color = Util.getColor(getActivity(),backgroundRes);
        circleColor.setColorFilter(color);
    }
}
