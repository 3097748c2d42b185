/*
 * Listener with one method that receives a message string.
 */
package com.welretia.medical.molexplore.service.api;

public interface Callback {
    void notifyMe(String msg);
}
