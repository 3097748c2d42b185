/*
 * Screen that captures skin photos for a dot or a body-part zone, saves each one locally and
 * uploads it, and warns when the media folder reaches a stored size limit. After the views are
 * bound, setupViews asks for camera permission. Once permission is held, initViews reads the
 * intent extras, places a CameraManagerFragment and a FooterCameraFragment that point at each
 * other, and checks the folder size. The camera fragment calls pictureTaken, which writes the
 * cropped image and passes it to SaveImageAsyncTask. After the upload, updateFooter refreshes the
 * image strip.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.ui.fragment.camera.CameraManagerFragment;
import com.welretia.medical.molexplore.ui.fragment.camera.CameraManagerFragment_;
import com.welretia.medical.molexplore.ui.fragment.camera.FooterCameraFragment;
import com.welretia.medical.molexplore.ui.fragment.camera.FooterCameraFragment_;
import com.welretia.medical.molexplore.ui.fragment.camera.ICameraFragment;
import com.welretia.medical.molexplore.ui.fragment.dialogs.FolderLimitDialog_;
import com.welretia.medical.molexplore.util.Util;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_camera)
public class CameraActivity extends BaseActivityWithTransitions implements ICameraFragment.Listener {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.footer_camera_container)
    LinearLayout cameraFooter;
    @ViewById(R.id.camera_container)
    LinearLayout cameraContainer;
    @Bean
    MediaService mediaService;
    @Bean
    DataPresenterImpl dataService;


    private GoogleApiClient client;
    /**
     * Set when camera permission is granted from the request dialog, so the next onResume runs
     * initViews once and then clears it.
     */
    private boolean initFlag;
    FooterCameraFragment footerFragment;
    CameraManagerFragment cameraManagerFragment;

    /**
     * Set from the intent in initViews; when it is null, profileBodyPart is the target, so
     * pictures, drops and footer refreshes use zone images instead.
     */
    Dot dot;
    ProfileBodyPart profileBodyPart;
    /**
     * Selects the mode: "openDot" and "openCamera" save DotImage records and "contextualPhoto"
     * saves ZoneImage records. pictureTaken reads it again.
     */
    String fragmentArgument;
    /**
     * True between onResume and onPause; read through isActive.
     */
    private boolean active = false;

    SharedPreferences preferences;

    @ViewById(R.id.image_view_camera_with_alpha)
    ImageView imageViewWithAlpha;

    @ViewById(R.id.camera_relative_container)
    RelativeLayout cameraRelativeContainer;

    /**
     * Byte counts: the current size of the media folder, the free space on the device, and the
     * size at which the limit dialog appears.
     */
    long actualFolderSize;
    long deviceFreeSpace;
    long folderLimit;

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it already exists when onStart connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Runs after a grant arrives from the permission dialog; when permission was already held,
        // checkPermissions has already called initViews directly.
        if (initFlag) {
            initViews();
            initFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;

    }

    @Override
    public void onBackPressed() {
        Log.d("something", "this");
        Intent login = new Intent(getApplicationContext(), MainActivity_.class);
        // With CLEAR_TOP, an existing MainActivity_ in the task is brought forward and the
        // activities above it, this one included, are closed; super.onBackPressed is not called.
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @AfterViews
    public void setupViews() {
        // Runs once the views are bound. initViews needs camera permission, so it is reached only
        // through checkPermissions or onResume.
        checkPermissions();
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();

        // Presence of the key, not its value, marks whether a limit was ever stored. On the first
        // run a limit is set, at the current free space.
        boolean hasLimit = preferences.contains("hasLimit");
        actualFolderSize = Util.getFolderSizeInBytes(mediaService.getFileFolder());
        deviceFreeSpace = Util.getFreeSpaceInBytes();
        // Defaults to the current free space. Example: with 3,000,000,000 free bytes and no stored
        // limit, both the field and the stored "folderLimit" become 3,000,000,000.
        folderLimit = deviceFreeSpace;

        SharedPreferences.Editor editor = preferences.edit();
        if (!hasLimit) {
            // This apply writes only the limit; the boolean put on the next line is committed by
            // the apply after the if.
            editor.putLong("folderLimit", folderLimit).apply();
            editor.putBoolean("hasLimit", true);
        }else {
            // A stored limit wins over free space. The limit is only enforced when "hasLimit"
            // reads true below; a "no limit" choice stays.
            folderLimit = preferences.getLong("folderLimit",folderLimit);
        }
        editor.apply();

        Dot dot = null;

        // Reread as a boolean. apply updates the in-memory preferences at once, so a first run
        // reads true here, while a "no limit" choice stored by the dialog reads false.
        hasLimit = preferences.getBoolean("hasLimit",false);

        if (intent.hasExtra("dot")) {
            dot = intent.getParcelableExtra("dot");
        }

        fragmentArgument = intent.getStringExtra("fragment");

        ProfileBodyPart profileBodyPart = intent.getParcelableExtra("profileBodyPart");

        this.dot = dot;
        this.profileBodyPart = profileBodyPart;


        // Fragments are placed only when there is both a target and a mode. Otherwise the camera
        // container stays empty, though the toolbar and drag listener are still set up.
        if ((dot != null || profileBodyPart != null) && fragmentArgument != null) {
            // The camera fragment and the footer keep references to each other; pictureTaken, the
            // drop handler and updateFooter rely on these fragments being set here.
            cameraManagerFragment = new CameraManagerFragment_();
            cameraManagerFragment.setListener(this);
            setCurrentFragment(cameraManagerFragment);

            // The three modes differ only in the footer's arguments: the two dot modes pass the
            // dot under "dot", and contextualPhoto passes the profileBodyPart. An unknown mode
            // adds the camera fragment but no footer.
            switch (fragmentArgument) {
                case "openDot":
                    Bundle dotBundle = new Bundle();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    dotBundle.putParcelable("dot", dot);
                    footerFragment = new FooterCameraFragment_();
                    footerFragment.setArguments(dotBundle);
                    footerFragment.setCameraFragment(cameraManagerFragment);
                    cameraManagerFragment.setFooterFragment(footerFragment);
                    fragmentManager.beginTransaction().replace(R.id.footer_camera_container, footerFragment).commit();
                    break;
                case "openCamera":
                    FragmentManager fragmentManager2 = getSupportFragmentManager();
                    dotBundle = new Bundle();
                    dotBundle.putParcelable("dot", dot);
                    footerFragment = new FooterCameraFragment_();
                    footerFragment.setArguments(dotBundle);
                    footerFragment.setCameraFragment(cameraManagerFragment);
                    cameraManagerFragment.setFooterFragment(footerFragment);
                    fragmentManager2.beginTransaction().replace(R.id.footer_camera_container, footerFragment).commit();
                    break;
                case "contextualPhoto":
                    Bundle profileBodyPartBundle = new Bundle();
                    FragmentManager fragmentManager3 = getSupportFragmentManager();
                    profileBodyPartBundle.putParcelable("profileBodyPart", profileBodyPart);
                    footerFragment = new FooterCameraFragment_();
                    footerFragment.setArguments(profileBodyPartBundle);
                    footerFragment.setCameraFragment(cameraManagerFragment);
                    cameraManagerFragment.setFooterFragment(footerFragment);
                    fragmentManager3.beginTransaction().replace(R.id.footer_camera_container, footerFragment).commit();
                    break;
            }
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.back));

        setDragListener();
        // The dialog appears only when the limit is active and reached. For example, a 500 MB
        // limit with a 600 MB folder shows it, while a disabled limit never does.
        if(hasLimit)
        if(actualFolderSize >= folderLimit)
            showLimitDialog();

    }

    private void showLimitDialog() {
        // Warning that the media folder has reached its limit; the user can raise the limit, leave
        // the screen, or set the limit by hand.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.alert_dialog_theme);
        alertDialogBuilder.setTitle(getString(R.string.attention));
        alertDialogBuilder.setMessage(getString(R.string.limit_text));
        // Not cancelable, so the user must pick one of the three buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        long newLimit;
                        // Doubles the limit while twice the limit is still below free space;
                        // otherwise the limit is turned off and set to free space. Example: a 500
                        // MB limit with 2000 MB free gives 1000 MB, while with 800 MB free it
                        // gives 800 MB and no further checks.
                        if(folderLimit*2 < deviceFreeSpace)
                            newLimit = folderLimit*2;
                        else {
                            preferences.edit().putBoolean("hasLimit", false).apply();
                            newLimit = deviceFreeSpace;
                        }

                        // Only the stored value changes; the folderLimit field keeps its old value
                        // until initViews reads the preferences again.
                        preferences.edit().putLong("folderLimit", newLimit).apply();
                    }
                });

        alertDialogBuilder
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CameraActivity.this.finish();
                    }
                });
        alertDialogBuilder
                .setNeutralButton(getString(R.string.configure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens FolderLimitDialog_ through the platform fragment manager, not the
                        // support manager used for the camera fragments.
                        new FolderLimitDialog_().show(getFragmentManager(),"limitDialog");
                    }
                });

        alertDialogBuilder.create();
        alertDialogBuilder.show();

    }

    public void checkPermissions() {
        // Runtime permission requests exist from API 23; below that, the manifest grant is enough
        // and the views are set up at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is matched in onRequestPermissionsResult.
                String[] permNeeded = new String[]{Manifest.permission.CAMERA};
                // Permission is not granted
                requestPermissions(permNeeded, 1);
            } else {
                // Permission has already been granted
                initViews();
            }
        } else {
            initViews();
        }
    }



    private void setDragListener() {
        // Listens on the preview container for drops from the footer's image strip.
        cameraRelativeContainer.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        // The clip's first item must carry a decimal index into the target's image
                        // list; non-numeric text or an index out of range throws here.
                        int position = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());

                        Image image;
                        // Indexes a fresh copy of the dot's images, or of the zone's images when
                        // no dot is set; the dropped index is read against that list's order.
                        if (dot != null) {
                            ArrayList<Image> dotImages = new ArrayList<>(dot.getImages());
                            image = dotImages.get(position);
                        } else {
                            ArrayList<Image> zoneImages = new ArrayList<>(profileBodyPart.getZoneImages());
                            image = zoneImages.get(position);
                        }

                        // A drop turns the footer overlay on and overlays the dropped image.
                        ICameraFragment camera = cameraManagerFragment.getiCameraFragment();
                        if (camera.getFooterFragment().getOverlayStatus() == FooterCameraFragment.OVERLAY_OFF)
                            camera.getFooterFragment().switchOverlayIcon();
                        camera.overlayImageButton(image, imageViewWithAlpha);

                        break;
                    default:
                        break;
                }

                // Returning true for every event, ACTION_DRAG_STARTED included, keeps this view
                // receiving the rest of the drag and marks each drop as handled.
                return true;

            }
        });


    }

    public void setCurrentFragment(Fragment fragment) {
        // The replace removes any fragment already in the camera container.
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void pictureTaken(Bitmap picture, int viewWidth, int viewHeight) {
        // The bitmap is circle-cropped into the byte array that is written to disk.
        byte[] pictureData = Util.circleCrop(picture, true);
        try {

            // A null mode makes the switch throw, and the general catch below shows the not-saved
            // toast; an unknown mode saves nothing.
            switch (fragmentArgument) {
                case "openDot":
                case "openCamera":
                    DotImage dotImage = new DotImage();
                    dotImage.setDot(dot);
                    // The file is written on the calling thread before the upload task starts;
                    // only the upload runs in the background.
                    dotImage.setURI(mediaService.saveFile(pictureData).getPath());
                    // Dot images record the size of the preview view; zone images do not.
                    dotImage.setWidthPreview(viewWidth);
                    dotImage.setHeightPreview(viewHeight);
                    SaveImageAsyncTask imageAsyncTask = new SaveImageAsyncTask();
                    // Each picture gets its own task, since an AsyncTask instance can be executed
                    // only once.
                    imageAsyncTask.execute(dotImage);
                    break;
                case "contextualPhoto":
                    ZoneImage zoneImage = new ZoneImage();
                    zoneImage.setProfileBodyPart(profileBodyPart);
                    zoneImage.setURI(mediaService.saveFile(pictureData).getPath());
                    SaveImageAsyncTask imageAsyncTaskZone = new SaveImageAsyncTask();
                    imageAsyncTaskZone.execute(zoneImage);
                    break;
            }

        } catch (IOException e) {
            // An IOException here comes from writing the file, so no upload is started.
            Log.e("Camera", e.getMessage());
            Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) throws Exception {
        // The path part of the URI names the local file. A missing file stops the upload with an
        // IOException, which doInBackground catches.
        File file = new File(Uri.parse(fileUri).getPath());

        if (!file.exists()) {
            throw new IOException("File not found");
        }
        // The MIME type comes from the extension; for example ".../a.jpg" gives "jpg" and then
        // "image/jpeg".
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileUri);

        String mime = null;
        if (ext != null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        // creates RequestBody instance from file
        RequestBody requestFile = RequestBody.create(
                MediaType.parse(mime),
                file
        );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @Override
    public void updateFooter() {
        // Called after a successful upload. The strip is shown and refilled with freshly reloaded
        // images from the dot, or from the zone when no dot is set.
        footerFragment.getDotImagesView().setVisibility(View.VISIBLE);
        if (dot != null) {
            dot.forceUpdateImages();
            footerFragment.setDotImages(new ArrayList<>(dot.getImages()));
        } else {
            profileBodyPart.forceUpdateZoneImages();
            footerFragment.setZoneImages(new ArrayList<>(profileBodyPart.getZoneImages()));
        }
    }

    /**
     * Describes this screen as a completed view action for the App Indexing calls in onStart and
     * onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Camera Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start the App Indexing API view action.
        client.connect();
        // The client is connected before the view action is started with it.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());

    }

    @Override
    public void onStop() {
        super.onStop();

        // End the App Indexing API view action.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        // Disconnects only after the view action has been ended.
        client.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, sent by checkPermissions, is handled.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Views are initialized in onResume.
                    initFlag = true;


                } else {

                    Toast.makeText(this, getResources().getString(R.string.need_camera_permissions), Toast.LENGTH_LONG).show();
                    // Without camera permission the screen closes.
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Uploads a saved image off the main thread, then refreshes the footer on the main thread, or
     * says the photo was not saved.
     */
    private class SaveImageAsyncTask extends AsyncTask<Image, Integer, Image> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Image doInBackground(Image... images) {
            // Only the first argument is uploaded; each execute call in pictureTaken passes one
            // image.
            Image retrievedImage = images[0];
            try {
                if (retrievedImage instanceof DotImage) {
                    DotImage dotImage = (DotImage) retrievedImage;
                    // The file part is named "file". The presenter returns the saved image; a null
                    // result or an exception leads to the not-saved toast.
                    return dataService.saveDotImage(dotImage, prepareFilePart("file", retrievedImage.getURI()));
                } else if (retrievedImage instanceof ZoneImage) {
                    ZoneImage zoneImage = (ZoneImage) retrievedImage;
                    // Any failure, including a missing file, returns null; the user is told the
                    // photo was not saved.
                    return (dataService.saveZoneImage(zoneImage, prepareFilePart("file", retrievedImage.getURI())));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for an image that is neither a DotImage nor a ZoneImage, or after an
            // exception.
            return null;
        }

        @Override
        protected void onPostExecute(Image image) {
            super.onPostExecute(image);
            // Runs on the main thread, so the toast and the footer can be updated here.
            if (image == null)
                Toast.makeText(CameraActivity.this, R.string.photo_not_saved, Toast.LENGTH_LONG).show();
            else
                updateFooter();
        }
    }
}
