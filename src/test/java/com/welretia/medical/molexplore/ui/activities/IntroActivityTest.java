/*
 * Covers the first-run intro. Before each test, a reset session with false starts MainActivity_,
 * which must hand over to IntroActivity_ and finish; the intro is then built from that recorded
 * intent. The tests move the four-page pager with its position buttons, leave through the end
 * button or through skip plus its confirmation, and check which of skip and end is shown. Leaving
 * is checked the same way each time: main is started, the intro is finishing, and the firstLogin
 * preference is true.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private IntroActivity intro;

    /** A new user opens the app: the main screen hands over to the intro. */
    @Before
    public void openTheApp() throws Exception {
        // Resetting with false is what makes main hand over to the intro here, while the other
        // test classes reset with true and stay on main.
        Session.reset(false);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        intro = Robolectric.buildActivity(IntroActivity_.class, next).setup().get();
    }

    private void click(int id) {
        intro.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The firstLogin read defaults to false, so this passes only if the intro actually wrote true
     * before leaving.
     */
    private void assertMainOpensAndIntroLeaves() {
        assertEquals(MainActivity_.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(intro).getBoolean("firstLogin", false));
    }

    @Test
    public void positionButtonsMoveThePagerOfFourPages() {
        ViewPager pager = intro.findViewById(R.id.introPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The buttons are named from one but the pager counts from zero, so intro_position_three
        // means item 2.
        click(R.id.intro_position_three);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void endOnTheLastPageOpensTheMainScreen() {
        // The end button is used from the fourth page, so the test moves there first.
        click(R.id.intro_position_four);
        click(R.id.end_intro);
        assertMainOpensAndIntroLeaves();
    }

    @Test
    public void skipAsksThenOpensTheMainScreen() {
        click(R.id.intro_skip);
        // The latest dialog is cast to the platform AlertDialog, and its positive button confirms
        // skipping.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertMainOpensAndIntroLeaves();
    }

    @Test
    public void backToTheFirstPageShowsSkipInsteadOfEnd() {
        // Going to the last page and back checks that end_intro becomes GONE again and that skip
        // returns with its own text.
        click(R.id.intro_position_four);
        click(R.id.intro_position_one);
        TextView skip = intro.findViewById(R.id.intro_skip);
        assertEquals(View.GONE, intro.findViewById(R.id.end_intro).getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(intro.getString(R.string.skip), skip.getText().toString());
    }
}
