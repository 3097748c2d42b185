/*
 * Tests the dialog that the camera of a dot shows when the photo folder has reached its size
 * limit. Setup saves one 10-byte file and records the folder size. openTheCamera stores that size
 * as folderLimit, with hasLimit on or off, clears earlier dialogs, builds the camera activity and
 * returns the latest alert dialog, or null if none appeared. Its positive button doubles the
 * limit. Its neutral button opens the limitDialog fragment, whose seekbar and folder_tb toggle
 * take effect through change_limit.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.welretia.medical.molexplore.DeviceCamera;
import com.welretia.medical.molexplore.Photos;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.service.media.MediaService_;
import com.welretia.medical.molexplore.ui.activities.CameraActivity;
import com.welretia.medical.molexplore.ui.activities.CameraActivity_;
import com.welretia.medical.molexplore.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The photo folder's size limit, as the camera of a dot asks for it when the folder has reached it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class FolderLimitDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the hasLimit and folderLimit keys that the tests write and check.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Bytes in the media folder as Util measures them; stored as the limit, so the camera opens
     * exactly at it.
     */
    private long folderSize;
    private CameraActivity screen;

    /** The app opened, with a limit (or "no limit") at the folder's size. */
    @Before
    public void fillTheFolder() throws Exception {
        Session.reset(true);
        MolexploreApplication.setCurrentProfile(Session.storeUser("ana@example.org", "secret", "Ana").getProfiles().get(0));
        DeviceCamera.install(Color.BLUE);
        Session.startMain();
        MediaService media = MediaService_.getInstance_(app);
        media.saveFile(new byte[10]);
        folderSize = Util.getFolderSizeInBytes(media.getFileFolder());
    }

    private AlertDialog openTheCamera(boolean hasLimit) throws Exception {
        // commit writes synchronously, so both values are stored before the activity is built.
        prefs.edit().putBoolean("hasLimit", hasLimit).putLong("folderLimit", folderSize).commit();
        // Cleared so getLatestDialog cannot return a dialog from an earlier open in the same test;
        // the no-limit test relies on getting null.
        ShadowDialog.reset();
        Intent intent = new Intent(app, CameraActivity_.class);
        intent.putExtra("dot", Photos.dotWithPhotos());
        intent.putExtra("fragment", "openCamera");
        screen = Robolectric.buildActivity(CameraActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles first so the fragment the neutral button shows has been added, then returns its view.
     */
    private View limitDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getFragmentManager().findFragmentByTag("limitDialog").getView();
    }

    @Test
    public void atTheLimitYesDoublesIt() throws Exception {
        openTheCamera(true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The limit was folderSize, so Yes must store twice that.
        assertEquals(2 * folderSize, prefs.getLong("folderLimit", 0));
    }

    @Test
    public void theLimitSetUntouchedIsKept() throws Exception {
        openTheCamera(true).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Confirming without touching the bar must keep both the stored limit and hasLimit.
        limitDialog().findViewById(R.id.change_limit).performClick();
        assertEquals(folderSize, prefs.getLong("folderLimit", 0));
        assertTrue(prefs.getBoolean("hasLimit", false));
    }

    @Test
    public void theBarStartsAtTheStoredLimit() throws Exception {
        MediaService media = MediaService_.getInstance_(app);
        // 3 << 20 is 3,145,728 bytes, so with the 10-byte file the folder holds just over 3 MB,
        // which becomes the stored limit.
        media.saveFile(new byte[3 << 20]);
        folderSize = Util.getFolderSizeInBytes(media.getFileFolder());
        openTheCamera(true).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        View dialog = limitDialog();
        SeekBar bar = dialog.findViewById(R.id.folder_seekbar);
        // One step up from the stored 3 MB
        bar.setProgress(bar.getProgress() + 1);
        dialog.findViewById(R.id.change_limit).performClick();
        // 4 << 20 is 4,194,304: one step from 3 MB gives 4 MB, so the bar moves in 1 MB steps.
        assertEquals(4 << 20, prefs.getLong("folderLimit", 0));
    }

    @Test
    public void noLimitStaysOnTheNextOpen() throws Exception {
        openTheCamera(true).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        View dialog = limitDialog();
        // folder_tb switches to no limit; confirming must store hasLimit false.
        dialog.findViewById(R.id.folder_tb).performClick();
        dialog.findViewById(R.id.change_limit).performClick();
        assertFalse(prefs.getBoolean("hasLimit", true));

        // With hasLimit false the camera must show no dialog at all, and the flag must stay false.
        assertNull(openTheCamera(false));
        assertFalse(prefs.getBoolean("hasLimit", true));
    }
}
