package com.welretia.medical.molexplore.ui.activities;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.welretia.medical.molexplore.util.TransitionHelper;

/**
 * Base of the app's activities: starts other screens with a scene transition that leaves the
 * system bars out.
 */
public class BaseActivityWithTransitions extends AppCompatActivity {

    /**
     * Screens started here take their transition participants from TransitionHelper. Starting them
     * with plain startActivity gives no scene transition.
     */
    public void transitionTo(Intent intent) {
        Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(this, true);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs);
        startActivity(intent, options.toBundle());
    }
}
