package com.welretia.medical.molexplore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/**
 * Photos as the camera leaves them (until the camera is in): solid-colour PNG files, saved by their
 * paths through DataPresenterImpl for a dot or a zone of the current profile's abdomen, oldest first.
 */
public final class Photos {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static DataPresenterImpl data() {
        return DataPresenterImpl_.getInstance_(context());
    }

    /** The front of the abdomen of the current profile. */
    public static ProfileBodyPart abdomen() {
        Profile profile = MolexploreApplication.getCurrentProfile();
        // Runs first so the profile's body parts exist before one is looked up.
        data().getAllProfileBodyParts(profile);
        return data().findProfileBodyPartWithProfileIdAndBodyPartId(profile,
                data().getBodyPartByTypeAndOrientation(BodyPartType.LowerTrunk, OrientationType.Front));
    }

    /** A dot with one photo of each colour; the dot lists them newest (the last colour) first. */
    public static Dot dotWithPhotos(int... colors) throws IOException, InterruptedException {
        Dot dot = new Dot();
        dot.setX(100d);
        dot.setY(100d);
        dot.setSeverityType(SeverityType.Low);
        dot.setProfileBodyPart(abdomen());
        data().saveDot(dot);
        // Saved in argument order, so the first colour is the oldest photo.
        for (int color : colors) {
            DotImage image = new DotImage();
            image.setURI(file(color));
            image.setDot(dot);
            data().saveDotImage(image, null);
            // Keeps saves at least 5 ms apart, so no two photos share a millisecond and their
            // order stays the order of the colours.
            Thread.sleep(5);
        }
        // Read back so the returned dot carries the images just saved.
        return data().getDotById(dot);
    }

    /** The abdomen with one zone photo of each colour. */
    public static ProfileBodyPart zoneWithPhotos(int... colors) throws IOException, InterruptedException {
        ProfileBodyPart zone = abdomen();
        for (int color : colors) {
            ZoneImage image = new ZoneImage();
            image.setURI(file(color));
            image.setProfileBodyPart(zone);
            data().saveZoneImage(image, null);
            Thread.sleep(5);
        }
        // Read back so the returned part carries the zone images just saved.
        return data().getProfileBodyPartById(zone);
    }

    private static String file(int color) throws IOException {
        // Named by colour, e.g. 0xFFFF0000 gives "ffff0000.png"; the same colour twice writes the
        // same file again.
        File file = new File(context().getFilesDir(), Integer.toHexString(color) + ".png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Read back once here, on the main thread: Robolectric's native graphics can abort the JVM
        // ("JniConstants: Class not found") when its first BitmapFactory decode runs on a background thread
        BitmapFactory.decodeFile(file.getPath());
        // The plain path, with no scheme, is what gets stored as the image URI.
        return file.getPath();
    }
}
