package com.welretia.medical.molexplore.ui.activities;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.ui.fragment.BodyPartFragment;
import com.welretia.medical.molexplore.ui.fragment.BodyPartFragment_;
import com.welretia.medical.molexplore.ui.fragment.FooterFragment;
import com.welretia.medical.molexplore.ui.fragment.FooterFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * One body part of the body map: its drawing with the dots (BodyPartFragment) above a footer that
 * switches the view (FooterFragment). BodyFragment opens it with the extras "profileBodyPart" and
 * "partOfBody" (the tag of the tapped part).
 */
@EActivity(R.layout.activity_body_part)
public class BodyPartActivity extends BaseActivityWithTransitions {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    BodyPartFragment currentBodyPartFragment;

    /**
     * Runs each time the content view is set. The "profileBodyPart" extra must be present, because
     * getBodyPart is called on it without a check.
     */
    @AfterViews
    public void initViews() {
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        ProfileBodyPart profileBodyPart = intent.getParcelableExtra("profileBodyPart");
        String partOfBody = intent.getStringExtra("partOfBody");

        BodyPartFragment bodyPartFragment = BodyPartFragment_.builder()
                .arg("partOfBody", partOfBody).arg("profileBodyPart", profileBodyPart).build();
        // The footer reads the part's name as its views are built, so it is set before it is added
        FooterFragment footerFragment = FooterFragment_.builder()
                .arg("bodyPart", profileBodyPart.getBodyPart()).arg("profileBodyPart", profileBodyPart).build();
        footerFragment.setBodyPart(partOfBody);
        // The footer keeps this drawing so it can switch views. The footer is added first and the
        // drawing is placed below.
        footerFragment.setPartOfBodyFragment(bodyPartFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.footer_container, footerFragment).commit();
        // The drawing is placed through the setter so that the field and the shown fragment start
        // out the same.
        setCurrentBodyPartFragment(bodyPartFragment);
    }

    /**
     * Shows this drawing in place of the current one; the footer calls it when it changes the view.
     */
    public void setCurrentBodyPartFragment(BodyPartFragment fragment) {
        currentBodyPartFragment = fragment;
        // commit only schedules the replace. The field already points at the new fragment before
        // that fragment is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.body_part_container, fragment).commit();
    }

    public BodyPartFragment getCurrentBodyPartFragment() {
        return currentBodyPartFragment;
    }
}
