package com.welretia.medical.molexplore.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity;
import com.welretia.medical.molexplore.ui.activities.CameraActivity_;
import com.welretia.medical.molexplore.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Footer with four view buttons and a photo icon; the icons and the body-part string follow
 * drawable naming rules.
 */
@EFragment(R.layout.footer_cinco_botones)
public class FooterFragment extends Fragment {

    @Bean
    DataPresenterImpl dataService;

    @ViewById(R.id.footer_first_button)
    ImageView firstButton;

    @ViewById(R.id.footer_second_button)
    ImageView secondButton;

    @ViewById(R.id.footer_third_button)
    ImageView thirdButton;

    @ViewById(R.id.footer_fourth_button)
    ImageView fourthButton;

    @ViewById(R.id.contextual_photo_icon)
    ImageView contextualButton;

    ImageView selected;

    private BodyPartFragment partOfBodyFragment;
    BodyPartActivity bodyPartActivity;

    ProfileBodyPart profileBodyPart;
    Profile profile;
    BodyPart bodyPart;
    String bodyPartString;

    public FooterFragment() {
    }

    /**
     * Must be called before the views are set up, because setupViews reads it.
     */
    public void setBodyPart(String parcelable){
        this.bodyPartString = parcelable;
    }

    @AfterViews
    public void setupViews(){
        bodyPartActivity = (BodyPartActivity)getActivity();
        if(bodyPartString != null) {
            // Head and foot parts get all four view buttons, and other parts only update the photo
            // icon.
            if(bodyPartString.contains("cabeza") || bodyPartString.contains("pie_")){
                setButtonsVisibleAndAppropiateViews();
            }
            else {
                setAppropiateView();
            }
        }
        // Arguments are needed even when bodyPartString is null.
        Bundle result = getArguments();
        bodyPart = result.getParcelable("bodyPart");
        profile = MolexploreApplication.getCurrentProfile();
        profileBodyPart = result.getParcelable("profileBodyPart");
    }


    private void setAppropiateView() {

            // For example "brazo_mujer" becomes "icono_brazo_foto".
            String selectedBodyPartDescription = "icono_" + bodyPartString + "_foto";

            if (selectedBodyPartDescription.contains("mujer")) {
                selectedBodyPartDescription = selectedBodyPartDescription.replace("_mujer", "");
            }
            setButtonDrawableAndTag(contextualButton, selectedBodyPartDescription);
    }

    private void setButtonsVisibleAndAppropiateViews() {
        secondButton.setVisibility(View.VISIBLE);
        thirdButton.setVisibility(View.VISIBLE);
        fourthButton.setVisibility(View.VISIBLE);
        // For example "pie_delantero" gives the buttons "icono_pie_trasero",
        // "icono_pie_lateral_derecho" and "icono_pie_lateral_izquierdo".
        if(bodyPartString.contains("delantero")){
            String secondPartString = "icono_" + bodyPartString.replace("delantero", "trasero");
            setButtonDrawableAndTag(secondButton, secondPartString);
            String thirdString;
            if(secondPartString.contains("pie_")){
                thirdString = "icono_" + bodyPartString.replace("delantero", "lateral_derecho");
            }
            else {
                thirdString = "icono_" + bodyPartString.replace("delantero", "derecho");
            }
            setButtonDrawableAndTag(thirdButton, thirdString);
            String fourthString;
            if(thirdString.contains("pie_")){
                fourthString = "icono_" + bodyPartString.replace("delantero", "lateral_izquierdo");
            }
            else {
                fourthString = "icono_" + bodyPartString.replace("delantero", "izquierdo");
            }
            setButtonDrawableAndTag(fourthButton, fourthString);
        }
        else {
            String secondPartString = "icono_" + bodyPartString.replace("trasero", "delantero");
            setButtonDrawableAndTag(secondButton, secondPartString);
            String thirdString;
            if(secondPartString.contains("pie_")){
                thirdString = "icono_" + bodyPartString.replace("trasero", "lateral_derecho");
            }
            else {
                thirdString = "icono_" + bodyPartString.replace("trasero", "derecho");
            }
            setButtonDrawableAndTag(thirdButton, thirdString);
            String fourthString;
            if(thirdString.contains("pie_")){
                fourthString = "icono_" + bodyPartString.replace("trasero", "lateral_izquierdo");
            }
            else {
                fourthString = "icono_" + bodyPartString.replace("trasero", "izquierdo");
            }
            setButtonDrawableAndTag(fourthButton,  fourthString);
        }

        String firstPartString = "icono_" + bodyPartString;
        setButtonDrawableAndTag(firstButton, firstPartString);
        // The first button starts out selected, so its selected and photo drawables are loaded at
        // once.
        doFooterChangeStuff(firstButton);
        String selectedBodyPartDescription = "icono_" + bodyPartString + "_foto";

        setButtonDrawableAndTag(contextualButton, selectedBodyPartDescription);
    }

    /**
     * The tag keeps the base name so that doFooterChangeStuff can later derive the "_seleccionado"
     * and "_foto" variants.
     */
    private void setButtonDrawableAndTag(ImageView button, String location){
        button.setImageDrawable(getAppropiateDrawableButton(location));
        button.setTag(location);
    }

    private Drawable getAppropiateDrawableButton(String description){
        Context context = getActivity();
        // Drawable names leave out "_cuello" and "_mujer". An unknown name gives id 0, and loading
        // that drawable throws.
        String onlyName = description.replace("_cuello", "");
        onlyName = onlyName.replace("_mujer", "");
        int id = context.getResources().getIdentifier(onlyName, "drawable", context.getPackageName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return getResources().getDrawable(id);
        }
        else {
            return getActivity().getDrawable(id);
        }
    }

    @Click(R.id.footer_first_button)
    public void onFirstClicked(View view){
        doFooterChangeStuff(view);
        // For parts other than head and foot, the first button toggles front and back. The
        // orientations 0 and 1 swap the region names together with the side.
        if(!bodyPartString.contains("cabeza") && !bodyPartString.contains("pie_")){
            if(MolexploreApplication.getCurrentOrientation() == 1){
                if(bodyPartString.contains("cintura")) {
                    bodyPartString = bodyPartString.replace("cintura", "estomago");
                }
                else if(bodyPartString.contains("espalda")){
                    bodyPartString = bodyPartString.replace("espalda", "pecho");
                }
                MolexploreApplication.setCurrentOrientation(0);
            }
            else if(MolexploreApplication.getCurrentOrientation() == 0){
                if(bodyPartString.contains("estomago")) {
                    bodyPartString = bodyPartString.replace("estomago", "cintura");
                }
                else if(bodyPartString.contains("pecho")){
                    bodyPartString = bodyPartString.replace("pecho", "espalda");
                }
                MolexploreApplication.setCurrentOrientation(1);
            }
            if(bodyPartString.contains("delantero")) {
                bodyPartString = bodyPartString.replace("delantero", "trasero");
            }
            else if(bodyPartString.contains("trasero")){
                bodyPartString = bodyPartString.replace("trasero", "delantero");
            }
            String selectedBodyPartDescription = "icono_" + bodyPartString + "_foto";
            setButtonDrawableAndTag(contextualButton, selectedBodyPartDescription);
        }
        else {
            // For head and foot, the tag decides the side, as it does for the second button.
            if(view.getTag().toString().contains("trasero")){
                MolexploreApplication.setCurrentOrientation(1);
                if(bodyPartString.contains("delantero")) {
                    bodyPartString = bodyPartString.replace("delantero", "trasero");
                }
            }
            else if(view.getTag().toString().contains("delantero")){
                MolexploreApplication.setCurrentOrientation(0);
                if(bodyPartString.contains("trasero")) {
                    bodyPartString = bodyPartString.replace("trasero", "delantero");
                }
            }
        }
        updateCurrentFragmentBasedInBodyPart();
    }

    @Click(R.id.footer_second_button)
    public void onSecondClicked(View view){
        doFooterChangeStuff(view);
        if(view.getTag().toString().contains("trasero")){
            MolexploreApplication.setCurrentOrientation(1);
            if(bodyPartString.contains("delantero")) {
                bodyPartString = bodyPartString.replace("delantero", "trasero");
            }
        }
        else if(view.getTag().toString().contains("delantero")){
            MolexploreApplication.setCurrentOrientation(0);
            if(bodyPartString.contains("trasero")) {
                bodyPartString = bodyPartString.replace("trasero", "delantero");
            }
        }
        updateCurrentFragmentBasedInBodyPart();
    }

    @Click(R.id.footer_third_button)
    public void onThirdClicked(View view){
        doFooterChangeStuff(view);
        // 3 and 2 are the side orientations; removing the front or back part of the name gives the
        // side-view name.
        MolexploreApplication.setCurrentOrientation(3);
        bodyPartString = bodyPartString.replace("delantero_", "");
        bodyPartString = bodyPartString.replace("trasero_", "");
        updateCurrentFragmentBasedInBodyPart();
    }

    @Click(R.id.footer_fourth_button)
    public void onFourthClicked(View view){
        doFooterChangeStuff(view);
        MolexploreApplication.setCurrentOrientation(2);
        bodyPartString = bodyPartString.replace("delantero_", "");
        bodyPartString = bodyPartString.replace("trasero_", "");
        updateCurrentFragmentBasedInBodyPart();
    }

    @Click(R.id.contextual_photo_icon)
    public void onFifthClicked(){
        CameraActivity_.intent(this).extra("profileBodyPart", profileBodyPart).extra("fragment", "contextualPhoto").start();
    }

    private void updateCurrentFragmentBasedInBodyPart() {
        // The orientation must be set before this lookup because the query uses it.
        BodyPartType appropiateBodyPart = Util.findAppropiateProfileBodyPart(bodyPartString);
        bodyPart = dataService.getBodyPartByTypeAndOrientation(appropiateBodyPart, OrientationType.getOrientation(MolexploreApplication.getCurrentOrientation()));
        profileBodyPart = dataService.findProfileBodyPartWithProfileIdAndBodyPartId(MolexploreApplication.getCurrentProfile(), bodyPart);
        replaceCurrentFragmentWithProfileBodyPart(profileBodyPart);
    }

    /**
     * Restores the previous button to its unselected drawable and then marks the new one. Both
     * steps need tags set by setButtonDrawableAndTag.
     */
    private void doFooterChangeStuff(View item) {
        if(selected != null && selected.getTag() != null){
            selected.setImageDrawable(getAppropiateDrawableButton(selected.getTag().toString()));
        }

        selected = (ImageView) item;
        if(item.getTag() != null) {
            String description = item.getTag().toString();
            selected.setImageDrawable(getAppropiateDrawableButton(description + "_seleccionado"));
            contextualButton.setImageDrawable(getAppropiateDrawableButton(description + "_foto"));
        }
    }


    public void setPartOfBodyFragment(BodyPartFragment fragment) {
        this.partOfBodyFragment = fragment;
    }

    private void replaceCurrentFragmentWithProfileBodyPart(ProfileBodyPart profileBodyPart){
        BodyPartFragment_ newFragment = new BodyPartFragment_();
        Bundle b = new Bundle();
        b.putString("partOfBody", bodyPartString);
        b.putParcelable("profileBodyPart", profileBodyPart);
        newFragment.setArguments(b);
        // Only chest and stomach names change the action bar title, and the activity must be an
        // AppCompatActivity with an action bar.
        if(bodyPartString.contains("pecho_trasero")){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.espalda));
        }
        else if(bodyPartString.contains("pecho_delantero")){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.pecho));
        }
        else if(bodyPartString.contains("estomago_trasero")){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.lumbar));
        }
        else if(bodyPartString.contains("estomago_delantero")){
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.estomago));
        }
        bodyPartActivity.setCurrentBodyPartFragment(newFragment);

    }

}
