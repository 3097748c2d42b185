/*
 * Runs the main screen's flow. initViews hands off to the intro and closes unless the "firstLogin"
 * preference is set; otherwise it hooks the drawer to the toolbar, fills the drawer from a menu
 * resource, sets up the profile list and starts the session. The user is looked up off the main
 * thread, and then sessionStarted, on the main thread, either asks AddProfileActivity for a first
 * profile or shows the body map. The current user and profile are kept through
 * MolexploreApplication's static setters and getters. currentFragment, the one fragment in
 * main_container, also gets the activity and permission results this screen receives.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.ProfileAdapter;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.service.api.ApiService;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.task.synctasks.UserSyncTask;
import com.welretia.medical.molexplore.ui.fragment.RealTimeFragment_;
import com.welretia.medical.molexplore.ui.fragment.ZoneInfoFragment_;
import com.welretia.medical.molexplore.ui.fragment.SpanishNewsFragment_;
import com.welretia.medical.molexplore.ui.fragment.dialogs.ChangeAgeDialog_;
import com.welretia.medical.molexplore.ui.fragment.dialogs.ChangeEmailDialog_;
import com.welretia.medical.molexplore.ui.fragment.menu.AlertsFragment_;
import com.welretia.medical.molexplore.ui.fragment.menu.BodyFragment_;
import com.welretia.medical.molexplore.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The main screen: a toolbar, a drawer with the screens and a container for the current fragment.
 * It starts the intro until that is finished, and the session of the stored user.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivityWithTransitions {

    /**
     * AddProfileActivity answers it with the result 65456776.
     */
    private static final int ADD_PROFILE_REQUEST = 1;

    /**
     * Bound by MainActivity_ before initViews runs; null until then.
     */
    @ViewById(R.id.toolbar) Toolbar toolbar;
    @ViewById(R.id.drawer_layout) DrawerLayout drawerLayout;
    @ViewById(R.id.drawer_list) ListView drawerList;
    @ViewById(R.id.profile_list) RecyclerView profileList;

    /**
     * Used here to find users and delete profiles; localDataService and apiService serve only the
     * sync task started in sessionStarted.
     */
    @Bean
    DataPresenterImpl dataService;
    @Bean
    MediaService mediaService;
    @Bean
    DataService localDataService;
    @Bean
    ApiService apiService;

    /**
     * Refilled by showProfiles; its list positions are what onProfileClicked and
     * onContextItemSelected index into.
     */
    ProfileAdapter profileAdapter = new ProfileAdapter();
    /**
     * Null when no fragment is in main_container, both before the first screen and while the
     * profile list shows; onActivityResult relies on that.
     */
    Fragment currentFragment;

    @AfterViews
    public void initViews() {
        // Holds the "firstLogin" flag and the "storedUser" e-mail read below.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "firstLogin" is true once the intro has been finished
        if (!preferences.getBoolean("firstLogin", false)) {
            // finish and return skip the rest, so the drawer, the list and the session are only
            // set up once the flag is true.
            IntroActivity_.intent(this).start();
            finish();
            return;
        }
        setSupportActionBar(toolbar);
        // syncState runs after the listener is added so the toolbar's icon matches the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // The drawer lists the items of its menu resource; onDrawerItemClicked switches on their ids
        PopupMenu popupMenu = new PopupMenu(this, drawerList);
        // The popup menu is never shown; it only turns the menu resource into MenuItem objects.
        popupMenu.inflate(R.menu.drawer_menu);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            items.add(popupMenu.getMenu().getItem(i));
        }
        // The adapter holds the MenuItems themselves and shows each by its toString; MainActivity_
        // casts them back on a click.
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));

        profileList.setLayoutManager(new LinearLayoutManager(this));
        profileList.setAdapter(profileAdapter);
        // A tap on a profile makes it the current one
        profileList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The position is read when the row is clicked, not when it attaches, so it
                // follows rows that were rebound.
                view.setOnClickListener(v -> onProfileClicked(profileList.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // nothing to do
            }
        });

        // The camera needs the media folder
        Util.checkExternalMediaPermissions(this, mediaService);
        // Null when no e-mail is stored; MainActivity_ runs this on a background thread and
        // returns at once.
        startSession(preferences.getString("storedUser", null));
    }

    /**
     * The current user is the one stored under the "storedUser" e-mail, the current profile its
     * first one.
     */
    @Background
    void startSession(String email) {
        // A null e-mail skips the lookup and leaves no current user.
        MolexploreUser user = email == null ? null : dataService.findUserByEmail(email);
        MolexploreApplication.setCurrentMolexploreUser(user);
        Profile profile = null;
        // No user, or a user without profiles, leaves the profile null, which makes sessionStarted
        // ask for one.
        if (user != null && !user.getProfiles().isEmpty()) {
            profile = user.getProfiles().get(0);
        }
        MolexploreApplication.setCurrentProfile(profile);
        // Called from the background thread; MainActivity_ moves it onto the main thread.
        sessionStarted();
    }

    /**
     * With no profile, one is added first; otherwise the current profile's body map shows.
     */
    @UiThread
    void sessionStarted() {
        // Users changed on this device reach the backend
        new UserSyncTask(localDataService, apiService).execute();
        // Null here means startSession found no profile or the last one was deleted; the
        // AddProfileActivity result arrives in onActivityResult.
        if (MolexploreApplication.getCurrentProfile() == null) {
            AddProfileActivity_.intent(this).startForResult(ADD_PROFILE_REQUEST);
        } else {
            showBodyMap();
        }
    }

    void showBodyMap() {
        // Requires a non-null current profile and the action bar that initViews set.
        getSupportActionBar().setSubtitle(MolexploreApplication.getCurrentProfile().getUserName());
        setCurrentFragment(new BodyFragment_());
    }

    /**
     * Every screen switch passes through here, so the profile list is hidden and currentFragment
     * matches what was last committed; commit only schedules the transaction.
     */
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
        profileList.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /**
     * Shows the current user's profiles in place of the current fragment.
     */
    void showProfiles() {
        // Removing the fragment frees main_container for the list; clearing currentFragment means
        // later results are not forwarded.
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            currentFragment = null;
        }
        MolexploreUser user = MolexploreApplication.getCurrentMolexploreUser();
        // Read again: a profile may have been added or removed
        user.setProfiles(null);
        // The adapter keeps this list, and deletes and clicks index into it.
        profileAdapter.setProfilesData(user.getProfiles());
        profileAdapter.notifyDataSetChanged();
        profileList.setVisibility(View.VISIBLE);
        // Requires a current profile.
        getSupportActionBar().setSubtitle(MolexploreApplication.getCurrentProfile().getUserName());
    }

    /**
     * Only the static current profile and the subtitle change; the shown list and fragment stay as
     * they are.
     */
    void onProfileClicked(int position) {
        MolexploreApplication.setCurrentProfile(profileAdapter.getProfilesData().get(position));
        getSupportActionBar().setSubtitle(MolexploreApplication.getCurrentProfile().getUserName());
    }

    @ItemClick(R.id.drawer_list)
    void onDrawerItemClicked(MenuItem item) {
        // The drawer closes first; an item id that matches no case changes nothing else.
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.menu_body:
                showBodyMap();
                break;
            case R.id.menu_profiles:
                showProfiles();
                break;
            case R.id.menu_alerts:
                // A new fragment is built on every pick and replaces the previous one.
                setCurrentFragment(AlertsFragment_.builder().build());
                break;
            case R.id.menu_uv_zone:
                setCurrentFragment(ZoneInfoFragment_.builder().build());
                break;
            case R.id.menu_uv_real_time:
                setCurrentFragment(RealTimeFragment_.builder().build());
                break;
            case R.id.menu_add_profile:
                AddProfileActivity_.intent(this).startForResult(ADD_PROFILE_REQUEST);
                break;
            case R.id.menu_change_age:
                // Dialogs go through the platform fragment manager under fixed tags and leave
                // currentFragment untouched.
                ChangeAgeDialog_.builder().build().show(getFragmentManager(), "changeAge");
                break;
            case R.id.menu_change_email:
                ChangeEmailDialog_.builder().build().show(getFragmentManager(), "changeEmail");
                break;
            case R.id.menu_backup:
                // These open separate activities and leave the current fragment in place.
                BackupActivity_.intent(this).start();
                break;
            case R.id.menu_test:
                TestActivity_.intent(this).start();
                break;
            case R.id.menu_abcde:
                InfoActivity_.intent(this).start();
                break;
            case R.id.menu_news:
                setCurrentFragment(SpanishNewsFragment_.builder().build());
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ProfileAdapter's delete: the group id is the profile's position in the list
        if (item.getItemId() == 101) {
            // The profile is read before removeProfileItem shifts positions: deleting group 1 of
            // [A, B, C] reads B, the stored data loses B, and the list becomes [A, C].
            Profile profile = profileAdapter.getProfilesData().get(item.getGroupId());
            dataService.deleteProfile(profile);
            profileAdapter.removeProfileItem(item.getGroupId());
            // Ids are compared, so deleting the current profile picks the first remaining one.
            // Deleting A from [A, B] makes B current and sessionStarted shows its body map;
            // deleting the only profile makes it null and sessionStarted asks for a new one.
            if (profile.getId().equals(MolexploreApplication.getCurrentProfile().getId())) {
                List<Profile> profiles = profileAdapter.getProfilesData();
                MolexploreApplication.setCurrentProfile(profiles.isEmpty() ? null : profiles.get(0));
                sessionStarted();
            }
            return true;
        }
        // Other items get the default handling.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked for any request code.
        if (resultCode == 65456776) {
            // With no screen shown yet (the first profile), its body map shows, as at every later start
            if (currentFragment == null) {
                showBodyMap();
            } else {
                // With a fragment shown, the list is rebuilt through showProfiles, which also
                // removes that fragment.
                showProfiles();
            }
        }
        if (currentFragment != null) {
            // Forwarded after the branch above, so a BodyFragment_ just set by showBodyMap is
            // passed the result too, while after showProfiles there is no fragment to pass it to.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Util.checkExternalMediaPermissions asks for reading (1), then writing (2), then prepares the folder
        if ((requestCode == 1 || requestCode == 2) && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant runs the check again so it moves to the next step; a denial, or an empty
            // grantResults as a cancelled request gives, ends the chain.
            Util.checkExternalMediaPermissions(this, mediaService);
        }
        if (currentFragment != null) {
            // Every permission result also reaches the shown fragment, whatever its request code.
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
