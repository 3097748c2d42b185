/*
 * Screen where the user picks a skin colour for the father and for the mother, above a face drawn
 * for the current profile's gender. initViews sets the gendered face layers and installs a
 * two-page pager of colour lists, one for each parent. Each page calls back through onColorClick,
 * which tints the matching parent figure and stores the choice on the TestActivity's
 * ProfileTestInfo. Swipes on the pager are consumed, so the tab and figure clicks switch pages.
 * Each time the fragment becomes visible, setColors tints the face from the activity's
 * ProfileTestInfo.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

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

/**
 * Profile Test
 */
@EFragment(R.layout.fragment_parents_test)
public class ParentsTestFragment extends Fragment implements ColorSlidePagerAdapter.ColorInterface {
    @ViewById(R.id.parents_color_pager_container)
    ViewPager parentsColorPagerContainer;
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
    @ViewById(R.id.father_tab)
    RadioButton fatherTab;
    @ViewById(R.id.mother_tab)
    RadioButton motherTab;
    @ViewById(R.id.father_figure)
    ImageView fatherFigure;
    @ViewById(R.id.mother_figure)
    ImageView motherFigure;
    @ViewById(R.id.face_parents)
    RelativeLayout faceParents;

    /**
     * Host activity, cast in initViews, so the fragment must sit in a TestActivity, whose
     * ProfileTestInfo collects the answers.
     */
    TestActivity context;

    Profile profile;
    GenderType gender;
    /**
     * Snapshot of the activity's test info, taken each time the page becomes visible and read by
     * setColors.
     */
    ProfileTestInfo profileTestInfo;
    @Bean
    DataPresenterImpl dataService;

    /**
     * Father tab at index 0 and mother tab at index 1, matching the pager positions in getItem, so
     * indexOf on a tab gives its page.
     */
    List<RadioButton> tabList;

    //Adapter
    private class ParentsTabAdapter extends FragmentStatePagerAdapter {
        public ParentsTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a fresh colour page for each position. Saved test info from the data presenter is
         * preferred, with the activity's in-progress info as the fallback. The skin palette is
         * passed as the colour list, "parentSelected" names the parent the page reports for, and
         * "initialPosition" carries the stored skin index. That key is left out when neither
         * source has info. Position 0 gives the father and position 1 the mother.
         */
        @Override
        public Fragment getItem(int position) {
            ColorTabFragment tabFragment;
            Bundle bundle = new Bundle();
            ProfileTestInfo profileTestInfo = dataService.getProfileTestInfoByProfileId();
            if (profileTestInfo == null) {
                profileTestInfo = context.getProfileTestInfo();
            }
            bundle.putIntArray("colors", Constants.skinColors);
            switch (position) {
                case 0:
                    bundle.putString("parentSelected", "father");
                    if (profileTestInfo != null)
                        bundle.putInt("initialPosition", profileTestInfo.getFatherSkinColor());
                    break;
                case 1:
                    bundle.putString("parentSelected", "mother");
                    if (profileTestInfo != null)
                        bundle.putInt("initialPosition", profileTestInfo.getMotherSkinColor());
                    break;

            }
            tabFragment = new ColorTabFragment_();
            tabFragment.setArguments(bundle);
            // The page reports colour clicks back to this fragment through ColorInterface.
            tabFragment.setParentTestFragment(ParentsTestFragment.this);
            return tabFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so a data-set
            // change rebuilds every page through getItem.
            return POSITION_NONE;
        }
    }

    @AfterViews
    void initViews() {
        context = (TestActivity) getActivity();
        profile = MolexploreApplication.getCurrentProfile();
        gender = profile.getGender();
        setProperFaceImages();
        // Draws the face at 70% of its laid-out size, scaled about its centre by default.
        faceParents.setScaleX(0.7f);
        faceParents.setScaleY(0.7f);
        ParentsTabAdapter parentsTabAdapter = new ParentsTabAdapter(getChildFragmentManager());
        parentsColorPagerContainer.setAdapter(parentsTabAdapter);
        tabList = new ArrayList<>();
        tabList.add(fatherTab);
        tabList.add(motherTab);

        // Both parents start at skin index 0 each time the views are built, replacing any earlier
        // choice held on the activity.
        context.getProfileTestInfo().setFatherSkinColor(0);
        context.getProfileTestInfo().setMotherSkinColor(0);


    }

    /**
     * Setting the pager to its own current item and returning true consumes the touch. The pager
     * then never sees a swipe, and pages change through fatherTabClick and motherTabClick.
     */
    @Touch(R.id.parents_color_pager_container)
    public boolean onColorPagerContainerTouched(View v, MotionEvent event) {
        parentsColorPagerContainer.setCurrentItem(parentsColorPagerContainer.getCurrentItem());
        return true;
    }

    /**
     * Shows page 0, swaps the figure images so the father's is the marked one, and checks the
     * father tab; both the tab and the figure lead here.
     */
    @Click({R.id.father_tab, R.id.father_figure})
    void fatherTabClick() {
        parentsColorPagerContainer.setCurrentItem(tabList.indexOf(fatherTab));
        fatherFigure.setImageResource(R.drawable.muneco_padre_marcado);
        motherFigure.setImageResource(R.drawable.muneco_madre);
        fatherTab.setChecked(true);
    }

    /**
     * Mirror of fatherTabClick for page 1 and the mother.
     */
    @Click({R.id.mother_tab, R.id.mother_figure})
    void motherTabClick() {
        parentsColorPagerContainer.setCurrentItem(tabList.indexOf(motherTab));
        motherFigure.setImageResource(R.drawable.muneco_madre_marcado);
        fatherFigure.setImageResource(R.drawable.muneco_padre);
        motherTab.setChecked(true);
    }

    /**
     * Sets each face layer to the drawable for the profile's gender and tints the T-shirt with
     * that gender's colour. A gender other than Male or Female leaves the layers as the layout
     * defines them, and the freckle layer gets the dots tint in every case.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may mark the page visible before it is attached and its views exist; the
        // colours are then set when it is shown again.
        if (isVisibleToUser && getView() != null) {
            profileTestInfo = context.getProfileTestInfo();
            setColors();
        }
    }

    /**
     * Each getter on the test info is an index into the matching Constants palette, so each must
     * lie within its array; for example, a hair colour of 2 tints the hair with hairColors[2].
     * Nothing changes while the info is null.
     */
    private void setColors() {
        if (profileTestInfo != null) {
            caraPelo.setColorFilter(Util.getColor(getActivity(), Constants.hairColors[profileTestInfo.getHairColor()]));
            caraPiel.setColorFilter(Util.getColor(getActivity(), Constants.skinColors[profileTestInfo.getSkinColor()]));
            caraSombras.setColorFilter(Util.getColor(getActivity(), Constants.shadowColors[profileTestInfo.getShadowColor()]));
            caraCejas.setColorFilter(Util.getColor(getActivity(), Constants.eyebrowsColors[profileTestInfo.getEyebrowsColor()]));
            caraIris.setColorFilter(Util.getColor(getActivity(), Constants.eyesColors[profileTestInfo.getEyesColor()]));
            caraBoca.setColorFilter(Util.getColor(getActivity(), Constants.lipsColors[profileTestInfo.getLipsColor()]));
            // Freckles are shown only for a positive mole count, which also indexes the gendered
            // dots images; for example, 3 moles on a female face loads dotsImagesFemale[3]. At
            // zero the layer's visibility is left unchanged.
            if (profileTestInfo.getMolesQuantity() > 0) {
                caraPecas.setVisibility(View.VISIBLE);
                switch (gender) {
                    case Male:
                        caraPecas.setImageResource(Constants.dotsImagesMale[profileTestInfo.getMolesQuantity()]);
                        break;
                    case Female:
                        caraPecas.setImageResource(Constants.dotsImagesFemale[profileTestInfo.getMolesQuantity()]);
                        break;
                }
            }
        }
    }

    @Override
    public void onColorClick(int position, String parent) {
        switch (parent) {
            case "father":
                fatherFigure.setColorFilter(Util.getColor(getActivity(), Constants.skinColors[position]));
                context.getProfileTestInfo().setFatherSkinColor(position);
                break;
            case "mother":
                motherFigure.setColorFilter(Util.getColor(getActivity(), Constants.skinColors[position]));
                context.getProfileTestInfo().setMotherSkinColor(position);
                break;
        }
    }

    /**
     * Dot selection has no effect on this screen.
     */
    @Override
    public void onDotClick(int position) {

    }
}
