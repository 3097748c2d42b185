/*
 * Single no-argument callback for reporting a save.
 */
package com.welretia.medical.molexplore.listeners;

public interface SaveListener {
    void saved();
}
