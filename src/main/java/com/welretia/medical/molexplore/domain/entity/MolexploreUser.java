/*
 * Carries a user's account fields and loads the user's profiles on demand through an attached
 * ProfileDao. Parcelling writes the id, four strings and the acceptance time in a fixed order, and
 * fillAttrs reads them back in that same order. The profile list and the DAO are not parcelled, so
 * a user rebuilt from a parcel has neither.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.ProfileDao;

import java.util.Date;
import java.util.List;

/**
 * Application user, owner of profiles. Maps the user table.
 */
public class MolexploreUser extends AbstractAuditableEntity {

    private Long id;
    private String name;
    private String email;
    private String password;
    private String username;
    private Date acceptanceDate;
    private List<Profile> profiles;
    private ProfileDao profileDao;

    public MolexploreUser() {
        super(null);
    }

    public MolexploreUser(Parcel in) {
        super(in);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(Date acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }

    /**
     * Loaded once from the DAO when the user came from the database; setProfiles(null) reads them again.
     */
    public List<Profile> getProfiles() {
        // Loads only when a DAO is attached. A user made with new or from a parcel has no DAO, so
        // it keeps returning null until setProfiles is called.
        if (profiles == null && profileDao != null) {
            profiles = profileDao.findProfilesWithUserId(id);
        }
        return profiles;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }

    public void set_ProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    /**
     * Read order must match fillParcel exactly. -1 marks a missing id or acceptance date.
     */
    @Override
    protected void fillAttrs(Parcel in) {
        // A user with no id is written as -1 and comes back with a null id; a real id of -1 would
        // also become null.
        this.id = in.readLong();
        this.id = this.id == -1 ? null : this.id;
        this.name = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.username = in.readString();
        // The time is read in milliseconds since the epoch. -1 leaves acceptanceDate null, so a
        // date exactly one millisecond before the epoch would also come back as null.
        long time = in.readLong();
        if (time != -1) {
            this.acceptanceDate = new Date(time);
        }
    }

    @Override
    protected void fillParcel(Parcel dest, int flags) {
        dest.writeLong(this.id == null ? -1 : this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.username);
        dest.writeLong(this.acceptanceDate == null ? -1 : this.acceptanceDate.getTime());
    }

    /**
     * Android rebuilds parcelled users through this static field; newArray only sizes the array
     * and fills nothing.
     */
    public static final Parcelable.Creator<MolexploreUser> CREATOR = new Parcelable.Creator<MolexploreUser>() {
        @Override
        public MolexploreUser createFromParcel(Parcel in) {
            return new MolexploreUser(in);
        }

        @Override
        public MolexploreUser[] newArray(int size) {
            return new MolexploreUser[size];
        }
    };
}
