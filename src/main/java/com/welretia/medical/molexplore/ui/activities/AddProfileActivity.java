/*
 * Collects a new profile's name, e-mail, gender and birthdate from a form and stores it. A click
 * on the create button runs validate, builds a Profile from the pickers and text fields, and hands
 * it to saveProfile. saveProfile works on application-wide state: it makes sure a current user
 * exists, links and saves the profile, and makes it the current profile. It then calls
 * profileSaved, which sets the result and closes the screen. AddProfileActivity_ runs saveProfile
 * on a background executor and profileSaved on the UI thread.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_profile)
public class AddProfileActivity extends BaseActivityWithTransitions {


    @ViewById(R.id.input_name)
    EditText _nameText;
    @ViewById(R.id.input_email)
    EditText _emailText;
    @ViewById(R.id.add_profile_gender_radio_group)
    RadioGroup genderRadioGroup;
    @ViewById
    NumberPicker dayPicker;
    @ViewById
    NumberPicker monthPicker;
    @ViewById
    NumberPicker yearPicker;
    Context context;
    @Bean
    DataPresenterImpl dataService;


    @Click(R.id.create_profile_btn)
    public void onCreateProfileClicked() {
        if (validate()) {
            int day = dayPicker.getValue();
            // Calendar months start at 0, so the picker value is shifted down by one; a picker
            // value of 1 becomes January (0).
            int month = monthPicker.getValue() - 1;
            int year = yearPicker.getValue();
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set; hour, minute and second keep the current time of
            // day, so the stored birthdate carries that time. The day is held to the month's
            // length, as ChangeAgeDialog holds its day picker.
            calendar.set(year, month, 1);
            // Day 1 was set first so that getActualMaximum measures the chosen month; for example,
            // day 31 with a month picker value of 2 in a non-leap year becomes 28 February.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            Profile profile = new Profile();
            profile.setBirthdate(calendar.getTime());
            String name = _nameText.getText().toString();
            // validate has already rejected the form when no button is checked, so the id here is
            // a real radio button.
            View genderRadioButton = findViewById(genderRadioGroup.getCheckedRadioButtonId());
            // The button's tag decides the gender; a tag other than "Male" or "Female" leaves the
            // profile's gender unset.
            String genderSelected = genderRadioButton.getTag().toString();
            if (genderSelected.equals("Male")) {
                profile.setGender(GenderType.Male);
            } else if (genderSelected.equals("Female")) {
                profile.setGender(GenderType.Female);
            }
            profile.setName(name);
            // The user name is a copy of the display name.
            profile.setUserName(name);
            profile.setEmail(_emailText.getText().toString());
            saveProfile(profile);
        }
    }

    /**
     * Saves the profile for the current user. On a first run there is none yet: the user of the
     * profile's e-mail is found (here or on the backend) or created, and stored as "storedUser".
     */
    @Background
    void saveProfile(Profile profile) {
        // This branch runs only while the application has no current user.
        if (MolexploreApplication.getCurrentMolexploreUser() == null) {
            String email = profile.getEmail();
            if (dataService.findUserByEmail(email) == null) {
                // Only what the user table requires; no password has been chosen yet
                MolexploreUser user = new MolexploreUser();
                user.setName(profile.getName());
                user.setEmail(email);
                user.setUsername(email);
                user.setPassword("");
                user.setAcceptanceDate(new Date());
                dataService.saveUser(user);
            }
            // The user is read back by e-mail, so the current user is the stored record, whether
            // it already existed or was just saved.
            MolexploreApplication.setCurrentMolexploreUser(dataService.findUserByEmail(email));
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("storedUser", email).apply();
        }
        profile.setMolexploreUser(MolexploreApplication.getCurrentMolexploreUser());
        dataService.saveProfile(profile);
        // The profile becomes current before profileSaved closes the screen.
        MolexploreApplication.setCurrentProfile(profile);
        profileSaved();
    }

    @UiThread
    void profileSaved() {
        // The caller receives 65456776 as the result code in onActivityResult.
        setResult(65456776);
        finish();
    }

    /**
     * Both checks always run, so a missing gender and a short name are reported together.
     */
    private boolean validate() {
        boolean valid = true;
        String name = _nameText.getText().toString();
        int radioGender = genderRadioGroup.getCheckedRadioButtonId();
        if (radioGender == -1) {
            // A missing gender shows only a toast, because a radio group has no error field.
            Toast.makeText(this, R.string.slect_gender, Toast.LENGTH_LONG).show();
            valid = false;
        }
        // Names of three or more characters pass; the isEmpty test is already covered by the
        // length test.
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError(getString(R.string.at_least_3));
            valid = false;
        } else {
            // Clears an error left from an earlier failed attempt.
            _nameText.setError(null);
        }
        return valid;
    }
}
