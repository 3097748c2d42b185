/*
 * Checks backup and restore from the backup screen. A user, profile, dot and dot photo are saved,
 * a backup is made, and the dot and photo are then deleted and restored. A truncated archive,
 * encrypted like a backup, must fail to restore, and restoring with nothing selected only asks for
 * a file. setUp points both Robolectric external-storage directories at the parent of the backup
 * path. await() polls a condition while draining the main looper. restore() also asserts that only
 * the backup file remains in its folder afterwards.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.welretia.medical.molexplore.Beans;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.service.backup.BackupService_;
import com.welretia.medical.molexplore.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DataPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        Beans.reset();
        presenter = DataPresenterImpl_.getInstance_(app);
        // One external storage, as on a device; BackupService fixes its root when first loaded,
        // possibly in an earlier test.
        File root = new File(BackupService_.getInstance_(app).getBK_PATH()).getParentFile();
        // The folder must exist before it is registered as external storage.
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, so about 10 s before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs posted main-thread work, such as showing toasts, between checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Today's backup, as the backup screen names it. */
    private File backupFile() {
        // ddMMyyyy gives eight digits, day first, so only a backup made on the current day
        // matches.
        return new File(BackupService_.getInstance_(app).getBK_PATH(), "molexplorebk" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".mol");
    }

    /** Picks the one backup listed and restores it. */
    private void restore(int toast) throws InterruptedException {
        BackupActivity_ restore = Robolectric.buildActivity(BackupActivity_.class).setup().get();
        ListView files = restore.findViewById(R.id.files);
        // The listing must hold exactly one backup, so position 0 is the file this test wrote.
        assertEquals(1, files.getAdapter().getCount());
        // Selects the first entry without a view; the last two arguments are the position and the
        // id.
        files.performItemClick(null, 0, 0);
        restore.findViewById(R.id.restaurarCopia).performClick();
        await(() -> app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing decrypted is left beside the backup
        assertArrayEquals(new String[]{backupFile().getName()}, backupFile().getParentFile().list((dir, name) -> new File(dir, name).isFile()));
    }

    @Test
    public void aBackupOfTheProfileAndItsPhotosIsRestored() throws Exception {
        MolexploreUser user = new MolexploreUser();
        user.setName("Ana");
        user.setEmail("ana@example.org");
        user.setUsername("ana");
        user.setPassword("secret");
        user.setAcceptanceDate(new Date());
        user.setState(StateType.Created);
        // The saved user, as returned by the presenter, becomes the current user, and the profile
        // below is linked to it.
        MolexploreApplication.setCurrentMolexploreUser(presenter.saveUser(user));
        Profile profile = new Profile(null, "Ana", "Diaz", "ana@example.org", new Date(0), GenderType.Female, "ana", null);
        profile.setMolexploreUser(user);
        profile.setState(StateType.Created);
        MolexploreApplication.setCurrentProfile(presenter.saveProfile(profile));
        // Saving the profile is expected to have created its body parts; the first one carries the
        // dot.
        ProfileBodyPart zone = (ProfileBodyPart) presenter.getAllProfileBodyParts(profile).get(0);
        Dot dot = new Dot(null, 0.5, 0.5, SeverityType.Medium);
        dot.setProfileBodyPart(zone);
        dot.setState(StateType.Created);
        presenter.saveDot(dot);
        File photo = new File(Environment.getExternalStorageDirectory(), "molexplore/images/dot1.jpg");
        photo.getParentFile().mkdirs();
        // Three bytes are enough, since the test only checks that the file comes back.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        DotImage image = new DotImage();
        image.setURI(photo.getPath());
        image.setDot(dot);
        image.setState(StateType.Created);
        presenter.saveDotImage(image, null);

        BackupActivity_ backup = Robolectric.buildActivity(BackupActivity_.class).setup().get();
        backup.findViewById(R.id.realizarCopia).performClick();
        // Making the backup ends by starting an activity, which is expected to be a share chooser.
        await(() -> shadowOf(backup).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(backup).getNextStartedActivity().getAction());

        // The dot and its photo are removed so that only the restore can bring them back.
        presenter.deleteDot(dot);
        photo.delete();
        restore(R.string.backup_restored);

        // The restored dot keeps its old id.
        assertNotNull(presenter.getDotById(dot.getId()));
        assertTrue(photo.exists());
    }

    @Test
    public void aBackupCutShortIsNotRestored() throws Exception {
        MolexploreUser user = new MolexploreUser();
        user.setEmail("ana@example.org");
        user.setPassword("secret");
        MolexploreApplication.setCurrentMolexploreUser(user);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("molexplore.sqlite01012024"));
            byte[] database = new byte[4096];
            // A fixed seed makes the database bytes the same on every run.
            new Random(1).nextBytes(database);
            out.write(database);
        }
        File plain = File.createTempFile("backup", ".zip");
        // Keeping only the first half of the bytes cuts the archive short, so it cannot be read in
        // full.
        Files.write(plain.toPath(), Arrays.copyOf(zip.toByteArray(), zip.size() / 2));
        backupFile().getParentFile().mkdirs();
        // The key is the current user's email followed by the password. Decryption is expected to
        // succeed, so the failure comes from the truncated zip.
        Util.encrypt("ana@example.orgsecret", plain, backupFile());

        // restore() also checks that the failed attempt leaves nothing decrypted beside the
        // backup.
        restore(R.string.backup_not_restored);
    }

    @Test
    public void restoringWithNoBackupChosenOnlyAsksForOne() {
        BackupActivity_ backup = Robolectric.buildActivity(BackupActivity_.class).setup().get();
        backup.findViewById(R.id.restaurarCopia).performClick();
        assertEquals(app.getString(R.string.select_file), ShadowToast.getTextOfLatestToast());
        // With no file picked, the screen starts no activity.
        assertNull(shadowOf(backup).getNextStartedActivity());
    }
}
