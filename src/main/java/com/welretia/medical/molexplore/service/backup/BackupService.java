/*
 * Builds and restores encrypted backups of the app database and the current profile's photos on
 * external storage. The database is copied into backups/dbbk and the photos are zipped into
 * backups/imagesbk. Both are then packed into one zip under backups and encrypted with a key made
 * from the current user's email and password, and restoreData reverses those steps. Public methods
 * return file paths so one step's result can feed the next, with "" meaning a step produced
 * nothing.
 */
package com.welretia.medical.molexplore.service.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.androidannotations.annotations.EBean;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.time.FastDateFormat;

@EBean(scope = EBean.Scope.Singleton)
public class BackupService {

    private final static String MOLEXPLORE_FOLDER = "molexplore";
    private final static String MOLESPLORE_IMAGES_FOLDER = "images";
    private final static String BACKUP_FOLDER = "backups";
    private final static String DB_BACKUP_FOLDER = "dbbk";
    private final static String IMAGES_BACKUP_FOLDER = "imagesbk";
    private final static  String DOWNLOAD = "Download";
    private final static String ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath();
    /**
     * Set in the constructor: the app folder and its images subfolder, and the backups folder with
     * its database and photo subfolders, all under ROOT_FOLDER.
     */
    private String MOLEXPLORE_PATH;
    private String BK_PATH;
    private String DB_BACKUP_PATH;
    private String IMAGES_BACKUP_PATH;
    private String MOLEXPLORE_IMAGES_PATH;

    Context context;

    public BackupService(Context context){
        this.context = context;
        MOLEXPLORE_PATH = FilenameUtils
                .concat(ROOT_FOLDER, MOLEXPLORE_FOLDER);
        BK_PATH = FilenameUtils
                .concat(ROOT_FOLDER, BACKUP_FOLDER);
        DB_BACKUP_PATH = FilenameUtils.concat(BK_PATH, DB_BACKUP_FOLDER);
        IMAGES_BACKUP_PATH = FilenameUtils
                .concat(BK_PATH, IMAGES_BACKUP_FOLDER);
        MOLEXPLORE_IMAGES_PATH = FilenameUtils
                .concat(MOLEXPLORE_PATH, MOLESPLORE_IMAGES_FOLDER);

    }

    public String getBK_PATH(){
        return BK_PATH;
    }

    /**
     * Returns true if the folder already exists or was just made. mkdir creates only the last
     * level, which is why callers check BK_PATH before its subfolders.
     */
    private boolean checkBackupsDirCreated(String dirPath){
        File backupDir = new File(dirPath);
        if(!backupDir.exists()) {
            return backupDir.mkdir();
         }
        return  true;
    }

    /**
     * Decrypts the .mol file into a .zip alongside it, unpacks it, then restores each entry:
     * nested .zip files as photos, anything else as the database. Returns false when any step
     * fails. The decrypted zip and its unpacked entries are deleted in either case.
     */
    public boolean restoreData(String encrDBpath){
        // Every ".mol" in the path is replaced, so the zip is written beside the encrypted file
        // with the same base name.
        String decryptedBackZipPath = encrDBpath.replace(".mol", ".zip");
        List<String> backZippedFilesDirPaths = null;
        // The decryption key is the current user's email followed by the password, the same key
        // encryptFile uses, so it must match the credentials of the user who created the backup.
        MolexploreUser user = MolexploreApplication.getCurrentMolexploreUser();
        try {
            Util.decrypt(user.getEmail()+user.getPassword(), new File(encrDBpath),
                    new File(decryptedBackZipPath));
            backZippedFilesDirPaths = decompressBackupFile(decryptedBackZipPath);
            if (backZippedFilesDirPaths != null && !backZippedFilesDirPaths.isEmpty()) {
                for (String backFilePath : backZippedFilesDirPaths) {
                    // This matches the layout createFullZipBackup writes: the photo archive's name
                    // ends in "photos.zip", while the database copy's name has no ".zip" and is
                    // restored as the database.
                    if (backFilePath.contains(".zip")) {
                        decompressPhotosFile(backFilePath);
                    } else if (!importDB(backFilePath)) {
                        return false;
                    }
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after the returns too, so the decrypted zip and every unpacked entry are
            // removed on success and failure alike; the .mol file itself is kept.
            new File(decryptedBackZipPath).delete();
            if (backZippedFilesDirPaths != null) {
                for (String backFilePath : backZippedFilesDirPaths) {
                    new File(backFilePath).delete();
                }
            }
        }
    }

    /**
     * This method is called after backup file (zipped file) was
     * decrypted in order to save it's data to folders. On a failure the entries unpacked so far
     * are deleted and the error is thrown.
     */
    private List<String> decompressBackupFile(String zipFile) throws IOException {
        // Entries are written into the folder that holds the zip, each under its own entry name,
        // and their paths are returned in archive order.
        File backFile = new File(zipFile);
        String backZipFolder = backFile.getParent();
        List<String> zippedFilesDirPathList = new ArrayList<>();
        byte[] buffer = new byte[1024];
        try{
            File folder = new File(backZipFolder);
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = zis.getNextEntry();
            while(ze!=null){
                String fileName = ze.getName();
                File newFile = resolveZipEntry(folder, fileName);
                // The path is recorded before writing so a half-written file is also deleted if
                // the copy fails.
                zippedFilesDirPathList.add(newFile.getPath());
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                ze = zis.getNextEntry();
            }
            return zippedFilesDirPathList;
        }catch(IOException ex){
            // When this throws, the list never reaches restoreData, so this loop is the only
            // cleanup of the entries unpacked so far.
            for (String path : zippedFilesDirPathList) {
                new File(path).delete();
            }
            throw ex;
        }
    }


    /**
     * Builds the target file for an entry and rejects names that resolve outside the folder. With
     * folder /a/b, the entry "../c" canonicalises to /a/c, lacks the /a/b/ prefix and throws. The
     * added trailing separator stops a sibling such as /a/bc from passing the prefix test.
     */
    private File resolveZipEntry(File folder, String entryName) throws IOException {
        File newFile = new File(folder + File.separator + entryName);
        String basePath = folder.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!newFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryName);
        }
        return newFile;
    }

    /**
     * Unpacks the photo archive straight into the app's images folder, overwriting files with the
     * same names. Unlike decompressBackupFile, it records no paths, so nothing is removed on
     * failure.
     */
    private void decompressPhotosFile(String photosZipPath) throws IOException {
        byte[] buffer = new byte[1024];
        try{
            File folder = new File(MOLEXPLORE_IMAGES_PATH);
            ZipInputStream zis =
                    new ZipInputStream(new FileInputStream(photosZipPath));
            ZipEntry ze = zis.getNextEntry();
            while(ze!=null){

                String fileName = ze.getName();
                File newFile = resolveZipEntry(folder, fileName);

                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                ze = zis.getNextEntry();
            }
        }catch(IOException ex){
            throw ex;
        }
    }

    public String exportDB(){
        // Stays "" only when a backup folder cannot be made; once the folders exist, the path is
        // returned even if the copy below fails.
        String dbDirPath = "";
        if(checkBackupsDirCreated(BK_PATH)
                && checkBackupsDirCreated(DB_BACKUP_PATH)){
            // Day, month and year as eight digits, so a second export on the same day targets the
            // same file name and overwrites it.
            String timeStamp = FastDateFormat.getInstance("ddMMyyyy").format(System.currentTimeMillis());
            File currentDB = context.getDatabasePath("molexplore.sqlite");
            String backup = "molexplore.sqlite"+timeStamp;
            dbDirPath = DB_BACKUP_PATH + "/" + backup;
            File backupDB = new File(dbDirPath);
            try {
                if(!backupDB.exists()) {
                    backupDB.createNewFile();
                }
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dbDirPath;
    }

    /**
     * Overwrites the app's database file with the given copy, truncating it first through
     * FileOutputStream. Returns false if either file cannot be opened or the copy throws.
     */
    private boolean importDB(String srcDBPath) {
        File backupDB = new File(srcDBPath);
        File restoreDB = context.getDatabasePath("molexplore.sqlite");
        try {
            FileChannel src = new FileInputStream(backupDB).getChannel();
            FileChannel dst = new FileOutputStream(restoreDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Zips every dot image and zone image of the current profile into a timestamped file under
     * backups/imagesbk and returns that path.
     */
    public String compressProfilePhotos(){
        if(checkBackupsDirCreated(BK_PATH)
                && checkBackupsDirCreated(IMAGES_BACKUP_PATH)) {
            String timeStamp = FastDateFormat.getInstance("ddMMyyyy").format(System.currentTimeMillis());
            String photoZipBackupFilePath = IMAGES_BACKUP_PATH + File.separator + (timeStamp + "photos.zip");
            Profile currentUserProfile = MolexploreApplication.getCurrentProfile();
            if(currentUserProfile != null)  {
                List<String> photoFilePathList = new ArrayList<>();
                for (ProfileBodyPart profileBodyPart : currentUserProfile.getProfileBodyParts()) {
                    for (Dot dot : profileBodyPart.getDots()) {
                        for (Image image : dot.getImages()) {
                            photoFilePathList.add(image.getURI());
                        }
                    }
                    for (Image image : profileBodyPart.getZoneImages()) {
                        photoFilePathList.add(image.getURI());
                    }
                }
                try {
                    FileOutputStream fos = new FileOutputStream(photoZipBackupFilePath);
                    ZipOutputStream zos = new ZipOutputStream(fos);
                    byte[] buffer = new byte[128];
                    File file;
                    ZipEntry ze;
                    FileInputStream fis;
                    Uri uri;
                    for (String photoUri : photoFilePathList) {
                        // Stored values are URIs, so only their path part is used; entries that
                        // are not an existing regular file are skipped.
                        uri = Uri.parse(photoUri);
                        file = new File(uri.getPath());
                        if (file.exists() && !file.isDirectory()) {
                            // Entries carry only the file name, with no folders, which is the form
                            // decompressPhotosFile unpacks into the images folder.
                            ze = new ZipEntry(file.getName());
                            fis = new FileInputStream(file);
                            zos.putNextEntry(ze);
                            int length;
                            while ((length = fis.read(buffer)) != -1) {
                                zos.write(buffer, 0, length);
                            }
                            zos.closeEntry();
                            fis.close();
                        }
                    }
                    zos.close();
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }else {
                // With no current profile nothing is written, but the error is only logged and the
                // zip path is still returned below.
                try {
                    throw new Exception("CurrentProfileNullException");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            return photoZipBackupFilePath;
        }
        return "";
    }

    /**
     * Packs the photo archive and the database copy into one timestamped zip in the backups
     * folder, each as an entry named after its file. Returns the zip's path, or "" on an I/O
     * failure.
     */
    public String createFullZipBackup(String photosZipPath, String databaseBackupPath){
        String timeStamp = FastDateFormat.getInstance("ddMMyyyy").format(System.currentTimeMillis());
        String zipBackFilePath = BK_PATH + File.separator + "molexplorebk" + timeStamp + ".zip";
        try {
            FileOutputStream fos = new FileOutputStream(zipBackFilePath);
            ZipOutputStream zos = new ZipOutputStream(fos);
            addZipEntry(photosZipPath, zos);
            addZipEntry(databaseBackupPath, zos);
            zos.close();
            fos.close();
            return zipBackFilePath;
        }catch (IOException ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Errors here are logged and swallowed, so a missing input file leaves the combined zip
     * without that entry instead of failing createFullZipBackup.
     */
    private void addZipEntry(String filePath, ZipOutputStream zos){
        try {
            byte[] buffer = new byte[128];
            File file = new File(filePath);
            ZipEntry ze = new ZipEntry(file.getName());
            FileInputStream fis = new FileInputStream(file);
            zos.putNextEntry(ze);
            int length;
            while ((length = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }
            zos.closeEntry();
            fis.close();
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Encrypts the file with the current user's email and password as key, the counterpart of the
     * decryption in restoreData. Returns the target path, or "" if encryption throws.
     */
    public String encryptFile(String filePath, final String encryptedFilePath){
        MolexploreUser user = MolexploreApplication.getCurrentMolexploreUser();
        try {
            Util.encrypt(user.getEmail()+user.getPassword(), new File(filePath),
                    new File(encryptedFilePath));
            return encryptedFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
