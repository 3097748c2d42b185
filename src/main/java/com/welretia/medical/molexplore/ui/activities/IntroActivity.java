package com.welretia.medical.molexplore.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.fragment.IntroFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Tutorial at the beginning
 */
@EActivity(R.layout.activity_intro)
public class IntroActivity extends BaseActivityWithTransitions {

    /**
     * Page indices 0..3 here must match the children of pagerSelector and the four position
     * buttons.
     */
    @ViewById(R.id.introPager) ViewPager pager;
    @ViewById(R.id.pager_selector) RadioGroup pagerSelector;
    @ViewById(R.id.hand_intro_image_layout) LinearLayout handIntroLayout;
    @ViewById(R.id.hand_intro_image) ImageView handIntro;
    @ViewById(R.id.intro_skip) TextView skipButton;
    @ViewById(R.id.end_intro) TextView endButton;

    /**
     * Also hardcoded in the listener below: position 3 is treated as the last page, and positions
     * 1–2 show SKIP.
     */
    private static final int NUM_PAGES = 4;

    /**
     * This method initializes all views and flow of this activity
     */
    @AfterViews
    public void initViews(){
        ScreenSlidePagerAdapter screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(screenSlidePagerAdapter);

        // Get indexing while scrolling
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int position) {

                // The hand hint is only shown on page 0; every other page hides it with INVISIBLE,
                // which keeps its layout space.
                if(position == 0){ // First page, show hand image
                    handIntroLayout.setVisibility(View.VISIBLE);
                    // Back from the last page: SKIP again instead of END
                    skipButton.setText(getString(R.string.skip));
                    skipButton.setVisibility(View.VISIBLE);
                    endButton.setVisibility(View.GONE);
                } else{
                    // Visibility is only swapped when the button is GONE, so repeated selections
                    // of the same kind of page leave it alone.
                    if(position < 3) { // In second or third page, show SKIP button
                        skipButton.setText(getString(R.string.skip));
                        if(skipButton.getVisibility() == View.GONE){
                            skipButton.setVisibility(View.VISIBLE);
                            endButton.setVisibility(View.GONE);
                        }
                    }else{ // in Last page, if end button isn't still visible, change
                        // skipButton gets the START text, but on this page it is hidden and
                        // endButton is shown instead.
                        skipButton.setText(getString(R.string.start));
                        if(endButton.getVisibility() == View.GONE){
                            skipButton.setVisibility(View.GONE);
                            endButton.setVisibility(View.VISIBLE);
                        }
                    }
                    handIntroLayout.setVisibility(View.INVISIBLE);
                }
                // Checking the matching radio button does not move the pager, so there is no
                // feedback loop with the click handlers.
                pagerSelector.check(pagerSelector.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // nothing to do
            }
        });

        // Animate Hand image, to show tutorial to user.
        TranslateAnimation animation = new TranslateAnimation( 0.0f, -300.0f, 0.0f, 0.0f);
        animation.setStartOffset(100);
        animation.setDuration(1500);

        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        handIntro.startAnimation(animation);
    }

    //region (########################## ON CLICK LISTENERS ##########################)

    /**
     * onClick Listener for position one radio button
     */
    @Click(R.id.intro_position_one)
    public void positionOne(){
        pager.setCurrentItem(0);
    }

    /**
     * onClick Listener for position two radio button
     */
    @Click(R.id.intro_position_two)
    public void positionTwo(){
        pager.setCurrentItem(1);
    }

    /**
     * onClick Listener for position three radio button
     */
    @Click(R.id.intro_position_three)
    public void positionThree(){
        pager.setCurrentItem(2);
    }

    /**
     * onClick Listener for position four radio button
     */
    @Click(R.id.intro_position_four)
    public void positionFour(){
        pager.setCurrentItem(3);
    }

    /**
     * onClick Listener for SKIP/START button
     */
    @Click(R.id.intro_skip)
    public void endSkip(){

        // Skipping asks for confirmation first. Only "yes" ends the intro; "no" just closes the
        // dialog.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.choose_alert_dialog_theme);
        builder.setTitle(getString(R.string.attention));
        builder.setMessage(getString(R.string.skip_tutorial));
        builder.setPositiveButton(getString(R.string.yes),
                (dialog, which) -> endIntro());

        builder.setNegativeButton(getString(R.string.no),
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
        builder.show();
    }

    /**
     * onClick Listener for END button
     */
    @Click(R.id.end_intro)
    public void  endIntroBtn(){
        endIntro();
    }

    //endregion

    /**
     * Sets firstLogin value to true, invokes MainActivity and leaves the intro.
     */
    private void endIntro(){
        // The flag is written with apply(), which is asynchronous, before navigating away. Note
        // that it is named "firstLogin" but is stored as true once the intro is done.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean("firstLogin", true).apply();
        transitionTo(new Intent(this, MainActivity_.class));
        finish();
    }

    //region (************************* ADAPTER **************************)

    /**
     * Sliding pager fragment adapter to manage every activity view.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Default constructor
         * @param fm FragmentManager
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Adapter GetItem for every page
         * @param position position of page
         * @return
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    // Page 0 has an empty description string.
                    return IntroFragment_.newInstance(position, R.drawable.splash_molexplore, getString(R.string.welcome_molexplore), "");
                case 1:
                    return IntroFragment_.newInstance(position, R.drawable.intro_1, getString(R.string.corporal_map), getString(R.string.corporal_map_desc));
                case 2:
                    return IntroFragment_.newInstance(position, R.drawable.intro_2, getString(R.string.tracking), getString(R.string.tracking_desc));
                case 3:
                    return IntroFragment_.newInstance(position, R.drawable.intro_3, getString(R.string.uv_index), getString(R.string.uv_index_desc));
                default:
                    // Unreachable while getCount returns NUM_PAGES (4).
                    return new IntroFragment_();
            }
        }

        /**
         * Pages count
         * @return
         */
        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        /**
         * Update Item
         * @param object
         * @return
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and rebuild it on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    //endregion

    private String getResourcesString(int value){
        return getResources().getString(value);
    }
}
