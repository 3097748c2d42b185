/*
 * Holds one weather reading: OWMService puts the day's uvIndex in code, the whole-degree mean of
 * the minimum and maximum Celsius temperatures in temp, and the first hourly humidity in humidity.
 */
package com.welretia.medical.molexplore.service.owm;

public class OWMCode {

    public int code;
    public int temp;
    public float humidity;

    public OWMCode(int code) {
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public int getCode() {
        return code;
    }

    public int getTemp() {
        return temp;
    }

    public float getHumidity() {
        return humidity;
    }
}
