/*
 * Shows a paged tutorial: a ViewPager with one UpdateTutorialFragment per screen and a row of
 * radio buttons kept in step with the current page. initViews reads "numPages", "screenCount" and
 * "updateTexts" from the arguments, adds a button for each page whose title is not null, and links
 * the two widgets. Selecting a page checks its button, and checking a button moves the pager to
 * that button's index.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.fragment.UpdateTutorialFragment;
import com.welretia.medical.molexplore.ui.fragment.UpdateTutorialFragment_;
import com.welretia.medical.molexplore.util.Util;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_update_tutorial_dialog)
public class UpdateTutorialDialogFragment extends DialogFragment {


    /**
     * Builds a new fragment on each getItem call, passing that page's title and description as
     * "tutoTitle" and "tutoDesc". The page count comes from screenCount.
     */
    private class ScreenPagerAdapter extends FragmentPagerAdapter {


        public ScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            UpdateTutorialFragment fragment = new UpdateTutorialFragment_();
            Bundle bundle = new Bundle();
            // Each row of updateTexts holds the title at index 0 and the description at index 1.
            bundle.putString("tutoTitle", updateTexts[position][0]);
            bundle.putString("tutoDesc", updateTexts[position][1]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return screenCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so the pages are rebuilt.
            return POSITION_NONE;
        }
    }

    @ViewById(R.id.updateTutoPager)
    ViewPager tutoPager;

    @ViewById(R.id.pager_selector)
    RadioGroup radioGroup;

    /**
     * Static, so the value read last is shared by every instance of this class.
     */
    private static int numPages;

    String[][] updateTexts;

    /**
     * Indexed by page number. A slot stays null when its page has no title.
     */
    AppCompatRadioButton[] rButtons;

    int screenCount;

    @AfterViews
    void initViews(){
        Bundle arguments = getArguments();

        numPages = arguments.getInt("numPages");
        screenCount = arguments.getInt("screenCount");
        updateTexts = (String[][])arguments.getSerializable("updateTexts");

        rButtons = new AppCompatRadioButton[numPages];

        // A page whose title is null gets no button, and its slot in rButtons stays null.
        for(int i=0; i < numPages; i++)
            if(updateTexts[i][0] != null){
                AppCompatRadioButton button = new AppCompatRadioButton(getActivity());

                // Tints the button with the primary color.
                button.setSupportButtonTintList(ColorStateList.valueOf(Util.getColor(getActivity(), R.color.primary)));

                radioGroup.addView(button);
                rButtons[i] = button;
            }

        // Requires that page 0 has a title and that numPages is at least 1.
        rButtons[0].setChecked(true);

        // Uses the child fragment manager so the pages belong to this dialog.
        tutoPager.setAdapter(new ScreenPagerAdapter(getChildFragmentManager()));
        tutoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Needs numPages to be at least screenCount and the selected page to have a
                // button.
                rButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's slot in rButtons is its page; the ids the group generates
                // for the buttons are app-wide, not 1, 2, 3.
                tutoPager.setCurrentItem(Arrays.asList(rButtons).indexOf(group.findViewById(checkedId)));
            }
        });
    }
}
