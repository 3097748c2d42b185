/*
 * Tests the update tutorial dialog built through its generated builder with three pages of texts.
 * It is shown twice, the first instance dismissed before the second is built, and on the second a
 * radio button must still move the pager to its page.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTutorialDialogFragmentTest {

    @Test
    public void aRadioButtonOfAReopenedTutorialShowsItsPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // One pair of texts for each of the three pages.
        String[][] texts = {{"One", "First"}, {"Two", "Second"}, {"Three", "Third"}};
        DialogFragment tutorial = null;
        for (int open = 0; open < 2; open++) {
            // On the second pass the first instance is dismissed, so the check runs on a dialog
            // shown again.
            if (tutorial != null) tutorial.dismiss();
            tutorial = UpdateTutorialDialogFragment_.builder().arg("numPages", 3).arg("screenCount", 3).arg("updateTexts", texts).build();
            tutorial.show(activity.getSupportFragmentManager(), "tutorial");
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((RadioGroup) tutorial.getView().findViewById(R.id.pager_selector)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) tutorial.getView().findViewById(R.id.updateTutoPager)).getCurrentItem());
    }
}
