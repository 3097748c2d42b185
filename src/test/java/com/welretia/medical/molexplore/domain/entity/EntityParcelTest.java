/*
 * Checks that entities survive being written to an Android Parcel and read back through their
 * CREATOR, and that loaded relations leave equals and hashCode alone. The copy helper does the
 * round trip; the tests then compare fields on the copy. The stored-profile test goes through
 * Session, which must reset the current user, profile and backend setting before it stores a user
 * and profile in the Robolectric database. The copy is then handed back to DataService to reload
 * its relations.
 */
package com.welretia.medical.molexplore.domain.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.dao.ProfileTestInfoDao;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Entities as the screens hand them on: through a parcel. */
@RunWith(RobolectricTestRunner.class)
public class EntityParcelTest {

    /**
     * Writes the entity, rewinds to position 0 so the creator reads from the start of the written
     * data rather than past its end, builds the copy, then recycles the parcel.
     */
    private static <T extends Parcelable> T copy(T entity, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void unsavedEntitiesComeBackFromAParcelWithNoImages() {
        Date when = new Date();
        // An alarm that was never saved: its null id and null event id must both come back null,
        // and the date must be equal.
        Alarm alarm = copy(new Alarm(null, when, FrequencyType.None), Alarm.CREATOR);
        assertNull(alarm.getId());
        assertNull(alarm.getEventID());
        assertEquals(when, alarm.getInitDate());

        ProfileTestInfo test = new ProfileTestInfo();
        test.setSkinColor(2);
        // Only the skin colour is set, so the copy must keep 2 and leave the lips colour and
        // profile id null.
        test = copy(test, ProfileTestInfo.CREATOR);
        assertEquals(Integer.valueOf(2), test.getSkinColor());
        assertNull(test.getLipsColor());
        assertNull(test.getProfileId());

        // The third constructor argument comes back as the body part id, and the zone images of
        // the copy are an empty list rather than null.
        ProfileBodyPart part = copy(new ProfileBodyPart(null, 4L, 5L), ProfileBodyPart.CREATOR);
        assertNull(part.getId());
        assertEquals(Long.valueOf(5), part.getBodyPartId());
        assertTrue(part.getZoneImages().isEmpty());
        assertTrue(new Dot().getImages().isEmpty());
    }

    @Test
    public void aStoredProfileComesBackWithItsUserAndLoadsItsBodyParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears any current user and profile and points the backend at an unused local port, so
        // storeUser writes only to the local database.
        Session.reset(true);
        MolexploreUser user = Session.storeUser("ana@example.org", "secret", "Ana");
        DataService data = DataService_.getInstance_(app);
        Profile stored = data.getAllProfiles().get(0);
        MolexploreApplication.setCurrentProfile(stored);
        DataPresenterImpl_.getInstance_(app).getAllProfileBodyParts(stored);
        // Reads the user before the copy is made; the copy must then carry it, with the email as
        // username because storeUser sets both to it.
        stored.getMolexploreUser();
        Profile copy = copy(stored, Profile.CREATOR);
        assertEquals("ana@example.org", copy.getMolexploreUser().getUsername());
        // Reattaches the copy so it resolves its user by id and lists 38 body parts, one per
        // seeded active body part.
        data.fillDomainInstance(copy);
        assertEquals(user.getId(), copy.forceUpdateUser().getId());
        assertEquals(38, copy.getProfileBodyParts().size());
    }

    @Test
    public void loadedRelationsLeaveEqualityAlone() {
        // Same id, coordinates and severity: one dot holds only a body part id, the other a loaded
        // ProfileBodyPart with id 3, and they must still be equal with equal hash codes.
        Dot dot = new Dot(1L, 0.25, 0.5, SeverityType.Low);
        dot.setProfileBodyPartId(3L);
        Dot same = new Dot(1L, 0.25, 0.5, SeverityType.Low);
        same.setProfileBodyPart(new ProfileBodyPart(3L, 4L, 5L));
        assertEquals(dot, same);
        assertEquals(dot.hashCode(), same.hashCode());

        Profile profile = new Profile(2L, "Ana", null, null, null, GenderType.Female, "ana", null);
        Profile withTest = new Profile(2L, "Ana", null, null, null, GenderType.Female, "ana", null);
        // Attaching a test info DAO and a test info must not change equality or the hash code.
        withTest.setProfileTestInfoDao(new ProfileTestInfoDao(null));
        withTest.setProfileTestInfo(new ProfileTestInfo());
        assertEquals(profile, withTest);
        assertEquals(profile.hashCode(), withTest.hashCode());
    }
}
