/*
 * Checks the five-page ABCDE guide in InfoActivity. One test reaches it from the main drawer and
 * moves between pages with the toolbar letters, a page change and the home item. The other adds
 * the question fragment on its own and counts its list rows. pageText reads a view from whichever
 * page fragment is menu-visible, relying on the pager marking only its current page that way.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.fragment.QuestionFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void theGuideOpensFromTheDrawerAndItsLettersAndSwipesMoveBetweenThePages() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.com", "", "Ana");
        MainActivity main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_abcde);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent instead of launching it, so the guide is built
        // from that same intent.
        assertEquals(InfoActivity_.class.getName(), opened.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity_.class, opened).setup().get();
        ViewPager pager = info.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // The letters map to zero-based pages, A=0, B=1, C=2, so tapping C must show page 2 with
        // the colour texts.
        info.findViewById(R.id.c_toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Color", pageText(info, R.id.abcde_name));
        assertEquals(info.getString(R.string.c_color_desc), pageText(info, R.id.abcde_description));

        // A swipe checks the letter of the page it shows
        pager.setCurrentItem(4);
        // Page 4 is the fifth letter, E. The idle lets the page-change listener update the toolbar
        // radio button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) info.findViewById(R.id.e_toolbar)).isChecked());
        assertEquals("E", pageText(info, R.id.abcde_letter));

        // The home item alone finishes the guide. No back press is involved.
        info.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(info.isFinishing());
    }

    @Test
    public void theQuestionListShowsItsAnswers() {
        // Built without an intent. The question fragment is added over the content and committed
        // at once, so its view exists for the next steps.
        InfoActivity info = Robolectric.buildActivity(InfoActivity_.class).setup().get();
        Fragment question = QuestionFragment_.builder().build();
        info.getSupportFragmentManager().beginTransaction().add(android.R.id.content, question).commitNow();
        // updateViews is called by name through ReflectionHelpers. Renaming it breaks this test at
        // run time, not at compile time.
        ReflectionHelpers.callInstanceMethod(question, "updateViews");

        RecyclerView list = question.getView().findViewById(R.id.questionRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The text of this view on the page the pager shows. */
    private static String pageText(InfoActivity info, int id) {
        // Returns null when no fragment is menu-visible, and a caller's assertEquals then compares
        // against null.
        for (Fragment page : info.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible()) {
                return ((TextView) page.getView().findViewById(id)).getText().toString();
            }
        }
        return null;
    }
}
