/*
 * Serves as the app's single data access point. The constructor opens one writable database,
 * builds a DAO per table on that handle, links the DAOs to one another and wraps each in a proxy.
 * Every public data method then forwards to the matching proxy, so all reads and writes share that
 * one connection. Alarm writes first change the device calendar through util and then the database
 * row, while backup and restore are handed to task objects given the injected backupService. The
 * @Bean fields are filled by DataService_ only after the constructor finishes, so the constructor
 * works without them.
 */
package com.welretia.medical.molexplore.domain.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.domain.dao.AlarmDao;
import com.welretia.medical.molexplore.domain.dao.AnswerDao;
import com.welretia.medical.molexplore.domain.dao.BodyPartDao;
import com.welretia.medical.molexplore.domain.dao.DotDao;
import com.welretia.medical.molexplore.domain.dao.DotImageDao;
import com.welretia.medical.molexplore.domain.dao.ProfileBodyPartDao;
import com.welretia.medical.molexplore.domain.dao.ProfileDao;
import com.welretia.medical.molexplore.domain.dao.ProfileTestInfoDao;
import com.welretia.medical.molexplore.domain.dao.QuestionDao;
import com.welretia.medical.molexplore.domain.dao.UserDao;
import com.welretia.medical.molexplore.domain.dao.ZoneImageDao;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Answer;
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
import com.welretia.medical.molexplore.domain.service.proxy.BodyPartDaoProxy;
import com.welretia.medical.molexplore.domain.service.proxy.DaoProxy;
import com.welretia.medical.molexplore.domain.service.proxy.ProfileBodyPartProxy;
import com.welretia.medical.molexplore.domain.service.proxy.ProfileTestInfoDaoProxy;
import com.welretia.medical.molexplore.domain.service.proxy.UserDaoProxy;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.service.ApiInterface;
import com.welretia.medical.molexplore.service.backup.BackupService;
import com.welretia.medical.molexplore.service.calendar.CalendarService;
import com.welretia.medical.molexplore.task.DoBackupTask;
import com.welretia.medical.molexplore.task.RestoreBackupTask;
import com.welretia.medical.molexplore.ui.activities.BackupActivity;
import com.welretia.medical.molexplore.util.Util;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class DataService implements ApiInterface {

    /**
     * DBOpenHelper uses its own private copies of the name and version. Changing these two values
     * therefore does not change which database is opened or its schema version.
     */
    public static final String DATABASE_NAME = "molexplore.sqlite";
    public static final int DATABASE_VERSION = 10;

    private DBOpenHelper dbOpenHelper;
    /**
     * This handle is opened in the constructor and kept for the singleton's lifetime. Every DAO
     * and proxy below holds this same object.
     */
    private SQLiteDatabase db;

    /**
     * Only the proxies are kept as fields. The DAOs stay reachable through them, as
     * getAlarmsByUser does with getAuditableDao.
     */
    private UserDaoProxy userDaoProxy;
    private DaoProxy<Profile> profileDaoProxy;
    private BodyPartDaoProxy bodyPartDaoProxy;
    private ProfileBodyPartProxy profileBodyPartDaoProxy;
    private DaoProxy<Dot> dotDaoProxy;
    private DaoProxy<DotImage> dotImageDaoProxy;
    private DaoProxy<ZoneImage> zoneImageDaoProxy;
    private DaoProxy<Alarm> alarmDaoProxy;
    private DaoProxy<Question> questionDaoProxy;
    private DaoProxy<Answer> answerDaoProxy;
    private ProfileTestInfoDaoProxy profileTestInfoDaoProxy;

    /**
     * This field is null while the constructor runs. DataService_.init_ assigns it and the two
     * beans below only after super(context) returns, so no constructor step may use them.
     */
    @Bean
    CalendarService calendarService;

    @Bean
    BackupService backupService;

    @Bean
    Util util;

    /**
     * When built by DataService_, this is the application context. It is passed to the calendar
     * calls in the alarm methods.
     */
    private Context context;


    public DataService(Context context) {
        this.context = context;
        this.dbOpenHelper = new DBOpenHelper(context);
        // Opens or creates the file and runs DBOpenHelper.onCreate or onUpgrade right here.
        // Constructing the service therefore does disk work, and it fails with an exception if the
        // database cannot be opened.
        this.db = dbOpenHelper.getWritableDatabase();

        //Create Engine Dao
        UserDao userDao = new UserDao(db);
        // All eleven DAOs are built on the same handle, so they read and write through one
        // connection.
        ProfileDao profileDao = new ProfileDao(db);
        BodyPartDao bodyPartDao = new BodyPartDao(db);
        ProfileBodyPartDao profileBodyPartDao = new ProfileBodyPartDao(db);
        DotDao dotDao = new DotDao(db);
        DotImageDao dotImageDao = new DotImageDao(db);
        ZoneImageDao zoneImageDao = new ZoneImageDao(db);
        AlarmDao alarmDao = new AlarmDao(db);
        QuestionDao questionDao = new QuestionDao(db);
        AnswerDao answerDao = new AnswerDao(db);
        ProfileTestInfoDao profileTestInfoDao = new ProfileTestInfoDao(db);

        //Build dependencies
        userDao.setProfileDao(profileDao);
        // Links go through setters because several pairs point at each other, such as profileDao
        // and userDao or questionDao and answerDao, which constructors alone could not express.
        // Every link must be set before any proxy is used.
        profileDao.setUserDao(userDao);
        profileDao.setProfileBodyPartDao(profileBodyPartDao);
        bodyPartDao.setProfileBodyPartDao(profileBodyPartDao);
        profileBodyPartDao.setDotDao(dotDao);
        profileBodyPartDao.setProfileDao(profileDao);
        profileBodyPartDao.setBodyPartDao(bodyPartDao);
        profileBodyPartDao.setZoneImageDao(zoneImageDao);
        dotDao.setDotImageDao(dotImageDao);
        dotDao.setAlarmDao(alarmDao);
        dotDao.setProfileBodyPartDao(profileBodyPartDao);
        dotImageDao.setDotDao(dotDao);
        zoneImageDao.setProfileBodyPartDao(profileBodyPartDao);
        alarmDao.setDotDao(dotDao);
        questionDao.setAnswerDao(answerDao);
        answerDao.setQuestionDao(questionDao);
        profileDao.setProfileTestInfoDao(profileTestInfoDao);
        profileTestInfoDao.setProfileDao(profileDao);

        //Create DaoProxy
        this.userDaoProxy = new UserDaoProxy(userDao,db);
        // Each proxy receives its DAO and the shared handle. The four typed proxies add the extra
        // lookups used below, such as findByEmail or findAllWithProfileId, while the rest use the
        // generic DaoProxy.
        this.profileDaoProxy = new DaoProxy<>(profileDao, db);
        this.bodyPartDaoProxy = new BodyPartDaoProxy(bodyPartDao, db);
        this.profileBodyPartDaoProxy = new ProfileBodyPartProxy(profileBodyPartDao, db);
        this.dotDaoProxy = new DaoProxy<>(dotDao, db);
        this.dotImageDaoProxy = new DaoProxy<>(dotImageDao, db);
        this.zoneImageDaoProxy = new DaoProxy<>(zoneImageDao, db);
        this.alarmDaoProxy = new DaoProxy<>(alarmDao, db);
        this.questionDaoProxy = new DaoProxy<>(questionDao,db);
        this.answerDaoProxy = new DaoProxy<>(answerDao,db);
        this.profileTestInfoDaoProxy = new ProfileTestInfoDaoProxy(profileTestInfoDao,db);
    }

    public boolean isStarted(){
        // getWritableDatabase returns a database or throws, so an instance that finished
        // construction reports true. Nothing in this class sets db back to null.
        return db!=null;
    }

    public void clearTables(){
        // The helper calls getWritableDatabase again, which hands back the same open database
        // cached by SQLiteOpenHelper. The DAOs therefore keep working on the emptied tables.
        dbOpenHelper.clearTables();
    }

    public void dropTables(){
        // The DAOs keep their handle after this, and nothing here recreates the tables. Later
        // calls may therefore run against tables that no longer exist.
        dbOpenHelper.dropTables();
    }

    @Override
    public MolexploreUser findUserByEmail(String email) {
        return userDaoProxy.findByEmail(email);
    }

    @Override
    public MolexploreUser findUserByUsername(String userName) {
        return userDaoProxy.findByUserName(userName);
    }

    @Override
    public MolexploreUser findUserByEmailAndPassword(String email, String password) {
        return userDaoProxy.findByEmailAndPassword(email, password);
    }

    public void fillDomainInstance(MolexploreUser user) {
        // Java picks among the fillDomainInstance overloads by the argument's declared type, so
        // each entity type reaches its own proxy. Here that is the user proxy, which fills in the
        // objects related to the user.
        userDaoProxy.fillManagingInstances(user);
    }

    @Override
    public List<MolexploreUser> getAllUsers() {
        return userDaoProxy.getAll();
    }

    @Override
    public MolexploreUser getUserById(Long id) {
        // Lookups take a boxed Long, while the delete-by-id methods take a primitive long. Passing
        // a null Long to a delete id overload therefore fails on unboxing at the call site.
        return userDaoProxy.getById(id);
    }

    @Override
    public long saveUser(MolexploreUser user) {
        // Returns the proxy's saveEntity result unchanged. Every save method here does the same,
        // except saveAlarm, which first adds a calendar event.
        return userDaoProxy.saveEntity(user);
    }

    @Override
    public void updateUser(MolexploreUser user) {
        userDaoProxy.updateEntity(user);
    }

    @Override
    public boolean deleteUser(MolexploreUser user) {
        // Reads the id and goes through the id overload, so both delete paths run the same proxy
        // deletion, and user must not be null. Every entity-taking delete overload in this class
        // forwards this way.
        return deleteUser(user.getId());
    }

    @Override
    public boolean deleteUser(long userId) {
        return userDaoProxy.deleteById(userId);
    }

    public void fillDomainInstance(Profile profile) {
        profileDaoProxy.fillManagingInstances(profile);
    }

    public List<Profile> getAllProfiles() {
        return profileDaoProxy.getAll();
    }

    @Override
    public Profile getProfileById(Long id) {
        return profileDaoProxy.getById(id);
    }

    @Override
    public long saveProfile(Profile profile) {
        return profileDaoProxy.saveEntity(profile);
    }

    @Override
    public void updateProfile(Profile profile) {
        profileDaoProxy.updateEntity(profile);
    }

    @Override
    public boolean deleteProfile(Profile profile) {
        return deleteProfile(profile.getId());
    }

    @Override
    public boolean deleteProfile(long profileId) {
        return profileDaoProxy.deleteById(profileId);
    }

    public void fillDomainInstance(BodyPart bodyPart) {
        bodyPartDaoProxy.fillManagingInstances(bodyPart);
    }

    @Override
    public List<BodyPart> getAllBodyParts() {
        return bodyPartDaoProxy.getAll();
    }

    @Override
    public BodyPart getBodyPartById(Long id) {
        return bodyPartDaoProxy.getById(id);
    }

    @Override
    public List<BodyPart> getBodyPartsByType(BodyPartType bodyPartType) {
        // Returns a list, whereas the next method also narrows by orientation and returns a single
        // BodyPart.
        return bodyPartDaoProxy.findWithBodyPartType(bodyPartType);
    }

    @Override
    public BodyPart getBodyPartByTypeAndOrientation(BodyPartType bodyPartType, OrientationType orientationType) {
        return bodyPartDaoProxy.findWithBodyPartTypeAndOrientationType(bodyPartType,orientationType);
    }

    @Override
    public long saveBodyPart(BodyPart bodyPart) {
        return bodyPartDaoProxy.saveEntity(bodyPart);
    }

    @Override
    public void updateBodyPart(BodyPart bodyPart) {
        bodyPartDaoProxy.updateEntity(bodyPart);
    }

    @Override
    public boolean deleteBodyPart(BodyPart bodyPart) {
        return deleteBodyPart(bodyPart.getId());
    }

    @Override
    public boolean deleteBodyPart(long bodyPartId) {
        return bodyPartDaoProxy.deleteById(bodyPartId);
    }

    public void fillDomainInstance(ProfileBodyPart profileBodyPart) {
        profileBodyPartDaoProxy.fillManagingInstances(profileBodyPart);
    }

    @Override
    public List<ProfileBodyPart> getAllProfileBodyParts() {
        return profileBodyPartDaoProxy.getAll();
    }

    @Override
    public ProfileBodyPart findProfileBodyPartWithProfileIdAndBodyPartId(Long profileId, Long bodyPartId) {
        // Both ids must match for a row to be returned. The two methods below filter by only one
        // id and return lists.
        return profileBodyPartDaoProxy.findWithProfileIdAndBodyPartId(profileId, bodyPartId);
    }

    @Override
    public List<ProfileBodyPart> getAllProfileBodyPartsWithProfileId(Long profileId) {
        return profileBodyPartDaoProxy.findAllWithProfileId(profileId);
    }

    @Override
    public List<ProfileBodyPart> getAllProfileBodyPartsWithBodyPartId(Long bodyPartId) {
        return profileBodyPartDaoProxy.findAllWithBodyPart(bodyPartId);
    }

    @Override
    public ProfileBodyPart getProfileBodyPartById(Long id) {
        return profileBodyPartDaoProxy.getById(id);
    }

    @Override
    public long saveProfileBodyPart(ProfileBodyPart profileBodyPart) {
        return profileBodyPartDaoProxy.saveEntity(profileBodyPart);
    }

    @Override
    public void updateProfileBodyPart(ProfileBodyPart profileBodyPart) {
        profileBodyPartDaoProxy.updateEntity(profileBodyPart);
    }

    @Override
    public boolean deleteProfileBodyPart(ProfileBodyPart profileBodyPart) {
        return deleteProfileBodyPart(profileBodyPart.getId());
    }

    @Override
    public boolean deleteProfileBodyPart(long profileBodyPartId) {
        return profileBodyPartDaoProxy.deleteById(profileBodyPartId);
    }

    public void fillDomainInstance(Dot dot) {
        dotDaoProxy.fillManagingInstances(dot);
    }

    @Override
    public List<Dot> getAllDots() {
        return dotDaoProxy.getAll();
    }

    @Override
    public Dot getDotById(Long id) {
        return dotDaoProxy.getById(id);
    }

    @Override
    public long saveDot(Dot dot) {
        return dotDaoProxy.saveEntity(dot);
    }

    @Override
    public void updateDot(Dot dot) {
        dotDaoProxy.updateEntity(dot);
    }

    @Override
    public boolean deleteDot(Dot dot) {
        return deleteDot(dot.getId());
    }

    @Override
    public boolean deleteDot(long dotId) {
        return dotDaoProxy.deleteById(dotId);
    }

    public void fillDomainInstance(DotImage dotImage) {
        dotImageDaoProxy.fillManagingInstances(dotImage);
    }

    @Override
    public List<DotImage> getAllDotImages() {
        return dotImageDaoProxy.getAll();
    }

    @Override
    public DotImage getDotImageById(Long id) {
        return dotImageDaoProxy.getById(id);
    }

    @Override
    public long saveDotImage(DotImage dotImage) {
        return dotImageDaoProxy.saveEntity(dotImage);
    }

    @Override
    public void updateDotImage(DotImage dotImage) {
        dotImageDaoProxy.updateEntity(dotImage);
    }

    @Override
    public boolean deleteDotImage(DotImage dotImage) {
        return deleteDotImage(dotImage.getId());
    }

    @Override
    public boolean deleteDotImage(long dotImageId) {
        return dotImageDaoProxy.deleteById(dotImageId);
    }

    public void fillDomainInstance(ZoneImage zoneImage) {
        zoneImageDaoProxy.fillManagingInstances(zoneImage);
    }

    @Override
    public List<ZoneImage> getAllZoneImages() {
        return zoneImageDaoProxy.getAll();
    }

    @Override
    public ZoneImage getZoneImageById(Long id) {
        return zoneImageDaoProxy.getById(id);
    }

    @Override
    public long saveZoneImage(ZoneImage zoneImage) {
        return zoneImageDaoProxy.saveEntity(zoneImage);
    }

    @Override
    public void updateZoneImage(ZoneImage zoneImage) {
        zoneImageDaoProxy.updateEntity(zoneImage);
    }

    @Override
    public boolean deleteZoneImage(ZoneImage zoneImage) {
        return deleteZoneImage(zoneImage.getId());
    }

    @Override
    public boolean deleteZoneImage(long zoneImageId) {
        return zoneImageDaoProxy.deleteById(zoneImageId);
    }

    @Override
    public void fillDomainInstance(Alarm alarm) {
        alarmDaoProxy.fillManagingInstances(alarm);
    }

    @Override
    public List<Alarm> getAllAlarms() {
        return alarmDaoProxy.getAll();
    }

    @Override
    public Alarm getAlarmById(Long id) {
        return alarmDaoProxy.getById(id);
    }

    @Override
    public long saveAlarm(Alarm alarm, Date alarmTime, String description) {
        // The calendar event is written before the row, and alarmTime and description are passed
        // only to util.addCalendarEvent. If saveEntity then throws, the calendar event has already
        // been added.
        util.addCalendarEvent(alarm, alarmTime, context, description);
        return alarmDaoProxy.saveEntity(alarm);
    }

    @Override
    public void updateAlarm(Alarm alarm) {
        // Uses the same order as saveAlarm: the calendar is updated before the row.
        util.updateCalendarEvent(alarm, context);
        alarmDaoProxy.updateEntity(alarm);
    }

    @Override
    public boolean deleteAlarm(Alarm alarm) {
        return deleteAlarm(alarm.getId());
    }

    @Override
    public boolean deleteAlarm(long alarmId) {
        // The calendar event is removed by alarm id first, whatever the database result. It is
        // gone even when deleteById then returns false.
        util.deleteCalendarEvent(alarmId, context);
        return alarmDaoProxy.deleteById(alarmId);
    }

    @Override
    public long saveQuestion(Question question) {
        // Questions and answers have no entity-taking delete or fillDomainInstance overload here,
        // so deletion goes by id only.
        return questionDaoProxy.saveEntity(question);
    }

    @Override
    public void updateQuestion(Question question) {
        questionDaoProxy.updateEntity(question);
    }

    @Override
    public boolean deleteQuestion(Long id) {
        return questionDaoProxy.deleteById(id);
    }

    @Override
    public long saveAnswer(Answer answer) {
        return answerDaoProxy.saveEntity(answer);
    }

    @Override
    public void updateAnswer(Answer answer) {
        answerDaoProxy.updateEntity(answer);
    }

    @Override
    public boolean deleteAnswer(Long id) {
        return answerDaoProxy.deleteById(id);
    }

    @Override
    public List<Question> getAllQuestions() {
        return questionDaoProxy.getAll();
    }

    @Override
    public List<Answer> getAllAnswers() {
        return answerDaoProxy.getAll();
    }

    @Override
    public long saveProfileTestInfo(ProfileTestInfo profileTestInfo) {
        return profileTestInfoDaoProxy.saveEntity(profileTestInfo);
    }

    @Override
    public void updateProfileTestInfo(ProfileTestInfo profileTestInfo) {
        profileTestInfoDaoProxy.updateEntity(profileTestInfo);
    }

    @Override
    public boolean deleteProfileTestInfo(Long id) {
        return profileTestInfoDaoProxy.deleteById(id);
    }

    @Override
    public List<ProfileTestInfo> getAllProfilesTestInfo() {
        return profileTestInfoDaoProxy.getAll();
    }

    @Override
    public List<ProfileTestInfo> getProfileTestInfoByProfileId(Long profileId) {
        // Filters by profile id inside ProfileTestInfoDaoProxy. The unfiltered list comes from
        // getAllProfilesTestInfo above.
        return profileTestInfoDaoProxy.findAllWithProfileId(profileId);
    }

    @Override
    public void doBackup(BackupActivity context) {
        // A fresh task is built on each call and given the injected backupService and the calling
        // activity before execute starts it. The method returns as soon as execute does.
        DoBackupTask task = new DoBackupTask();
        task.setBackupService(backupService);
        task.setContext(context);
        task.execute();
    }

    @Override
    public void doRestore(boolean doPreRestoreBackup, String restoreFileName, BackupActivity context) {
        // The optional pre-restore backup is only started through doBackup and is not awaited
        // here. Whether it ends before the restore task begins depends on how the two tasks
        // execute.
        if (doPreRestoreBackup){
            doBackup(context);
        }
        RestoreBackupTask task = new RestoreBackupTask();
        task.setBackupService(backupService);
        task.setContext(context);
        // The file name reaches the task only as the execute argument.
        task.execute(restoreFileName);
    }

    /**
     * Only the alarms on the dots of this user's profiles are returned.
     */
    @Override
    public List<Alarm> getAlarmsByUser(Long userId) {
        // The generic DaoProxy<Alarm> has no user query, so this reaches past it to its DAO. The
        // cast holds because alarmDaoProxy was built around alarmDao in the constructor.
        return ((AlarmDao) alarmDaoProxy.getAuditableDao()).findAllWithUserId(userId);
    }

    public void fillDomainInstance(ProfileTestInfo profileTestInfo) {
        // Fills the related objects of a ProfileTestInfo through the typed proxy, like the other
        // fillDomainInstance overloads.
        profileTestInfoDaoProxy.fillManagingInstances(profileTestInfo);
    }

}
