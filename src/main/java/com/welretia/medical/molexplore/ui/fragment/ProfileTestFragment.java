/*
 * Shows a layered face drawing chosen by the current profile's gender, and lets the user recolor
 * skin, hair and eyes and pick a moles overlay across four pager pages. initViews runs once the
 * views are bound. It reads the profile, sets the face layers, installs the pager adapter and
 * zeroes the color and moles indices in the host TestActivity's ProfileTestInfo. ColorTabAdapter
 * builds each page with a Bundle of choices and a reference to this fragment. The ColorInterface
 * callbacks onColorClick and onDotClick tint the layers and store the chosen indices in that same
 * ProfileTestInfo. Touches on the pager are consumed, so pages change through the tab buttons.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.ColorSlidePagerAdapter;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profile_test)
public class ProfileTestFragment
        extends Fragment
        implements ColorSlidePagerAdapter.ColorInterface {

    @ViewById(R.id.color_pager_container)
    ViewPager colorPagerContainer;

    @ViewById(R.id.skin_tab)
    RadioButton skinTab;
    @ViewById(R.id.hair_tab)
    RadioButton hairTab;
    @ViewById(R.id.eyes_tab)
    RadioButton eyesTab;
    @ViewById(R.id.dot_tab)
    RadioButton dotTab;
    @ViewById(R.id.tab_container)
    RadioGroup tabContainer;

    @ViewById(R.id.cara_circulo)
    ImageView caraCirculo;
    @ViewById(R.id.cara_pelo)
    ImageView caraPelo;
    @ViewById(R.id.cara_piel)
    ImageView caraPiel;
    @ViewById(R.id.cara_pestanas)
    ImageView caraPestanas;
    @ViewById(R.id.cara_sombras)
    ImageView caraSombras;
    @ViewById(R.id.cara_pecas)
    ImageView caraPecas;
    @ViewById(R.id.cara_cejas)
    ImageView caraCejas;
    @ViewById(R.id.cara_camiseta)
    ImageView caraCamiseta;
    @ViewById(R.id.cara_ojos)
    ImageView caraOjos;
    @ViewById(R.id.cara_iris)
    ImageView caraIris;
    @ViewById(R.id.cara_brillo_ojos)
    ImageView caraBrilloOjos;
    @ViewById(R.id.cara_labios)
    ImageView caraBoca;

    @Bean
    DataPresenterImpl dataService;

    /**
     * Both are read once in initViews; gender decides which face drawables and moles images are
     * used.
     */
    Profile profile;
    GenderType gender;

    /**
     * The host activity, cast in initViews; its ProfileTestInfo receives every index the user
     * picks.
     */
    TestActivity context;
    /**
     * Tab buttons in pager order: a button's index here is the page it opens (skin 0, hair 1, eyes
     * 2, dots 3).
     */
    List<RadioButton> tabList;

    @AfterViews
    void initViews() {
        // Throws ClassCastException unless the host is a TestActivity.
        this.context = ((TestActivity) getActivity());
        this.profile = MolexploreApplication.getCurrentProfile();
        // gender must be set before setProperFaceImages, which branches on it.
        this.gender = profile.getGender();
        setProperFaceImages();
        ColorTabAdapter colorTabAdapter = new ColorTabAdapter(getChildFragmentManager());
        colorPagerContainer.setAdapter(colorTabAdapter);
        // The order of these adds must match the cases in ColorTabAdapter.getItem, because the
        // click handlers use indexOf as the page number.
        tabList = new ArrayList<RadioButton>();
        tabList.add(skinTab);
        tabList.add(hairTab);
        tabList.add(eyesTab);
        tabList.add(dotTab);

        setHasOptionsMenu(true);

        // Resets the stored picks to index 0, which is the first entry of each color array and,
        // for moles, none.
        context.getProfileTestInfo().setSkinColor(0);
        context.getProfileTestInfo().setLipsColor(0);
        context.getProfileTestInfo().setShadowColor(0);
        context.getProfileTestInfo().setHairColor(0);
        context.getProfileTestInfo().setEyebrowsColor(0);
        context.getProfileTestInfo().setEyesColor(0);
        context.getProfileTestInfo().setMolesQuantity(0);
    }

    @Touch(R.id.color_pager_container)
    public boolean onColorPagerContainerTouched(View v, MotionEvent event) {
        // Snapping back to the current page and returning true consumes the touch, so these
        // touches do not swipe the pager; pages change through the tab clicks.
        colorPagerContainer.setCurrentItem(colorPagerContainer.getCurrentItem());
        return true;
    }

    @Click(R.id.skin_tab)
    void skinClick() {
        // indexOf gives 0 here because skinTab was added first to tabList.
        colorPagerContainer.setCurrentItem(tabList.indexOf(skinTab));
    }

    @Click(R.id.hair_tab)
    void hairClick() {
        colorPagerContainer.setCurrentItem(tabList.indexOf(hairTab));
    }

    @Click(R.id.eyes_tab)
    void eyesClick() {
        colorPagerContainer.setCurrentItem(tabList.indexOf(eyesTab));
    }

    @Click(R.id.dot_tab)
    void dotClick() {
        colorPagerContainer.setCurrentItem(tabList.indexOf(dotTab));
    }

    @Override
    public void onColorClick(int position, String selectedPart) {
        switch (selectedPart) {
            case "skin":
                caraPiel.setColorFilter(Util.getColor(context, Constants.skinColors[position]));
                context.getProfileTestInfo().setSkinColor(position);
                caraBoca.setColorFilter(Util.getColor(context, Constants.lipsColors[position/2]));
                context.getProfileTestInfo().setLipsColor(position/2);
                caraSombras.setColorFilter(Util.getColor(context, Constants.shadowColors[position]));
                context.getProfileTestInfo().setShadowColor(position);
                break;
            case "hair":
                caraPelo.setColorFilter(Util.getColor(context, Constants.hairColors[position]));
                context.getProfileTestInfo().setHairColor(position);
                // Eyebrows follow the hair index, so eyebrowsColors must be at least as long as
                // hairColors.
                caraCejas.setColorFilter(Util.getColor(context, Constants.eyebrowsColors[position]));
                context.getProfileTestInfo().setEyebrowsColor(position);
                break;
            case "eyes":
                caraIris.setColorFilter(Util.getColor(context, Constants.eyesColors[position]));
                context.getProfileTestInfo().setEyesColor(position);
                break;
            default:
                break;
        }
    }

    /**
     * currentItem 0 means no moles: the overlay is hidden and the quantity set to 0.
     */
    @Override
    public void onDotClick(int currentItem) {
        // For currentItem 3 a male profile shows dotsImagesMale[3]. A gender that is neither Male
        // nor Female keeps whatever image was already set but still makes it visible.
        if(currentItem > 0){
            caraPecas.setVisibility(View.VISIBLE);
            if (gender.equals(GenderType.Male)) {
                caraPecas.setImageResource(Constants.dotsImagesMale[currentItem]);
            } else if (gender.equals(GenderType.Female)) {
                caraPecas.setImageResource(Constants.dotsImagesFemale[currentItem]);
            }
        }else{
            caraPecas.setVisibility(View.GONE);
        }
        // The quantity is stored in every case, including 0.
        context.getProfileTestInfo().setMolesQuantity(currentItem);
    }

    /**
     * Sets each face layer's drawable from the male or female set; any other gender leaves the
     * layers as the layout has them. The t-shirt gets a tint that depends on gender, while the
     * moles layer gets the same tint for every gender.
     */
    private void setProperFaceImages() {
        if (gender.equals(GenderType.Male)) {
            caraCirculo.setImageResource(R.drawable.hombre_circulo);
            caraPelo.setImageResource(R.drawable.hombre_pelo);
            caraPiel.setImageResource(R.drawable.hombre_piel);
            caraPestanas.setImageResource(R.drawable.hombre_pestanas);
            caraSombras.setImageResource(R.drawable.hombre_sombras);
            caraCejas.setImageResource(R.drawable.hombre_cejas);
            caraCamiseta.setImageResource(R.drawable.hombre_camiseta);
            caraCamiseta.setColorFilter(Util.getColor(getActivity(), R.color.male_tshirt));
            caraOjos.setImageResource(R.drawable.hombre_ojos);
            caraIris.setImageResource(R.drawable.hombre_iris);
            caraBrilloOjos.setImageResource(R.drawable.hombre_briloo_ojos);
            caraBoca.setImageResource(R.drawable.hombre_boca);
        } else if (gender.equals(GenderType.Female)) {
            caraCirculo.setImageResource(R.drawable.mujer_circulo);
            caraPelo.setImageResource(R.drawable.mujer_pelo);
            caraPiel.setImageResource(R.drawable.mujer_piel);
            caraPestanas.setImageResource(R.drawable.mujer_pestanas);
            caraSombras.setImageResource(R.drawable.mujer_sombras);
            caraCejas.setImageResource(R.drawable.mujer_cejas);
            caraCamiseta.setImageResource(R.drawable.mujer_camiseta);
            caraCamiseta.setColorFilter(Util.getColor(getActivity(), R.color.female_tshirt));
            caraOjos.setImageResource(R.drawable.mujer_ojos);
            caraIris.setImageResource(R.drawable.mujer_iris);
            caraBrilloOjos.setImageResource(R.drawable.mujer_brillo_ojos);
            caraBoca.setImageResource(R.drawable.mujer_boca);
        }
        caraPecas.setColorFilter(Util.getColor(getActivity(), R.color.dots));
    }

    /**
     * Builds the four pager pages; each page gets its choices and its starting index through
     * arguments.
     */
    private class ColorTabAdapter extends FragmentStatePagerAdapter {

        ColorTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The stored ProfileTestInfo from the presenter is preferred, and the activity's
            // in-memory one is used only when the presenter returns null. When both are null, no
            // initialPosition is put.
            ProfileTestInfo profileTestInfo = dataService.getProfileTestInfoByProfileId();
            if (profileTestInfo == null)
                profileTestInfo = context.getProfileTestInfo();
            ColorTabFragment frag = new ColorTabFragment_();
            Bundle bundle = new Bundle();
            // Positions 0 to 2 give a color array and the part name that onColorClick switches on.
            // The default case, reached by position 3, gives a moles image array and no part name.
            switch (position) {
                case 0:
                    bundle.putIntArray("colors", Constants.skinColors);
                    bundle.putString("selectedPart", "skin");
                    if (profileTestInfo != null)
                        bundle.putInt("initialPosition", profileTestInfo.getSkinColor());
                    break;
                case 1:
                    bundle.putIntArray("colors", Constants.hairColors);
                    bundle.putString("selectedPart", "hair");
                    if (profileTestInfo != null)
                        bundle.putInt("initialPosition", profileTestInfo.getHairColor());
                    break;
                case 2:
                    bundle.putIntArray("colors", Constants.eyesColors);
                    bundle.putString("selectedPart", "eyes");
                    if (profileTestInfo != null)
                        bundle.putInt("initialPosition", profileTestInfo.getEyesColor());
                    break;
                default:
                    // No dots array is put for a gender other than Male or Female.
                    if (gender.equals(GenderType.Male)) {
                        bundle.putIntArray("dots", Constants.dotsImagesMale);
                    } else if (gender.equals(GenderType.Female)) {
                        bundle.putIntArray("dots", Constants.dotsImagesFemale);
                    }
                    if (profileTestInfo != null)
                        bundle.putInt("initialPosition", profileTestInfo.getMolesQuantity());
                    break;
            }
            // Each page gets this fragment, which implements the ColorInterface callbacks.
            frag.setProfileTestFragment(ProfileTestFragment.this);
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public int getCount() {
            // Matches the four tabs in tabList.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
            // rebuilds the pages from getItem with current data.
            return POSITION_NONE;
        }

    }
}
