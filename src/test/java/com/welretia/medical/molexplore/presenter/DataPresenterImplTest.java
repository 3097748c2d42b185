/*
 * Drives DataPresenterImpl and DataService against the Robolectric database: users and profiles,
 * dots and their photos, alarms with calendar events, test answers, column reads in the DAOs, and
 * a dot's parcel round trip. setUp stores a user and a profile and makes both current in
 * MolexploreApplication, which calls such as getAlarmsByUser and getProfileTestInfoByProfileId
 * read instead of taking arguments. The helpers build on each other: saveDot first creates the
 * profile's body parts and then puts the dot on the front of the head, and saveAlarm wraps a
 * stored dot. Tests that save alarms grant the calendar permission and install CalendarProvider
 * first.
 */
package com.welretia.medical.molexplore.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.welretia.medical.molexplore.Beans;
import com.welretia.medical.molexplore.CalendarProvider;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.dao.ProfileDao;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Answer;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.entity.Question;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.domain.helper.DBOpenHelper;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.domain.service.proxy.DaoProxy;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.domain.types.StateType;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataPresenterImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DataPresenterImpl presenter;
    /**
     * The profile the helpers work on; one test moves it to a second user's profile.
     */
    private Profile profile;

    @Before
    public void setUp() throws Exception {
        Beans.reset();
        presenter = DataPresenterImpl_.getInstance_(app);
        MolexploreUser user = new MolexploreUser();
        user.setName("Ana");
        user.setUsername("ana");
        user.setEmail("ana@example.org");
        user.setPassword("secret");
        user.setAcceptanceDate(new Date());
        user.setState(StateType.Created);
        // The current user is the one saveUser returns.
        MolexploreApplication.setCurrentMolexploreUser(presenter.saveUser(user));
        profile = new Profile(null, "Ana", "Diaz", "ana@example.org", new Date(0), GenderType.Female, "ana", null);
        profile.setMolexploreUser(user);
        profile.setState(StateType.Created);
        MolexploreApplication.setCurrentProfile(presenter.saveProfile(profile));
    }

    /**
     * Finds the front head body part, then this profile's row for it; the profile's body parts
     * must already exist.
     */
    private ProfileBodyPart head() {
        BodyPart head = presenter.getBodyPartByTypeAndOrientation(BodyPartType.Head, OrientationType.Front);
        return presenter.findProfileBodyPartWithProfileIdAndBodyPartId(profile, head);
    }

    private Dot saveDot() {
        // Runs first because it creates the profile's body parts on the first call, and head()
        // needs them.
        presenter.getAllProfileBodyParts(profile);
        Dot dot = new Dot();
        dot.setX(0.25);
        dot.setY(0.5);
        dot.setSeverityType(SeverityType.Low);
        dot.setProfileBodyPart(head());
        dot.setState(StateType.Created);
        return presenter.saveDot(dot);
    }

    private Alarm saveAlarm(Dot dot) {
        Alarm alarm = new Alarm();
        alarm.setDot(presenter.getDotById(dot));
        alarm.setInitDate(new Date());
        alarm.setFrequencyType(FrequencyType.values()[0]);
        alarm.setState(StateType.Created);
        // Reads the dot back first so the alarm points at the stored dot.
        return presenter.saveAlarm(alarm, new Date(), "");
    }

    @Test
    public void usersAndProfilesAreStoredWithTheProfilesBodyPartsCreatedOnce() {
        MolexploreUser user = DataService_.getInstance_(app).findUserByEmail("ana@example.org");
        assertEquals("ana", user.getUsername());
        // Both calls return 38: the body parts are created on the first call only and not added
        // again.
        assertEquals(38, presenter.getAllProfileBodyParts(profile).size());
        assertEquals(38, presenter.getAllProfileBodyParts(profile).size());
        assertEquals(profile.getId(), head().getProfileId());

        profile.setName("Anna");
        presenter.updateProfile(profile);
        assertEquals("Anna", DataService_.getInstance_(app).getProfileById(profile.getId()).getName());
        // Deleting returns true and the profile can no longer be read by id.
        assertTrue(presenter.deleteProfile(profile));
        assertNull(DataService_.getInstance_(app).getProfileById(profile.getId()));
    }

    @Test
    public void dotsAndTheirPhotosAreSavedUpdatedAndDeleted() {
        Dot dot = saveDot();
        DotImage image = new DotImage();
        image.setURI("file:///photos/dot.jpg");
        image.setDot(dot);
        image.setWidthPreview(10);
        image.setHeightPreview(10);
        image.setState(StateType.Created);
        presenter.saveDotImage(image, null);
        ZoneImage zoneImage = new ZoneImage();
        zoneImage.setURI("file:///photos/zone.jpg");
        zoneImage.setProfileBodyPart(dot.getProfileBodyPart());
        zoneImage.setState(StateType.Created);
        presenter.saveZoneImage(zoneImage, null);

        dot.setSeverityType(SeverityType.Hight);
        // updateDot returns the stored dot with its images, so the photo saved before it is still
        // there.
        Dot stored = presenter.updateDot(dot);
        assertEquals(SeverityType.Hight, stored.getSeverityType());
        assertEquals("file:///photos/dot.jpg", stored.getImages().get(0).getURI());
        assertEquals(1, presenter.getAllDotsByProfileBodyPart(head()).size());
        // The zone photo saved against the dot's body part appears on head(), the same row.
        assertEquals(1, head().getZoneImages().size());

        // The photo goes first, then the dot, and each delete reports success.
        assertTrue(presenter.deleteDotImage(image));
        assertTrue(presenter.getDotById(dot).getImages().isEmpty());
        assertTrue(presenter.deleteDot(dot));
        assertTrue(presenter.getAllDotsByProfileBodyPart(head()).isEmpty());
    }

    @Test
    public void alarmsAreSavedAndDeletingOneKeepsItsDot() {
        // Saving an alarm writes a calendar event, which needs the permission and a provider; one
        // alarm gives one row in "events".
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        CalendarProvider calendar = CalendarProvider.install();
        Dot dot = saveDot();
        Alarm alarm = saveAlarm(dot);
        List<AuditableEntity> alarms = presenter.getAlarmsByUser();
        assertEquals(1, alarms.size());
        assertEquals(1, calendar.table("events").size());

        assertTrue(presenter.deleteAlarm(alarm));
        assertTrue(presenter.getAlarmsByUser().isEmpty());
        // Deleting the alarm leaves its dot stored.
        assertNotNull(presenter.getDotById(dot));
    }

    @Test
    public void onlyTheProfilesDotsAndTheUsersAlarmsAreListed() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        CalendarProvider.install();
        // Keeps Ana's profile before the field moves to Luis.
        Profile ana = profile;
        saveAlarm(saveDot());
        MolexploreUser luis = new MolexploreUser();
        luis.setName("Luis");
        luis.setUsername("luis");
        luis.setEmail("luis@example.org");
        luis.setPassword("secret");
        luis.setAcceptanceDate(new Date());
        presenter.saveUser(luis);
        profile = new Profile(null, "Luis", "Diaz", "luis@example.org", new Date(0), GenderType.Male, "luis", null);
        profile.setMolexploreUser(luis);
        // Luis's profile becomes current but the current user stays Ana, so of the three alarms
        // saved only her one is listed.
        MolexploreApplication.setCurrentProfile(presenter.saveProfile(profile));
        saveAlarm(saveDot());
        saveAlarm(saveDot());

        assertEquals(1, presenter.getAllDotsByProfileId(ana).size());
        assertEquals(2, presenter.getAllDotsByProfileId(profile).size());
        assertEquals(1, presenter.getAlarmsByUser().size());
    }

    @Test
    public void aFailedWriteEndsItsTransaction() {
        SQLiteDatabase db = new DBOpenHelper(app).getWritableDatabase();
        // A DaoProxy built straight on a ProfileDao over a raw database, to watch its transaction.
        DaoProxy<Profile> profiles = new DaoProxy<>(new ProfileDao(db), db);
        Profile unnamed = new Profile();
        try {
            // Saving a profile without a name throws IllegalArgumentException, and updating the
            // same unsaved profile throws NullPointerException; after each, no transaction may
            // stay open.
            profiles.saveEntity(unnamed);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertFalse(db.inTransaction());
        try {
            profiles.updateEntity(unnamed);
            fail();
        } catch (NullPointerException expected) {
        }
        assertFalse(db.inTransaction());
    }

    @Test
    public void testAnswersAreStoredForTheCurrentProfile() {
        ProfileTestInfo info = new ProfileTestInfo();
        info.setProfile(profile);
        info.setSkinColor(2);
        info.setMolesQuantity(1);
        info.setState(StateType.Created);
        info.setDirty(1);
        info.setRemoteId(9L);
        // Saved with skin colour 2, then updated to 3; the read goes through the current profile.
        presenter.saveProfileTestInfo(info);
        info.setSkinColor(3);
        presenter.updateProfileTestInfo(info);

        ProfileTestInfo stored = presenter.getProfileTestInfoByProfileId();
        assertEquals(Integer.valueOf(3), stored.getSkinColor());
        assertEquals(Integer.valueOf(1), stored.getMolesQuantity());
        // The lips colour was never set and reads back as -1 from the database, unlike the null a
        // parcel keeps.
        assertEquals(Integer.valueOf(-1), stored.getLipsColor());
        assertEquals(Integer.valueOf(1), stored.getDirty());
        assertEquals(Long.valueOf(9), stored.getRemoteId());
    }

    /**
     * Dirty 1 and remote id 77 are distinct values, so a DAO reading one column at the other's
     * index would fail here.
     */
    @Test
    public void daosReadEachColumnAtItsOwnIndex() {
        DataService dataService = DataService_.getInstance_(app);
        BodyPart bodyPart = new BodyPart();
        bodyPart.setBodyPart(BodyPartType.Head);
        bodyPart.setOrientation(OrientationType.Left);
        bodyPart.setState(StateType.Created);
        bodyPart.setDirty(1);
        bodyPart.setRemoteId(77L);
        // saveBodyPart's result is fed straight to getBodyPartById.
        BodyPart stored = dataService.getBodyPartById(dataService.saveBodyPart(bodyPart));
        assertEquals(Integer.valueOf(1), stored.getDirty());
        assertEquals(Long.valueOf(77), stored.getRemoteId());

        Question question = new Question();
        question.setName("q");
        question.setContent("Why?");
        question.setState(StateType.Created);
        dataService.saveQuestion(question);
        // The question and answer tables hold only these rows, so the first one read is the one
        // saved.
        assertEquals(StateType.Created, dataService.getAllQuestions().get(0).getState());
        Answer answer = new Answer();
        answer.setName("a");
        answer.setContent("Because");
        answer.setQuestionId(question.getId());
        answer.setState(StateType.Created);
        dataService.saveAnswer(answer);
        assertEquals(StateType.Created, dataService.getAllAnswers().get(0).getState());

        presenter.getAllProfileBodyParts(profile);
        // Only one profile exists here, so exactly one profile body part has the head's body part
        // id.
        List<ProfileBodyPart> withHead = dataService.getAllProfileBodyPartsWithBodyPartId(head().getBodyPartId());
        assertEquals(1, withHead.size());
        assertEquals(head().getId(), withHead.get(0).getId());
    }

    @Test
    public void aDotComesOutOfAParcelWithItsBodyPart() {
        Dot dot = presenter.getDotById(saveDot());
        Parcel parcel = Parcel.obtain();
        // writeParcelable also writes the class name, so reading needs a class loader that can
        // find Dot.
        parcel.writeParcelable(dot, 0);
        parcel.setDataPosition(0);
        Dot copy = parcel.readParcelable(Dot.class.getClassLoader());
        // The copy gets its body part back from the database, with the same id as the original.
        presenter.fillDomainInstance(copy);
        assertEquals(dot.getProfileBodyPart().getId(), copy.getProfileBodyPart().getId());
        assertEquals(dot.getX(), copy.getX());
    }
}
