/*
 * Tests the change-age dialog opened from the drawer. Day, month and year are set on its three
 * number pickers and confirmed, then the profile's birth date is read back from DataService as
 * yyyy-MM-dd, with month 7 giving July. A second pass sets only day and month, and checks that 31
 * September is stored as 30 September.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.shawnlin.numberpicker.NumberPicker;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeAgeDialogTest {

    @Test
    public void theDrawerChangesTheProfilesBirthDate() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.com", "", "Ana");
        MainActivity main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_change_age);
        // The dialog is looked up by its "changeAge" tag in the framework fragment manager once
        // the drawer item has opened it.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("changeAge");
        ((NumberPicker) dialog.getDialog().findViewById(R.id.dayPicker)).setValue(4);
        ((NumberPicker) dialog.getDialog().findViewById(R.id.monthPicker)).setValue(7);
        ((NumberPicker) dialog.getDialog().findViewById(R.id.yearPicker)).setValue(1980);
        // Clicking change_age saves the date; idling lets posted work finish before the profile is
        // read again.
        dialog.getDialog().findViewById(R.id.change_age).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The profile is read again by id from DataService, so the assert sees the stored birth
        // date, not an object in memory.
        Long id = MolexploreApplication.getCurrentProfile().getId();
        assertEquals("1980-07-04", new SimpleDateFormat("yyyy-MM-dd").format(DataService_.getInstance_(main).getProfileById(id).getBirthdate()));

        // A day the month lacks takes the month's last day, not one of the next month
        Session.openDrawerItem(main, R.id.menu_change_age);
        // The year picker is not set again, so the expected 1980 shows the reopened dialog starts
        // from the stored year.
        dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("changeAge");
        ((NumberPicker) dialog.getDialog().findViewById(R.id.dayPicker)).setValue(31);
        ((NumberPicker) dialog.getDialog().findViewById(R.id.monthPicker)).setValue(9);
        dialog.getDialog().findViewById(R.id.change_age).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1980-09-30", new SimpleDateFormat("yyyy-MM-dd").format(DataService_.getInstance_(main).getProfileById(id).getBirthdate()));
    }
}
