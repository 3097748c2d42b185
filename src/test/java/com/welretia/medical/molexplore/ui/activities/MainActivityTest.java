/*
 * Covers the main screen with a stored user who has the two profiles Ana and Bea, shown in the
 * profiles drawer list. The tests check that the session takes the first profile, that tapping a
 * row changes the current profile and subtitle, and that the context menu removes a profile from
 * both the list and the stored user. They also check that the storage permission result prepares
 * the media folder. The last test uses NotingFragment to check that activity results and
 * permission results are forwarded to the fragment set as current.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.internal.view.menu.ContextMenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.service.media.MediaService_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private RecyclerView profiles;

    @Before
    public void startWithAStoredUser() throws Exception {
        // The reset, store, start and drawer steps must run in this order so the list already
        // holds both stored profiles when each test begins.
        Session.reset(true);
        Session.storeUser("ana@example.com", "", "Ana", "Bea");
        main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_profiles);
        profiles = main.findViewById(R.id.profile_list);
    }

    /**
     * Reads the row's user_email view, which the tests compare with the profile's user name.
     * getChildAt indexes rows laid out on screen, which holds here because both rows fit.
     */
    private String profileShown(int position) {
        return ((TextView) profiles.getChildAt(position).findViewById(R.id.user_email)).getText().toString();
    }

    @Test
    public void theSessionIsTheStoredUserAndItsFirstProfile() {
        assertEquals("ana@example.com", MolexploreApplication.getCurrentMolexploreUser().getEmail());
        assertEquals(profileShown(0), MolexploreApplication.getCurrentProfile().getUserName());
        assertEquals(2, profiles.getChildCount());
    }

    @Test
    public void tappingAProfileMakesItTheCurrentOne() {
        profiles.getChildAt(1).performClick();
        assertEquals(profileShown(1), MolexploreApplication.getCurrentProfile().getUserName());
        // Besides the session's current profile, the action bar subtitle must show the tapped
        // profile's name.
        assertEquals(profileShown(1), main.getSupportActionBar().getSubtitle());
    }

    @Test
    public void theContextMenusDeleteRemovesAProfile() throws Exception {
        String kept = profileShown(0);
        // What a long press on the second profile builds
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        profiles.getChildAt(1).createContextMenu(menu);
        // Item id 101 from the menu the row built is sent straight to onContextItemSelected. The
        // test then expects one row left.
        main.onContextItemSelected(menu.findItem(101));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, profiles.getAdapter().getItemCount());
        // The profiles are read again after the cached list is set to null. The checks pass only
        // if that read yields one profile, the kept first one.
        MolexploreApplication.getCurrentMolexploreUser().setProfiles(null);
        assertEquals(kept, MolexploreApplication.getCurrentMolexploreUser().getProfiles().get(0).getUserName());
        assertEquals(1, MolexploreApplication.getCurrentMolexploreUser().getProfiles().size());
    }

    @Test
    public void grantedStoragePreparesTheMediaFolder() {
        // Main has already made a permission request with code 1 at startup. The test grants both
        // storage permissions and replies to that code with a grant, then expects the media folder
        // to exist as a directory.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MediaService_.getInstance_(main).getFileFolder().isDirectory());
    }

    /** A later screen that notes what reaches it. */
    public static class NotingFragment extends Fragment {
        /**
         * Records, in arrival order, the result code of each activity result and the request code
         * of each permission result.
         */
        final List<Integer> received = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            received.add(resultCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            received.add(requestCode);
        }
    }

    @Test
    public void resultsAndPermissionsReachTheCurrentFragment() {
        NotingFragment fragment = new NotingFragment();
        // The idle lets the fragment transaction commit, so the fragment is current before results
        // arrive.
        main.setCurrentFragment(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        // As the body map asks for a body part (Util.doTransitionSharedWithAnimation)
        Intent asked = new Intent(main, BackupActivity_.class);
        main.startActivityForResult(asked, 0);
        // Robolectric delivers 878746327 as the result code for the recorded request. The
        // permission reply follows with request code 1, even though it is a denial. The expected
        // list [878746327, 1] shows both reached the fragment, in that order.
        shadowOf(main).receiveResult(asked, 878746327, null);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(878746327, 1), fragment.received);
    }
}
