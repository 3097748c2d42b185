package com.welretia.medical.molexplore.ui.fragment.menu;

import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity_;
import com.welretia.medical.molexplore.ui.activities.CameraActivity_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.util.OnSwipeTouchListener;
import com.welretia.medical.molexplore.util.Util;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Draws the body figure for the current profile, picked by gender, age band and front or back
 * view, and opens the detail screen for a tapped body part.
 */
@EFragment(R.layout.fragment_body)
public class BodyFragment extends Fragment {

    @Bean
    DataPresenterImpl dataPresenterImpl;
    @ViewById(R.id.menu_body)
    ImageView contextualImage;
    @ViewById(R.id.body_layout)
    RelativeLayout body_layout;
    @ViewById(R.id.body_layout_container)
    LinearLayout bodyLayoutContainer;
    RelativeLayout bodyPartLayout;
    ProfileBodyPart profileBodyPart;
    Profile profile;
    Toolbar toolbar;
    DrawerLayout drawer;
    private List<AuditableEntity> profileBodyParts;
    /**
     * Targets for the tutorial steps that follow the first toolbar step.
     */
    private Target t1, t2, t3;
    private ShowcaseView sv;
    /**
     * Tutorial step counter; each tap on the showcase button advances it by one.
     */
    private int tutoCOunter = 0;

    public BodyFragment() {

    }

    @AfterViews
    public void setupViews() {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        profile = MolexploreApplication.getCurrentProfile();
        drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        profileBodyParts = dataPresenterImpl.getAllProfileBodyParts(profile);
        setAppropiateView();
    }

    public void setProfileBodyParts(List<AuditableEntity> profileBodyParts) {
        this.profileBodyParts = profileBodyParts;
    }

    private void initBodyTutorial() {

        // Points at the left end of the toolbar, a half toolbar height in from the edge. With a
        // toolbar 112 px high, the point is (56, 112).
        Target s = new Target() {
            @Override
            public Point getPoint() {
                int height = toolbar.getHeight();
                int width = height / 2;
                return new Point(width, height);
            }
        };
        t1 = new ViewTarget(R.id.stomach, getActivity());
        t2 = new ViewTarget(R.id.rotar_vista, getActivity());
        t3 = new ViewTarget(R.id.menu_body, getActivity());

        sv = new ShowcaseView.Builder(getActivity())
                .setTarget(s)
                .setContentTitle(getString(R.string.tuto_menu_title))
                .setContentText(getString(R.string.string_tuto_menu_desc))
                .setStyle(R.style.CustomShowcaseTheme)
                .blockAllTouches()
                .withMaterialShowcase()
                .singleShot(4234236L)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutoCOunter++;
                        switch (tutoCOunter) {
                            case 1:
                                sv.setShowcase(t1, true);
                                sv.setContentTitle(getString(R.string.tuto_bodypart_title));
                                sv.setContentText(getString(R.string.tuto_bodypart_desc));
                                break;
                            case 2:
                                sv.setShowcase(t2, true);
                                sv.setContentTitle(getString(R.string.tuto_rotate_title));
                                sv.setContentText(getString(R.string.tuto_rotate_desc));
                                break;
                            case 3:
                                final RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                // 16 dp converted to pixels, e.g. density 2.0 gives a 32 px
                                // margin.
                                int margin = Float.valueOf(getResources().getDisplayMetrics().density * 16.0F).intValue();
                                lps.setMargins(margin, margin, margin, margin);
                                sv.setShowcase(t3, true);
                                sv.setContentTitle(getString(R.string.tuto_contextual_photo_title));
                                sv.setContentText(getString(R.string.tuto_contextual_photo_desc));
                                sv.setButtonText(getString(R.string.close));
                                sv.setButtonPosition(lps);
                                break;
                            case 4:
                                sv.hide();
                                break;
                        }
                    }
                }).
                        build();
        // Set after build so the first step reads "next"; step 3 changes it to "close".
        sv.setButtonText(getString(R.string.next));

    }

    void setAppropiateView() {
        // Without a birthdate the profile counts as an adult.
        int age = 18;
        if (profile != null && profile.getBirthdate() != null) {
            Date birthdate = profile.getBirthdate();
            // abs keeps a birthdate given in the future from yielding a negative age.
            age = Math.abs(Util.calculateDiffYears(birthdate, new Date()));
        }
        // Only one body layout lives in body_layout at a time; the old one is removed before the
        // new one is added.
        if (body_layout.getChildCount() > 0) {
            removeCurrentBody();
        }
        // Only front and back figures exist, so a side orientation falls back to front.
        if (MolexploreApplication.getCurrentOrientation() == OrientationType.Left.getValue() ||
                MolexploreApplication.getCurrentOrientation() == OrientationType.Right.getValue()) {
            MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        }
        // A gender other than female or male leaves bodyPartLayout unset; the addView below then
        // needs a value from an earlier call.
        if (profile.getGender().equals(GenderType.Female)) {
            if (MolexploreApplication.getCurrentOrientation() == OrientationType.Front.getValue()) {
                // Age bands: 18 and over adult, 12 to 17 older child, under 12 younger child.
                if(age >= 18) {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_mujer_foto_contextual));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_female_front_layout, null);
                } else if(age >= 12){
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nina_grande_cuerpo_delantero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_female_big_front_layout, null);
                } else {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nina_pequeno_cuerpo_delantero));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_female_little_front_layout, null);
                }
            } else if (MolexploreApplication.getCurrentOrientation() == OrientationType.Back.getValue()) {
                if(age >= 18) {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_mujer_foto_contextual));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_female_back_layout, null);
                } else if(age >= 12){
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nina_grande_cuerpo_trasero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_female_big_back_layout, null);
                } else {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nina_pequeno_cuerpo_trasero));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_female_little_back_layout, null);
                }
            }
        } else if (profile.getGender().equals(GenderType.Male)) {
            if (MolexploreApplication.getCurrentOrientation() == OrientationType.Front.getValue()) {
                if(age >= 18) {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_hombre_cuerpo_delantero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_male_front_layout, null);
                } else if(age >= 12){
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nino_grande_cuerpo_delantero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_male_big_front_layout, null);
                } else {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nino_pequeno_cuerpo_delantero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_male_little_front_layout, null);
                }
            } else if (MolexploreApplication.getCurrentOrientation() == OrientationType.Back.getValue()) {
                if(age >= 18) {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_hombre_cuerpo_trasero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_male_back_layout, null);
                } else if(age >= 12){
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nino_grande_cuerpo_trasero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_male_big_back_layout, null);
                } else {
                    contextualImage.setImageDrawable(Util.getDrawable(getActivity(), R.drawable.icono_nino_pequeno_cuerpo_trasero_foto));
                    bodyPartLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.body_child_male_little_back_layout, null);
                }
            }
        }
        body_layout.addView(bodyPartLayout);
        // A swipe either way flips the figure, the same as tapping the rotate button.
        bodyLayoutContainer.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {

            @Override
            public void onSwipeRight() {
                onRotateClicked();
            }

            @Override
            public void onSwipeLeft() {
                onRotateClicked();
            }
        });

        setBodyPartsListener();

        setBodyPartsNumberOfDots();

        // Called on every rebuild of the figure; singleShot keeps it from showing again once seen.
        initBodyTutorial();
    }

    /**
     * Hides a part's count label when its record has zero dots. Parts with no record keep the
     * label as the layout defines it.
     */
    private void setBodyPartsNumberOfDots() {

        int childCount = bodyPartLayout.getChildCount();


        for (int i = 0; i < childCount; i++) {
            View view = bodyPartLayout.getChildAt(i);
            // Each child RelativeLayout is one body part whose tag names the part and whose first
            // child is the count TextView.
            if (view instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) view;
                TextView view1 = (TextView) rl.getChildAt(0);
                ProfileBodyPart profileBodyPartByBodyPart = getProfileBodyPartByOrientationAndBodyPart(Util.findAppropiateProfileBodyPart(view.getTag().toString()));
                if (profileBodyPartByBodyPart != null) {
                    int numberOfDots = profileBodyPartByBodyPart.getDotsQuantity();
                    view1.setText(String.valueOf(numberOfDots));
                    if (numberOfDots == 0) {
                        view1.setVisibility(View.INVISIBLE);
                    } else {
                        view1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the first record matching both the part type and the current orientation, or null if
     * none exists yet.
     */
    private ProfileBodyPart getProfileBodyPartByOrientationAndBodyPart(BodyPartType bodyPartType) {
        for (AuditableEntity auditableEntity : profileBodyParts) {
            ProfileBodyPart profileBodyPart = (ProfileBodyPart) auditableEntity;
            if (profileBodyPart.getBodyPart().getBodyPart().equals(bodyPartType) && profileBodyPart.getBodyPart().getOrientation().getValue() == MolexploreApplication.getCurrentOrientation()) {
                return profileBodyPart;
            }
        }
        return null;
    }

    private void removeCurrentBody() {
        body_layout.removeView(body_layout.getChildAt(0));
    }

    private void setBodyPartsListener() {
        int childCount = bodyPartLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Unlike the dot count loop, this casts every child, so all direct children of a body
            // layout must be RelativeLayouts.
            RelativeLayout rl = (RelativeLayout) bodyPartLayout.getChildAt(i);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent bodyPartActivity = new Intent(getActivity(), BodyPartActivity_.class);
                    BodyPartType appropiateProfileBodyPart = Util.findAppropiateProfileBodyPart(v.getTag().toString());
                    ProfileBodyPart profileBodyPartByBodyPart = getProfileBodyPartByOrientationAndBodyPart(appropiateProfileBodyPart);
                    // The first tap on a part with no record creates and saves one, so the detail
                    // screen always receives a stored record.
                    if (profileBodyPartByBodyPart == null) {
                        profileBodyPartByBodyPart = new ProfileBodyPart();
                        profileBodyPartByBodyPart.setProfile(MolexploreApplication.getCurrentProfile());
                        profileBodyPartByBodyPart.setDateCreated(new Date());
                        profileBodyPartByBodyPart.setState(StateType.Created);
                        profileBodyPartByBodyPart.setBodyPart(dataPresenterImpl.getBodyPartByTypeAndOrientation(appropiateProfileBodyPart, OrientationType.getOrientation(MolexploreApplication.getCurrentOrientation())));
                        profileBodyPartByBodyPart = dataPresenterImpl.saveProfileBodyPart(profileBodyPartByBodyPart);
                    }
                    bodyPartActivity.putExtra("profileBodyPart", profileBodyPartByBodyPart);
                    bodyPartActivity.putExtra("partOfBody", v.getTag().toString());
                    // The tapped view is the shared element for the transition under the name
                    // "bodyPart".
                    Util.doTransitionSharedWithAnimation(getActivity(), bodyPartActivity, "bodyPart", v);
                }
            });
        }
    }

    /**
     * Toggles front and back, values 0 and 1; any other value is left unchanged. The fragment is
     * then replaced so the figure is redrawn.
     */
    @Click(R.id.rotar_vista)
    public void onRotateClicked() {
        switch (MolexploreApplication.getCurrentOrientation()) {
            case 0:
                MolexploreApplication.setCurrentOrientation(OrientationType.Back.getValue());
                break;
            case 1:
                MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
                break;
        }
        ((MainActivity) getActivity()).setCurrentFragment(new BodyFragment_());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reload the body parts and redraw the figure with their counts only for this result code
        if (resultCode == 878746327) {
            profileBodyParts = dataPresenterImpl.getAllProfileBodyParts(profile);
            setAppropiateView();
        }
    }

    @Click(R.id.menu_body)
    void bodyClick(){
        CameraActivity_.intent(this).extra("profileBodyPart", getProfileBodyPartByOrientationAndBodyPart(BodyPartType.AllBody))
                .extra("fragment", "contextualPhoto").start();
    }

}
