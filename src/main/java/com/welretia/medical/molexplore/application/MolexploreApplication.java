/*
 * The session is kept in static fields with static accessors, so any code can read or replace the
 * current user, profile, orientation and access token without a reference to the Application
 * object. Nothing here saves these values, so they last only as long as the process, and nothing
 * here checks them for null.
 */
package com.welretia.medical.molexplore.application;

import android.app.Application;

import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.OrientationType;

import org.androidannotations.annotations.EApplication;

/**
 * The session of the running app: the current user and profile, the side of the body shown and the
 * backend's access token, read statically from every screen and service.
 */
@EApplication
public class MolexploreApplication extends Application {

    private static MolexploreUser currentMolexploreUser;
    private static Profile currentProfile;
    /**
     * Starts at the front side until setCurrentOrientation changes it, and is stored as the int
     * value of an OrientationType.
     */
    private static int currentOrientation = OrientationType.Front.getValue();
    private static String currentAccessToken;

    public static MolexploreUser getCurrentMolexploreUser() {
        return currentMolexploreUser;
    }

    public static void setCurrentMolexploreUser(MolexploreUser molexploreUser) {
        currentMolexploreUser = molexploreUser;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public static int getCurrentOrientation() {
        return currentOrientation;
    }

    public static void setCurrentOrientation(int orientation) {
        currentOrientation = orientation;
    }

    public static String getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(String accessToken) {
        currentAccessToken = accessToken;
    }
}
