/*
 * Shows six copies of the user's face, each animated from plain skin towards a sunburn tint by a
 * rising fraction, and lets the user pick the one that matches; the picked index 0 to 5 is stored
 * as sunTanningOneHour in the activity's ProfileTestInfo. initViews resets that answer to 0 and
 * prepares a Handler loop. When the page becomes visible, setUserVisibleHint reads the
 * ProfileTestInfo and starts the loop, which every 5000 ms redraws all faces, replays their
 * two-second colour animations and restarts the clock hand rotation. onPause stops the loop, and
 * circleViews lets a click mark one face and reset the others.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sun_burn_one_hour)
 public class SunBurnOneHourFragment extends Fragment {

    @ViewById(R.id.clock_minute)
    ImageView clockMinute;
    @ViewById(R.id.faces_container)
    LinearLayout facesContainer;
    /**
     * Each of the six containers holds its own copy of the face layers, found inside it by the
     * same ids.
     */
    @ViewById(R.id.sunBurn_face_none)
    RelativeLayout sunBurnFaceNone;
    @ViewById(R.id.sunBurn_face_very_low)
    RelativeLayout sunBurnFaceVeryLow;
    @ViewById(R.id.sunBurn_face_low)
    RelativeLayout sunBurnFaceLow;
    @ViewById(R.id.sunBurn_face_medium)
    RelativeLayout sunBurnFaceMedium;
    @ViewById(R.id.sunBurn_face_high)
    RelativeLayout sunBurnFaceHigh;
    @ViewById(R.id.sunBurn_face_very_high)
    RelativeLayout sunBurnFaceVeryHigh;

    /**
     * Slot i holds the circle of the face at place i; initFace fills it and every click handler
     * reads all six slots.
     */
    ImageView[] circleViews;
    ProfileTestInfo profileTestInfo;
    Profile profile;
    GenderType gender;
    TestActivity context;
    Handler handler;
    Runnable runnable;
    @Bean
    DataPresenterImpl dataService;

    @AfterViews
    void initViews() {
        profile = MolexploreApplication.getCurrentProfile();
        gender = profile.getGender();
        context = (TestActivity) getActivity();
        circleViews = new ImageView[6];
        // Each time the views are built, the answer starts at face 0, which initFace then draws as
        // selected.
        context.getProfileTestInfo().setSunTanningOneHour(0);
        // Created during view setup on the UI thread, so the runnable's redraws run on that thread
        // too.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                initAllViews();
                // Reposts itself, so once started the redraw repeats every 5 seconds until
                // removeCallbacks is called in onPause or setUserVisibleHint.
                handler.postDelayed(this, 5000);
            }
        };

    }

    /**
     * Does nothing before initViews has run (a pager may mark the page visible before it is
     * attached), as context and runnable are null until then. run() calls initAllViews again and
     * starts the repeating loop, in place of one left from an earlier visit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            profileTestInfo = context.getProfileTestInfo();
            initAllViews();
            handler.removeCallbacks(runnable);
            runnable.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // handler is still null if the views were never built, and then no loop is running.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Click(R.id.clock_minute)
    void clockClick () {
    }

    private void initAllViews() {
        // Places 0 to 5 fill every slot of circleViews, and the fractions rise from 0.05 to 0.9,
        // so later faces end more strongly tinted.
        initFace(sunBurnFaceNone, 0.05f, 0);
        initFace(sunBurnFaceVeryLow, 0.15f, 1);
        initFace(sunBurnFaceLow, 0.3f, 2);
        initFace(sunBurnFaceMedium, 0.45f, 3);
        initFace(sunBurnFaceHigh, 0.6f, 4);
        initFace(sunBurnFaceVeryHigh, 0.9f, 5);
        // The rotate animation is reloaded on every redraw, which restarts the minute hand each
        // cycle.
        Animation rotateClockMinuteArrow = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        clockMinute.startAnimation(rotateClockMinuteArrow);
    }

    private void initFace(RelativeLayout sunBurnFace, float alpha, int place) {
        // Searching only inside the given container keeps each face's layers distinct even though
        // the ids repeat across faces.
        ImageView caraCirculo = sunBurnFace.findViewById(R.id.cara_circulo);
        circleViews[place] = caraCirculo;
        ImageView caraPelo = sunBurnFace.findViewById(R.id.cara_pelo);
        ImageView caraPiel = sunBurnFace.findViewById(R.id.cara_piel);
        ImageView caraPestanas = sunBurnFace.findViewById(R.id.cara_pestanas);
        ImageView caraSombras = sunBurnFace.findViewById(R.id.cara_sombras);
        ImageView caraCejas = sunBurnFace.findViewById(R.id.cara_cejas);
        ImageView caraCamiseta = sunBurnFace.findViewById(R.id.cara_camiseta);
        ImageView caraOjos = sunBurnFace.findViewById(R.id.cara_ojos);
        ImageView caraIris = sunBurnFace.findViewById(R.id.cara_iris);
        ImageView caraBrillo = sunBurnFace.findViewById(R.id.cara_brillo_ojos);
        ImageView caraBoca = sunBurnFace.findViewById(R.id.cara_labios);
        ImageView caraPecas = sunBurnFace.findViewById(R.id.cara_pecas);
        // Freckles are tinted here whether or not they are shown; setColors decides their
        // visibility.
        caraPecas.setColorFilter(Util.getColor(getActivity(), R.color.dots));
        if (gender.equals(GenderType.Male)) {
            initBody(caraCirculo,
                    caraPelo,
                    caraPiel,
                    caraPestanas,
                    caraSombras,
                    caraCejas,
                    caraCamiseta,
                    caraOjos,
                    caraIris,
                    caraBrillo,
                    caraBoca,
                    R.drawable.hombre_circulo,
                    R.drawable.hombre_pelo,
                    R.drawable.hombre_piel,
                    R.drawable.hombre_pestanas,
                    R.drawable.hombre_sombras,
                    R.drawable.hombre_cejas,
                    R.drawable.hombre_camiseta,
                    R.color.male_tshirt,
                    R.drawable.hombre_ojos,
                    R.drawable.hombre_iris,
                    R.drawable.hombre_briloo_ojos,
                    R.drawable.hombre_boca);
        } else if (gender.equals(GenderType.Female)) {
            initBody(caraCirculo,
                    caraPelo,
                    caraPiel,
                    caraPestanas,
                    caraSombras,
                    caraCejas,
                    caraCamiseta,
                    caraOjos,
                    caraIris,
                    caraBrillo,
                    caraBoca,
                    R.drawable.mujer_circulo,
                    R.drawable.mujer_pelo,
                    R.drawable.mujer_piel,
                    R.drawable.mujer_pestanas,
                    R.drawable.mujer_sombras,
                    R.drawable.mujer_cejas,
                    R.drawable.mujer_camiseta,
                    R.color.female_tshirt,
                    R.drawable.mujer_ojos,
                    R.drawable.mujer_iris,
                    R.drawable.mujer_brillo_ojos,
                    R.drawable.mujer_boca);
        }
        // The stored Integer is compared with this face's place only after the null check. On a
        // redraw this re-applies the choice from the last click, because clicks store their place.
        if (profileTestInfo.getSunTanningOneHour() != null && profileTestInfo.getSunTanningOneHour() == place) {
            caraCirculo.setImageResource(R.drawable.circulo_seleccion);
        }
        // The listener is set again on every redraw and captures this face's place.
        addClickListener(caraCirculo, place);
        setColors(caraPelo, caraPiel, caraSombras, caraCejas, caraIris, caraBoca, caraPecas);
        // Each redraw starts a new animation from plain skin, so every face visibly re-tints each
        // cycle.
        initFaceAnimation(caraPiel, alpha);
    }

    private void setColors(ImageView caraPelo, ImageView caraPiel, ImageView caraSombras, ImageView caraCejas, ImageView caraIris, ImageView caraBoca, ImageView caraPecas) {
        // Does nothing until setUserVisibleHint has read the ProfileTestInfo; each stored colour
        // index must be valid in its Constants array, and freckles appear only when the moles
        // quantity is above zero.
        if (profileTestInfo != null) {
            caraPelo.setColorFilter(Util.getColor(getActivity(), Constants.hairColors[profileTestInfo.getHairColor()]));
            caraPiel.setColorFilter(Util.getColor(getActivity(), Constants.skinColors[profileTestInfo.getSkinColor()]));
            caraSombras.setColorFilter(Util.getColor(getActivity(), Constants.shadowColors[profileTestInfo.getShadowColor()]));
            caraCejas.setColorFilter(Util.getColor(getActivity(), Constants.eyebrowsColors[profileTestInfo.getEyebrowsColor()]));
            caraIris.setColorFilter(Util.getColor(getActivity(), Constants.eyesColors[profileTestInfo.getEyesColor()]));
            caraBoca.setColorFilter(Util.getColor(getActivity(), Constants.lipsColors[profileTestInfo.getLipsColor()]));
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

    private void addClickListener(ImageView imageView, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every slot in circleViews must be filled before any click, because the loop
                // dereferences each entry. Unselected faces are reset to the circle of the gender.
                for (ImageView view : circleViews) {
                    if (v != view) {
                        view.setImageResource(gender.equals(GenderType.Female) ? R.drawable.mujer_circulo : R.drawable.hombre_circulo);
                    } else {
                        view.setImageResource(R.drawable.circulo_seleccion);
                        // Stored in the activity's ProfileTestInfo; the next redraw reads it back
                        // to keep this face selected.
                        context.getProfileTestInfo().setSunTanningOneHour(position);
                    }
                }
            }
        });
    }

    private void initFaceAnimation(final ImageView caraPiel, final float alpha) {
        // Each colour transition lasts 2000 ms, less than the 5000 ms redraw period, so it
        // finishes before the next redraw starts another.
        final long animationSpeed = 2000L;
        int startColor = Util.getColor(getActivity(), Constants.skinColors[profileTestInfo.getSkinColor()]);
        int intermediatePoint = Util.getColor(getActivity(), R.color.sun_burn);
        ArgbEvaluator evaluator = new ArgbEvaluator();

        // target colour: the skin colour blended towards the sunburn tint, whose alpha follows the same fraction
        int alphaInt = Math.round(255 * alpha);
        int alphaIntermediatePoint = Color.argb(alphaInt,
                Color.red(intermediatePoint),
                Color.green(intermediatePoint),
                Color.blue(intermediatePoint)
        );
        // For example the High face uses alpha 0.6, so alphaInt is round(153.0) = 153 and endColor
        // lies 60% of the way from the skin colour to the tint carrying alpha 153, alpha channel
        // included.
        int endColor = (int) evaluator.evaluate(alpha, startColor, alphaIntermediatePoint);
        ValueAnimator linearColorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                startColor,
                endColor);

        linearColorAnimation.setDuration(animationSpeed);

        // Each frame's colour replaces the skin layer's filter, so the face moves from plain skin
        // to endColor over the animation.
        linearColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                caraPiel.setColorFilter((int) animator.getAnimatedValue());
            }

        });

        linearColorAnimation.start();

    }

    private void initBody(ImageView caraCirculo, ImageView caraPelo, ImageView caraPiel, ImageView caraPestanas,
                          ImageView caraSombras, ImageView caraCejas, ImageView caraCamiseta,
                          ImageView caraOjos, ImageView caraIris, ImageView caraBrillo,
                          ImageView caraBoca, int circuloResourceId, int peloResourceId,
                          int pielResourceId, int pestanasResourceId, int sombrasResourceId,
                          int cejasResourceId, int camisetaResourceId, int camisetaColor,
                          int ojosResourceId, int irisResourceId, int brilloResourceId,
                          int labiosResourceId) {
        // Only image resources and the t-shirt tint are set here; the other layer colours come
        // from setColors afterwards.
        caraCirculo.setImageResource(circuloResourceId);
        caraPelo.setImageResource(peloResourceId);
        caraPiel.setImageResource(pielResourceId);
        caraPestanas.setImageResource(pestanasResourceId);
        caraSombras.setImageResource(sombrasResourceId);
        caraCejas.setImageResource(cejasResourceId);
        caraCamiseta.setImageResource(camisetaResourceId);
        caraCamiseta.setColorFilter(Util.getColor(getActivity(), camisetaColor));
        caraOjos.setImageResource(ojosResourceId);
        caraIris.setImageResource(irisResourceId);
        caraBrillo.setImageResource(brilloResourceId);
        caraBoca.setImageResource(labiosResourceId);
    }
}
