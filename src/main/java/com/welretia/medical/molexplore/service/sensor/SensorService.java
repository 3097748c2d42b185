/*
 * Reports light-sensor readings in lux to registered listeners. Once the sensor manager is
 * injected, afterInjects looks up the default light sensor. start and stop register and unregister
 * this object with the manager and do nothing when the device has no such sensor. Each event is
 * passed to every listener.
 */
package com.welretia.medical.molexplore.service.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class SensorService implements SensorEventListener {

    public interface SensorServiceListener {
        void onSensorEvent(float lux);
    }

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * A set, so a listener added twice still gets each event once, and the order of delivery is
     * not defined.
     */
    private Set<SensorServiceListener> listeners = new HashSet<SensorServiceListener>();

    /**
     * The context is not used; the manager arrives through setSensorManager.
     */
    public SensorService(Context context) {
    }

    @SystemService
    public void setSensorManager(SensorManager manager) {
        this.sensorManager = manager;
    }

    @AfterInject
    public void afterInjects() {
        // Needs sensorManager to be set first, and stays null when the device has no light sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public boolean haveSensor() {
        return sensor != null;
    }

    public void start() {
        if (haveSensor()) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void stop() {
        if (haveSensor()) {
            sensorManager.unregisterListener(this);
        }
    }

    public void addListener(SensorServiceListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(SensorServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            for (SensorServiceListener listener : listeners) {
                // For a light sensor, values[0] holds the ambient light level in lux.
                listener.onSensorEvent(event.values[0]);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        sensor.getType();
    }
}
