/*
 * Stores image files in an "images" folder inside a "molexplore" folder at the root of external
 * storage. initialize creates the folders and a .nomedia marker when the images folder is missing.
 * saveFile writes bytes to a new, uniquely named .png file and returns its file URI, which
 * loadFile and deleteFile accept back. All paths are fixed when the object is built.
 */
package com.welretia.medical.molexplore.service.media;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.androidannotations.annotations.EBean;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

@EBean(scope = EBean.Scope.Singleton)
public class MediaService {

    /**
     * Read once, when the class is loaded.
     */
    private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getPath();
    private static final String MOLEXPLORE_FOLDER = "molexplore";
    private static final String MOLESPLORE_IMAGES_FOLDER = "images";
    private final String MOLEXPLORE_PATH;
    private final String MOLEXPLORE_IMAGES_PATH;
    private final Context context;

    public MediaService(Context context) {
        this.context = context;
        MOLEXPLORE_PATH = FilenameUtils.concat(ROOT_FOLDER, MOLEXPLORE_FOLDER);
        MOLEXPLORE_IMAGES_PATH = FilenameUtils.concat(MOLEXPLORE_PATH, MOLESPLORE_IMAGES_FOLDER);
    }

    public void initialize() throws IOException {
        File file = new File(MOLEXPLORE_IMAGES_PATH);
        if (!file.exists()) {
            // The .nomedia marker is created only when the images folder did not exist. Media
            // scanners skip folders that contain this marker.
            file.mkdirs();
            createNoMediafile();
        }
    }

    private void createNoMediafile() throws IOException {
        File file = new File(FilenameUtils.concat(MOLEXPLORE_PATH, ".nomedia"));
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    public File createFile() {
        // Only builds the path; nothing is written to disk here.
        return new File(FilenameUtils.concat(MOLEXPLORE_IMAGES_PATH, generateFilename()));
    }

    public File getFileFolder() {
        return new File(MOLEXPLORE_IMAGES_PATH);
    }

    public Uri saveFile(byte[] data) throws IOException {
        File file = createFile();
        // Commons IO creates any missing parent folders before writing.
        FileUtils.writeByteArrayToFile(file, data);
        return Uri.fromFile(file);
    }

    public void deleteFile(Uri uri) throws IOException {
        // The URI's path is used directly as a file path, so it works with file URIs such as those
        // saveFile returns.
        File file = new File(uri.getPath());
        if (file.exists()) {
            // forceDelete throws IOException if the file cannot be deleted.
            FileUtils.forceDelete(file);
        }
    }

    private String generateFilename() {
        // A UUID plus the current milliseconds makes names unique, in the form
        // "<uuid>_<millis>.png".
        return UUID.randomUUID().toString() + "_" + new Date().getTime() + ".png";
    }

    public byte[] loadFile(Uri imageUri) throws IOException {
        File file = new File(imageUri.getPath());
        if (file.exists()) {
            return FileUtils.readFileToByteArray(file);
        }
        // A missing file gives null, not an empty array.
        return null;
    }
}
