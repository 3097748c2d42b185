/*
 * Lets the user pick a birth date with day, month and year pickers, and saves it to the current
 * profile. The pickers start from the profile's birth date, or from today's date when the profile
 * has none. A scroll listener on the month picker caps the day picker at the selected month's
 * length. On confirm, the picked values are turned into a Calendar date, written to the profile
 * through the data presenter, and the dialog closes.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.DialogFragment;
import android.view.Window;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_change_age_dialog)
public class ChangeAgeDialog extends DialogFragment {

    @ViewById NumberPicker dayPicker;
    @ViewById NumberPicker monthPicker;
    @ViewById NumberPicker yearPicker;

    @Bean
    DataPresenterImpl dataService;

    Profile profile;
    @AfterViews
    public void initViews() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        profile = MolexploreApplication.getCurrentProfile();
        Date bd = profile.getBirthdate();
        // Starts from the current date and time, so with no birth date stored the pickers show
        // today.
        Calendar cal = Calendar.getInstance();
        if (profile.getBirthdate()!=null) {
            cal.setTime(bd);
        }

        dayPicker.setValue(cal.get(Calendar.DAY_OF_MONTH));
        // The month picker counts months from 1
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        yearPicker.setValue(cal.get(Calendar.YEAR));

        // The day limit is recomputed only on the month picker's scroll events, reading the year
        // picker as it stands at that moment.
        monthPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                int month = view.getValue();
                int year = yearPicker.getValue();

                // February: limit the days to 28, or 29 in a leap year
                if(view.getValue() == 2) {

                    // Is it a leap year?
                    if ((year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0))) {
                        // The year passes when it divides by 4 and not by 100, or divides by 400:
                        // 2000 gets 29, while 1900 gets 28.
                        dayPicker.setMaxValue(29);
                    } else {
                        dayPicker.setMaxValue(28);
                    }
                }
                else if(month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
                    dayPicker.setMaxValue(31);
                else {
                    // April, June, September and November fall through to here.
                    dayPicker.setMaxValue(30);
                }
            }
        });
    }

    @Click(R.id.change_age)
    public void onChangeAgeClicked() {
        int day = dayPicker.getValue();
        // Converts back to Calendar's zero-based month, e.g. picker value 3 becomes 2 for March.
        int month = monthPicker.getValue()-1;
        int year = yearPicker.getValue();
        Calendar cal = Calendar.getInstance();
        // A day past the month's end (31 in a 30-day month, 29 February in a common year) takes
        // the month's last day, rather than rolling into the next month.
        cal.set(year,month,1);
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));

        // Read again from the application accessor rather than taken from the profile field set in
        // initViews.
        Profile currentProfile = MolexploreApplication.getCurrentProfile();
        currentProfile.setBirthdate(cal.getTime());

        dataService.updateProfile(currentProfile);

        Toast.makeText(getActivity(),getResources().getString(R.string.data_updated), Toast.LENGTH_LONG).show();
        // Sets a result code on the hosting activity; the change email dialog sets the same code
        // after saving.
        getActivity().setResult(867575);
        dismiss();
    }
}
