/*
 * Lazily creates the single SensorService_ on the application context and wires it up. init_ must
 * pass the system SensorManager to setSensorManager before calling afterInjects, because the
 * light-sensor lookup reads that manager. The view-change notifier is cleared during construction
 * and restored afterwards.
 */
package com.welretia.medical.molexplore.service.sensor;

import android.content.Context;
import android.hardware.SensorManager;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SensorService_
    extends SensorService
{

    private static SensorService_ instance_;
    private Context context_;

    private SensorService_(Context context) {
        super(context);
        context_ = context;
    }

    public static SensorService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SensorService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        setSensorManager(((SensorManager) context_.getSystemService(Context.SENSOR_SERVICE)));
        afterInjects();
    }

}
