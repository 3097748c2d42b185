/*
 * Maps MolexploreUser entities to and from the "user" table for the audited DAO base class. The
 * base class calls the overrides here to build the insert SQL, bind insert and update values,
 * rebuild users from cursor rows and give each user a ProfileDao. The three finders pass column
 * names and values as two parallel lists to findAllWithColumnsAndValues and keep only the first
 * user returned. The insert column list and the bind indices must stay in the same order, and
 * buildFromCursor must follow the column order of UserTable.getColumnsInSelect. Users loaded
 * before setProfileDao is called get a null ProfileDao.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.table.UserTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDao extends AuditableDao<MolexploreUser> {

    /**
     * Shared by every user this DAO builds or prepares, and null until setProfileDao runs.
     */
    private ProfileDao profileDao;

    public UserDao(SQLiteDatabase database) {
        super(database);
    }

    public void setProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    /**
     * Looks up by the email column. When several rows come back the first one wins, and with none
     * the result is null.
     */
    public MolexploreUser findUserByEmail(final String email) {
        // Columns and values are paired by position, so the value at index 0 belongs to the column
        // at index 0.
        List<MolexploreUser> users = this.findAllWithColumnsAndValues(
                new ArrayList<String>() {
                    {
                        add("email");
                    }
                },
                new ArrayList<Object>() {
                    {
                        add(email);
                    }
                }
        );

        return users.size() == 0 ? null : users.get(0);
    }

    /**
     * Same pattern as findUserByEmail, but on the username column.
     */
    public MolexploreUser findUserByUsername(final String username) {
        List<MolexploreUser> users = this.findAllWithColumnsAndValues(
                new ArrayList<String>() {
                    {
                        add("username");
                    }
                },
                new ArrayList<Object>() {
                    {
                        add(username);
                    }
                }
        );

        return users.size() == 0 ? null : users.get(0);
    }

    /**
     * The email and password columns and their two values are sent in matching order. A null
     * result means no row came back for that pair.
     */
    public MolexploreUser findUserByEmailAndPassword(final String email,
                                                     final String password) {
        final List<MolexploreUser> users = this.findAllWithColumnsAndValues(
                new ArrayList<String>() {
                    {
                        add("email");
                        add("password");
                    }
                },
                new ArrayList<Object>() {
                    {
                        add(email);
                        add(password);
                    }
                }
        );

        return users.size() == 0 ? null : users.get(0);
    }

    /**
     * Builds the parameterized insert for the user table. The nine columns listed fix placeholder
     * positions 1 to 9 used by bindInsertValues. date_modified is not listed either; only
     * bindUpdateValues writes it.
     */
    @Override
    protected String createInsertStatement() {
        DBPreparedSentenceInsert.Builder sb;

        sb = new DBPreparedSentenceInsert.Builder("user");

        // Don't specify id and date deleted
        sb.addColumNames(
                "name",
                "email",
                "password",
                "username",
                "date_creation",
                "state",
                "acceptanceDate",
                "dirty",
                "remote_id"
        );

        return sb.build().toString();
    }

    /**
     * Sets dao instances' attributes to entity.
     *
     * @param entity Entity instance to set daos in
     */
    @Override
    protected void setDaoInstances(MolexploreUser entity) {
        entity.set_ProfileDao(profileDao);
    }

    /**
     * Binds values for insert in insert statement and in db.
     *
     * @param user User instance to taking values
     * @param stat    The insert statement
     * @param nowDate Current date
     */
    @Override
    protected void bindInsertValues(MolexploreUser user,
                                    SQLiteStatement stat, Date nowDate) {
        // Don't specify id and date deleted
        stat.bindString(1, user.getName());
        stat.bindString(2, user.getEmail());
        stat.bindString(3, user.getPassword());
        stat.bindString(4, user.getUsername());
        stat.bindLong(5, nowDate.getTime());
        stat.bindString(6, user.getState().getValue());
        // getAcceptanceDate and getState must be non-null here, since both are dereferenced
        // directly.
        stat.bindLong(7, user.getAcceptanceDate().getTime());
        // Null dirty and remote id values are stored as -1 rather than NULL. For example, a user
        // with no remote id gets remote_id -1, and buildFromCursor later reads that back as -1,
        // not null.
        long helper = user.getDirty() == null ? -1 : user.getDirty().longValue();
        stat.bindLong(8, helper);
        helper = user.getRemoteId() == null ? -1 : user.getRemoteId().longValue();
        stat.bindLong(9, helper);
    }

    /**
     * Binds values for update statement and in db.
     *
     * @param user   User instance to taking values
     * @param values      The values that will have the bind values in db
     * @param nowDate     Current date
     */
    @Override
    protected void bindUpdateValues(MolexploreUser user,
                                    ContentValues values, Date nowDate) {
        // Don't specify id, date created and date deleted
        values.put("name", user.getName());
        values.put("email", user.getEmail());
        values.put("password", user.getPassword());
        values.put("username", user.getUsername());
        // The update stamps date_modified with the caller's current time and leaves date_creation
        // untouched.
        values.put("date_modified", nowDate.getTime());
        values.put("state", user.getState().getValue());
        values.put("acceptanceDate", user.getAcceptanceDate().getTime());
        long helper = user.getDirty() == null ? -1 : user.getDirty().longValue();
        values.put("dirty", helper);
        helper = user.getRemoteId() == null ? -1 : user.getRemoteId().longValue();
        values.put("remote_id", helper);
    }

    /**
     * Builds User instance from cursor.
     *
     * @param cursor Cursor to take data from
     * @return MolexploreUser instance
     */
    @Override
    protected MolexploreUser buildFromCursor(Cursor cursor) {
        MolexploreUser user = null;
        Long longHelper = null;

        // Returns null for a null cursor. Otherwise it reads the current row, so the caller must
        // already have moved the cursor onto a row.
        if (cursor != null) {
            user = new MolexploreUser();
            user.setId(cursor.getLong(0));
            user.setName(cursor.getString(1));
            user.setEmail(cursor.getString(2));
            user.setPassword(cursor.getString(3));
            user.setUsername(cursor.getString(4));
            // A stored 0 leaves the date null instead of setting the 1970 epoch.
            longHelper = cursor.getLong(5);

            if (longHelper != null && longHelper != 0) {
                user.setDateCreated(new Date(longHelper));
            }

            longHelper = cursor.getLong(6);

            if (longHelper != null && longHelper != 0) {
                user.setDateModified(new Date(longHelper));
            }

            longHelper = cursor.getLong(7);

            if (longHelper != null && longHelper != 0) {
                user.setDateDeleted(new Date(longHelper));
            }

            user.setState(StateType.getState(cursor.getString(8)));
            // The ProfileDao is attached here directly, as well as through setDaoInstances.
            user.set_ProfileDao(profileDao);
			// The acceptance date is read from index 9 but only applied after dirty and remote id,
			// with the same 0-means-unset rule as the audit dates.
			longHelper = cursor.getLong(9);
			user.setDirty(cursor.getInt(10));
			user.setRemoteId(cursor.getLong(11));

			if (longHelper != null && longHelper != 0) {
				user.setAcceptanceDate(new Date(longHelper));
			}
        }

        return user;
    }

    /**
     * Gets the array of columns in select.
     *
     * @return String array of columns
     */
    @Override
    protected String[] getColumnsInSelect() {
        // The indices 0 to 11 read in buildFromCursor depend on this column order.
        return UserTable.getColumnsInSelect();
    }

    /**
     * Gets the table name.
     *
     * @return the table name
     */
    @Override
    protected String getTableName() {
        // Must match the table name given to the insert builder.
        return "user";
    }
}
