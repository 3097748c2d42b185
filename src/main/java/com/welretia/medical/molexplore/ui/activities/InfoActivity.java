package com.welretia.medical.molexplore.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.fragment.ABCDEFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * This activity describes the ABCDE Procedure of moles
 */
@EActivity(R.layout.activity_abcde)
public class InfoActivity extends BaseActivityWithTransitions {

    // Number of ABCDE pages
    public static final int NUM_PAGES = 5;

    /**
     * Never assigned or read in this class.
     */
    List<Drawable> imagesWhite;

    @ViewById(R.id.abcde_toolbar) RadioGroup abcdeToolbar;
    @ViewById(R.id.a_toolbar) RadioButton aToolbar;
    @ViewById(R.id.b_toolbar) RadioButton bToolbar;
    @ViewById(R.id.c_toolbar) RadioButton cToolbar;
    @ViewById(R.id.d_toolbar) RadioButton dToolbar;
    @ViewById(R.id.e_toolbar) RadioButton eToolbar;
    @ViewById(R.id.pager) ViewPager viewPager;
    /**
     * Created in initializeAdapter; it must supply exactly as many pages as there are radio
     * buttons in abcdeToolbar.
     */
    PagerAdapter screenSlidePagerAdapter;

    /**
     * The order of this list maps each button to a page index: A=0 through E=4. Reordering the
     * adds changes which page a button opens.
     */
    List<RadioButton> letterButtons;

    /**
     * This method itinializes all views and the bottom menu.
     * This also sets the event listener to allow navigation from the ViewPage
     */
    @AfterViews
    void initializeAdapter(){
        // This runs from onViewChanged after setContentView, so all @ViewById fields are set by
        // now.
        screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(screenSlidePagerAdapter);

        // The ids differ: this looks up R.id.abcdeToolbar, while the RadioGroup is
        // R.id.abcde_toolbar. A null result would make getSupportActionBar() return null, and the
        // calls below would then throw.
        setSupportActionBar(findViewById(R.id.abcdeToolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        letterButtons = new ArrayList<>();

        letterButtons.add(aToolbar);
        letterButtons.add(bToolbar);
        letterButtons.add(cToolbar);
        letterButtons.add(dToolbar);
        letterButtons.add(eToolbar);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int i) {
                // Updates toolbar
                abcdeToolbar.getChildAt(i).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // nothing to do
            }
        });
    }

    /**
     * Behaviour when back button from ActionBar is pressed.
     * @param item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The home arrow behaves exactly like the system back button.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //region ====================== Menu's OnClick Listeners =======================

    /**
     * OnClick listener for A option in top menu
     */
    @Click(R.id.a_toolbar)
    public void onAClicked(){
        // indexOf returns -1 only if initializeAdapter has not filled the list yet.
        viewPager.setCurrentItem(letterButtons.indexOf(aToolbar));
    }

    /**
     * OnClick listener for B option in top menu
     */
    @Click(R.id.b_toolbar)
    public void onBClicked(){
        viewPager.setCurrentItem(letterButtons.indexOf(bToolbar));
    }

    /**
     * OnClick listener for C option in top menu
     */
    @Click(R.id.c_toolbar)
    public void onCClicked(){
        viewPager.setCurrentItem(letterButtons.indexOf(cToolbar));
    }

    /**
     * OnClick listener for D option in top menu
     */
    @Click(R.id.d_toolbar)
    public void onDClicked(){
        viewPager.setCurrentItem(letterButtons.indexOf(dToolbar));
    }

    /**
     * OnClick listener for E option in top menu
     */
    @Click(R.id.e_toolbar)
    public void onEClicked(){
        viewPager.setCurrentItem(letterButtons.indexOf(eToolbar));
    }

    //endregion

    //region (###################### Adapter ########################)

    /**
     * Adapter of top ABCDE guide.
     * All ABCDE letters should be added here
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) { // Only one presentation fragment, changing fragment arguments
            String description;
            switch(position){
                case 0:
                    description = getString(R.string.a_assymmetry_desc);
                    return ABCDEFragment.newInstance(position, R.drawable.abcde_a_grande, "A", getResourcesString(R.string.abcde_a_name), description, R.drawable.icono_abcde_dibujo_a);
                case 1:
                    description = getString(R.string.b_border_desc);
                    return ABCDEFragment.newInstance(position, R.drawable.abcde_b_grande, "B", getResourcesString(R.string.abcde_b_name), description, R.drawable.icono_abcde_dibujo_b);
                case 2:
                    description = getString(R.string.c_color_desc);
                    return ABCDEFragment.newInstance(position, R.drawable.abcde_c_grande, "C", getResourcesString(R.string.abcde_c_name), description, R.drawable.icono_abcde_dibujo_c);
                case 3:
                    description = getString(R.string.d_diameter_desc);
                    return ABCDEFragment.newInstance(position, R.drawable.abcde_d_grande, "D", getResourcesString(R.string.abcde_d_name), description, R.drawable.icono_abcde_dibujo_d);
                case 4:
                    description = getString(R.string.e_evolution_desc);
                    return ABCDEFragment.newInstance(position, R.drawable.abcde_e_grande, "E", getResourcesString(R.string.abcde_e_name), description, R.drawable.icono_abcde_dibujo_e);
                default:
                    // Unreachable while getCount returns NUM_PAGES (5); this fragment has no
                    // arguments.
                    return new ABCDEFragment();
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Alias for getResources().getString(value)
     * @param value
     * @return
     */
    private String getResourcesString(int value){
        return getResources().getString(value);
    }

    //endregion
}
