/*
 * Shows the user's face and asks how strongly they normally burn in the sun, using a four-step
 * seekbar that lives in the hosting TestActivity's layout. initViews picks the male or female face
 * layers and loads the seekbar's labels and colours. Each time the page becomes visible,
 * setUserVisibleHint repaints the layers from the activity's ProfileTestInfo, registers this page
 * as the seekbar's listener and restores any saved answer. Seekbar moves reach onChangePosition,
 * which writes the position back into that ProfileTestInfo and tints the skin layer by a fraction
 * chosen for that position.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.util.SeekBarSunburn;
import com.welretia.medical.molexplore.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sun_burn_normally)
 public class SunBurnNormallyFragment extends Fragment implements SeekBarSunburn.SeekbarSunburnListener {

    /**
     * Each ImageView field is one layer of the face drawing, bound by id; a colour filter on a
     * layer recolours only that feature.
     */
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

    /**
     * Read from the activity on each visible refresh; the tint helpers use its values as indexes
     * into the Constants colour arrays, so each stored index must fall within its array.
     */
    ProfileTestInfo profileTestInfo;
    Profile profile;
    GenderType gender;
    TestActivity context;
    /**
     * Cached seekbar, looked up lazily because it belongs to the activity's layout rather than
     * this fragment's view.
     */
    SeekBarSunburn faceSeekbar=null;
    @Bean
    DataPresenterImpl dataService;

    @AfterViews
    void initViews(){
        // The host activity must be a TestActivity, since the ProfileTestInfo is read from it.
        context=(TestActivity) getActivity();
        // A current profile must exist, and its gender chooses the face layers; a gender other
        // than Male or Female leaves the layout's default images.
        profile= MolexploreApplication.getCurrentProfile();
        gender=profile.getGender();
        setProperFaceImages();
        
        // Labels and colour resources go in as parallel lists, so entry i of each describes the
        // same seekbar step.
        List<String> textIntervals = getTextIntervals();
        List<Integer> imageIntervals = getImageIntervals();

        getSeekWithIntervals().setIntervals(textIntervals, imageIntervals);
    }
    
    private List<String> getTextIntervals(){
        return new ArrayList<String>(){{
            add("1");
            add("2");
            add("3");
            add("4");
        }};
    }
    private List<Integer> getImageIntervals(){
        return new ArrayList<Integer>(){{
            add(R.color.sun_burn_seekbar_none);
            add(R.color.sun_burn_seekbar_low);
            add(R.color.sun_burn_seekbar_medium);
            add(R.color.sun_burn_seekbar_high);
        }};
    }
    /**
     * Searches the activity's hierarchy; while nothing is found the field stays null and the
     * lookup is retried on the next call, and once found the view is reused.
     */
    private SeekBarSunburn getSeekWithIntervals(){
        if (faceSeekbar==null)
            faceSeekbar = getActivity().findViewById(R.id.seekbarWithIntervals);
        return faceSeekbar;
    }

    /**
     * Colours and the saved answer are refreshed each time the page becomes visible, so edits made
     * on earlier pages show up here. A page marked visible before its views exist (a pager may
     * do so before attaching it) does this when it is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getView()!=null){
            // Re-read on each visit, so answers written on earlier pages are used for the colours.
            profileTestInfo = context.getProfileTestInfo();
            setColors();
            // The seekbar belongs to the activity, so it is pointed back at this page each time
            // the page is shown.
            getSeekWithIntervals().setListener(this);
            if (profileTestInfo.getNormalSunTanning()!=null){
                getSeekWithIntervals().setProgress(profileTestInfo.getNormalSunTanning());
                setAlphaChangeFaceColor(profileTestInfo.getNormalSunTanning());
            }else{
                // With no saved answer, 0 is stored so the page counts as answered at the first
                // step; the seekbar position and skin tint are not changed here.
                profileTestInfo.setNormalSunTanning(0);
            }
        }
    }
    
    /**
     * Maps steps 0 to 3 to blend fractions 0.1, 0.3, 0.5 and 0.7; any other value keeps 1, the
     * full tint. For example step 2 gives 0.5.
     */
    private void setAlphaChangeFaceColor(int progress){
        float alpha=1;
        switch (progress){
            case 0: alpha=0.1f;
                break;
            case 1: alpha=0.3f;
                break;
            case 2: alpha=0.5f;
                break;
            case 3: alpha=0.7f;
                break;
        }
        changeFaceColor(alpha);
    }

    private void changeFaceColor(float alpha){
        // The saved skin index must be a valid position in Constants.skinColors.
        int startColor = Util.getColor(getActivity(), Constants.skinColors[profileTestInfo.getSkinColor()]);
        int intermediatePoint = Util.getColor(getActivity(), R.color.sun_burn);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // blend the skin colour towards the sunburn tint, whose alpha follows the same fraction
        int alphaInt = Math.round(255 * alpha);
        int alphaIntermediatePoint = Color.argb(alphaInt,
                Color.red(intermediatePoint),
                Color.green(intermediatePoint),
                Color.blue(intermediatePoint)
        );
        // For example alpha 0.5 gives alphaInt = round(127.5) = 128, and the evaluator takes the
        // point halfway between the skin colour and the tint carrying alpha 128, with the alpha
        // channel blended as well.
        int newColor = (int) evaluator.evaluate(alpha, startColor, alphaIntermediatePoint);
        // Replaces the earlier filter on the skin layer, so each tint is computed from the base
        // skin colour and never stacks on the previous one.
        caraPiel.setColorFilter(newColor);
    }


    /**
     * Does nothing until a ProfileTestInfo has been read on a visible refresh.
     */
    private void setColors(){
        if (profileTestInfo!= null){
            caraPelo.setColorFilter(Util.getColor(getActivity(), Constants.hairColors[profileTestInfo.getHairColor()]));
            caraPiel.setColorFilter(Util.getColor(getActivity(), Constants.skinColors[profileTestInfo.getSkinColor()]));
            caraSombras.setColorFilter(Util.getColor(getActivity(), Constants.shadowColors[profileTestInfo.getShadowColor()]));
            caraCejas.setColorFilter(Util.getColor(getActivity(), Constants.eyebrowsColors[profileTestInfo.getEyebrowsColor()]));
            caraIris.setColorFilter(Util.getColor(getActivity(), Constants.eyesColors[profileTestInfo.getEyesColor()]));
            caraBoca.setColorFilter(Util.getColor(getActivity(), Constants.lipsColors[profileTestInfo.getLipsColor()]));
            // The freckles layer is shown and tinted only when the moles quantity is above zero;
            // that quantity indexes the gender's dots image array directly.
            if (profileTestInfo.getMolesQuantity()>0){
                caraPecas.setVisibility(View.VISIBLE);
                caraPecas.setColorFilter(Util.getColor(getActivity(), R.color.dots));
                switch (gender){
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

    /**
     * The t-shirt tint is the only colour set here; the other layers get their colours in
     * setColors.
     */
    private void setProperFaceImages(){
        if (gender.equals(GenderType.Male)){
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
        }else if(gender.equals(GenderType.Female)){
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
    }

    @Override
    public void onChangePosition(SeekBarSunburn seekbar, int position) {
        // The answer goes into the activity's ProfileTestInfo, and the skin is retinted at once
        // with the same mapping used when a saved answer is restored.
        context.getProfileTestInfo().setNormalSunTanning(position);
        setAlphaChangeFaceColor(position);
    }
}
