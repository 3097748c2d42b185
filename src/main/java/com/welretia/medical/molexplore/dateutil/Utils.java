package com.welretia.medical.molexplore.dateutil;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Helpers for the date and time picker of AlertCalendarDialog.
 */
public class Utils {

    /**
     * Pulses a header element (grows a little and back) to show it was chosen.
     */
    public static void animLabelElement(View view) {
        // Grows to 110% around the view's centre. One reversed repeat brings it back, 150 ms each
        // way, 300 ms in all.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }
}
