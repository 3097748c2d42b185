/*
 * Footer of the camera screen: a horizontal strip of earlier photos for either a dot or a body
 * zone, plus toggle buttons that drive the camera child fragment. After views are bound, initViews
 * reads the dot or profileBodyPart from the arguments, loads its images through the presenter and
 * hands them to initializeAdapter, which builds the strip and a one-time tutorial overlay. Button
 * clicks cycle the mask, overlay, flash and focus states, update their icons and call the matching
 * method on the camera reached through cameraFragment, which must first be set with
 * setCameraFragment. Item clicks open a detail or comparison screen, and long clicks start a drag.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.CameraFooterItemAdapter;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.BaseActivityWithTransitions;
import com.welretia.medical.molexplore.ui.activities.CameraActivity;
import com.welretia.medical.molexplore.ui.activities.DotComparisonActivity_;
import com.welretia.medical.molexplore.ui.activities.DotImageDetailActivity_;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_footer_camera)
public class FooterCameraFragment extends Fragment
    implements CameraFooterItemAdapter.CameraFooterAdapterListener {

  /**
   * Flash states in the order the flash button cycles them; FLASH_MAX is the modulus of that
   * cycle, and the focus, mask and overlay groups below follow the same scheme.
   */
  public static final int FLASH_ON = 0;
  public static final int FLASH_OFF = 1;
  public static final int FLASH_AUTO = 2;
  protected static final int FLASH_MAX = 3;

  public static final int FOCUS_MACRO = 0;
  public static final int FOCUS_AUTO = 1;
  protected static final int FOCUS_MAX = 2;


  public static final int MASK_OFF = 0;
  public static final int MASK_ON = 1;
  protected static final int MASK_MAX = 2;

  public static final int OVERLAY_OFF = 0;
  public static final int OVERLAY_ON = 1;
  protected static final int OVERLAY_MAX = 2;

  public ImageView getOverlayImageButton() {
    return overlayImageButton;
  }

  public int getFlashStatus() {
    return flashStatus;
  }

  public int getFocusStatus() {
    return macroStatus;
  }

  public int getMaskStatus() {
    return maskStatus;
  }

  public int getOverlayStatus() {
    return overlayStatus;
  }

  @ViewById(R.id.dotImages)
  RecyclerView dotImagesView;

  @ViewById(R.id.OKImageButton)
  ImageView okImageButton;

  @ViewById(R.id.CancelImageButton)
  ImageView cancelImageButton;

  @ViewById(R.id.footer_layout)
  LinearLayout footerLayout;

  @ViewById(R.id.footer_spinner)
  LinearLayout footerSpinnerBar;

  @ViewById(R.id.footer_buttons)
  LinearLayout footerButtonsBar;


  @ViewById(R.id.maskImageButton)
  ImageView maskImageButton;

  @ViewById(R.id.overlayImageButton)
  ImageView overlayImageButton;

  @ViewById(R.id.flashImageButton)
  ImageView flashImageButton;

  @ViewById(R.id.macroImageButton)
  ImageView macroImageButton;


  /**
   * Host activity, cast in initViews, so this fragment needs to run inside CameraActivity;
   * imageWithAlpha is a view from that activity's layout and is passed to the overlay call.
   */
  CameraActivity cameraActivity;
  ImageView imageWithAlpha;

  CameraManagerFragment cameraFragment;

  /**
   * initViews fills only one of these: dotImages when a dot was passed, zoneImages otherwise.
   */
  List<Image> zoneImages;
  List<Image> dotImages;
  ProfileBodyPart profileBodyPart;
  Dot dot;
  /**
   * Mirrors the last value passed to switchSpinner.
   */
  boolean waiting = false;

  CameraFooterItemAdapter cameraFooterItemAdapter;

  @Bean
  DataPresenterImpl dataService;

  /**
   * Current toggle states; each click advances one step modulo its MAX constant.
   */
  protected int maskStatus = MASK_OFF;
  protected int overlayStatus = OVERLAY_OFF;
  protected int flashStatus = FLASH_ON;
  protected int macroStatus = FOCUS_MACRO;

  ShowcaseView sv;
  Target t1;
  /**
   * Counts taps on the tutorial overlay; the first tap hides it.
   */
  int tutCounter = 0;

  /**
   * Lists backing the photo strip; whichever is non-null, the dot list checked first, decides what
   * the adapter shows and what item clicks and the overlay button use.
   */
  List<Object> dotImagesList;
  List<Object> zoneImagesList;

  @AfterViews
  void initViews() {
    cameraActivity = (CameraActivity) getActivity();
    imageWithAlpha =
        cameraActivity.findViewById(R.id.image_view_camera_with_alpha);

    // The arguments bundle is required, and when it holds no dot it must hold a profileBodyPart,
    // since that branch dereferences it.
    Bundle bundle = getArguments();
    dot = bundle.getParcelable("dot");
    profileBodyPart = bundle.getParcelable("profileBodyPart");


    List<Object> items = null;
    String listType = "dot";
    if (dot != null) {
      // The entity is filled through the presenter before its images are reloaded, and the images
      // are copied into a new list for the adapter.
      dataService.fillDomainInstance(dot);
      dotImages = dot.forceUpdateImages();
      items = new ArrayList<>(dotImages);
    } else {
      dataService.fillDomainInstance(profileBodyPart);
      zoneImages = profileBodyPart.forceUpdateZoneImages();
      items = new ArrayList<>(zoneImages);
      listType = "profileBodyPart";
    }

    initializeAdapter(items, listType);
  }

  public void setCameraFragment(CameraManagerFragment cameraFragment) {
    this.cameraFragment = cameraFragment;
  }

  /*
   * Actualizamos el modelo dot
   * y pasamos a la actividad de visualizacion de foto
   */
  void goToDotImagesActivity(View view, DotImage dotImage) {

    // Fills in fields the detail screen reads: a missing dot is fetched by its id, null dates get
    // the current time and null observations become empty.
    if (dotImage.getDot() == null) {
      Dot dot = dataService.getDotById(dotImage.getDotId());
      dotImage.setDot(dot);
    }
    if (dotImage.getDateDeleted() == null) {
      dotImage.setDateDeleted(new Date());
    }
    if (dotImage.getObservations() == null) {
      dotImage.setObservations("");
    }
    if (dotImage.getDateModified() == null) {
      dotImage.setDateModified(new Date());
    }
    //Load activity

    //Prepare parcelable and transition animation;
    Intent intent = new Intent(getActivity(), DotImageDetailActivity_.class);
    // indexOf gives -1 when the image is not in the dot's list. last_date is the creation time in
    // milliseconds of the first image in that list, so the dot needs at least one image or get(0)
    // throws.
    intent.putExtra("indexOfImage", dot.getImages().indexOf(dotImage));
    intent.putExtra("dot", dot);
    intent.putExtra("last_date", new ArrayList<>(dot.getImages()).get(0).
        getDateCreated().getTime());
    // The shared-element transition named dotImage is used only from Lollipop on; older versions
    // start the same activity without it. Both use request code 0, whose result arrives in
    // onActivityResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      ActivityOptions options =
          ActivityOptions
              .makeSceneTransitionAnimation(getActivity(), view, "dotImage");
      startActivityForResult(intent, 0, options.toBundle());
    } else {
      startActivityForResult(intent, 0);
    }
  }

  void goToComparisonActivity(ProfileBodyPart profileBodyPart) {
    Intent intent = new Intent(getActivity(), DotComparisonActivity_.class);
    intent.putExtra("profileBodyPart", profileBodyPart);
    // Same last_date rule as above, taken from the first zone image, so the body part needs at
    // least one.
    intent.putExtra("last_date",
        new ArrayList<>(profileBodyPart.getZoneImages()).get(0).
            getDateCreated().getTime());
    ((BaseActivityWithTransitions) getActivity()).transitionTo(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result, whatever its codes, refreshes the camera, so cameraFragment must be set before
    // a detail screen is opened.
    cameraFragment.refreshCamera();
  }

  private void initializeAdapter(List<Object> dotImages, String listType) {
    // An empty list only hides the strip and leaves cameraFooterItemAdapter null, so a later
    // setDotImages or setZoneImages call runs this setup again.
    if (dotImages.size() == 0) {
      dotImagesView.setVisibility(View.GONE);
    } else {
      if (listType.equals("dot")) {
        dotImagesList = new ArrayList<>();
        dotImagesList.addAll(dotImages);
      } else if (listType.equals("profileBodyPart")) {
        zoneImagesList = new ArrayList<>();
        zoneImagesList.addAll(dotImages);
      }

      // The dot list takes precedence over the zone list whenever both are set.
      cameraFooterItemAdapter =
          new CameraFooterItemAdapter(getActivity(),
              dotImagesList != null ?
                  dotImagesList : zoneImagesList);

      cameraFooterItemAdapter.setHasStableIds(true);


      dotImagesView.setNestedScrollingEnabled(false);

      RecyclerView.LayoutManager layoutManager =
          new LinearLayoutManager(getActivity(),
              LinearLayoutManager.HORIZONTAL, false);
      dotImagesView.setLayoutManager(layoutManager);
      dotImagesView.setAdapter(cameraFooterItemAdapter);

      cameraFooterItemAdapter.setListener(this);


      final DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

      // The tutorial target sits half the strip's height in from the left and the bottom edge. For
      // example, a 200 px strip on a 1920 px high display gives (100, 1820).
      t1 = new Target() {
        @Override public Point getPoint() {
          int x =  dotImagesView.getHeight()/2;
          int y =  metrics.heightPixels - x;
          return new Point(x, y);
        }
      };


      // blockAllTouches keeps the screen behind the tutorial unusable until it is dismissed, and
      // singleShot makes it appear only once for the given id.
      sv =
          new ShowcaseView.Builder(getActivity())
              .setTarget(t1)
              .setContentTitle(getString(R.string.tuto_picture_taken_title))
              .setContentText(getString(R.string.tuto_picture_taken_desc))
              .setStyle(R.style.CustomShowcaseTheme)
              .withMaterialShowcase()
              .blockAllTouches()
              .singleShot(42342386L)
              .setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                  tutCounter++;

                  if (tutCounter == 1){
                    sv.hide();
                  }
                }
              })
              .build();
      sv.setButtonText(getString(R.string.close));

    }
  }

  /**
   * Replaces the dot list and refreshes the existing adapter in place; with no adapter yet it runs
   * the full setup, including the tutorial overlay.
   */
  public void setDotImages(List<Object> dotImages) {
    this.dotImagesList = dotImages;

    if (cameraFooterItemAdapter != null) {
      cameraFooterItemAdapter.setDotImages(this.dotImagesList);
      cameraFooterItemAdapter.notifyDataSetChanged();
    } else {
      initializeAdapter(this.dotImagesList, "dot");
    }
  }

  public List<Object> getDotImages() {
    return dotImagesList;
  }

  public List<Object> getZoneImagesList() {
    return zoneImagesList;
  }

  /**
   * Zone counterpart of setDotImages; the adapter's setDotImages is used for zone images as well.
   */
  public void setZoneImages(List<Object> zoneImages) {
    this.zoneImagesList = zoneImages;

    if (cameraFooterItemAdapter != null) {
      cameraFooterItemAdapter.setDotImages(zoneImagesList);
      cameraFooterItemAdapter.notifyDataSetChanged();
    } else {
      initializeAdapter(this.zoneImagesList, "profileBodyPart");
    }
  }

  @Click(R.id.OKImageButton)
  public void okClicked() {
    // Passes the accept to the camera fragment, then swaps the accept/cancel pair back to the four
    // camera toggles; setButtonsAcceptCancelVisible does the reverse.
    cameraFragment.getiCameraFragment().okImageButton();

    okImageButton.setVisibility(View.GONE);
    cancelImageButton.setVisibility(View.GONE);


    flashImageButton.setVisibility(View.VISIBLE);
    macroImageButton.setVisibility(View.VISIBLE);
    maskImageButton.setVisibility(View.VISIBLE);
    overlayImageButton.setVisibility(View.VISIBLE);
  }

  @Click(R.id.CancelImageButton)
  public void cancelClicked() {
    cameraFragment.getiCameraFragment().cancelImageButton();


    okImageButton.setVisibility(View.GONE);
    cancelImageButton.setVisibility(View.GONE);

    flashImageButton.setVisibility(View.VISIBLE);
    macroImageButton.setVisibility(View.VISIBLE);
    maskImageButton.setVisibility(View.VISIBLE);
    overlayImageButton.setVisibility(View.VISIBLE);
  }

  /**
   * The null check skips the change when views are not bound yet. Flash and focus become INVISIBLE
   * and keep their space, while mask and overlay become GONE and collapse.
   */
  public void setButtonsAcceptCancelVisible() {
    //unclickableButton
    if (okImageButton != null) {
      okImageButton.setVisibility(View.VISIBLE);
      cancelImageButton.setVisibility(View.VISIBLE);

      flashImageButton.setVisibility(View.INVISIBLE);
      macroImageButton.setVisibility(View.INVISIBLE);
      maskImageButton.setVisibility(View.GONE);
      overlayImageButton.setVisibility(View.GONE);
    }
  }

  @Click(R.id.maskImageButton)
  public void maskClicked() {
    // With no camera child the click is ignored and the icon state is left unchanged, so the icon
    // only changes when the camera can follow.
    if (cameraFragment.getiCameraFragment() != null) {
      switchMaskIcon();
      cameraFragment.getiCameraFragment().maskImageButton();
    }
  }

  @Click(R.id.overlayImageButton)
  public void overlayClicked() {
    // Overlays the first photo of the dot list, otherwise of the zone list; the casts rely on the
    // dot list holding DotImage items and the zone list ZoneImage items. With no photo the user is
    // told one is needed and the state stays unchanged.
    if (dotImagesList != null && dotImagesList.size() > 0) {
      switchOverlayIcon();
      cameraFragment.getiCameraFragment().overlayImageButton((DotImage) dotImagesList.get(0),
          imageWithAlpha);
    } else if (zoneImagesList != null && zoneImagesList.size() > 0){
      switchOverlayIcon();
      cameraFragment.getiCameraFragment().overlayImageButton((ZoneImage) zoneImagesList.get(0),
          imageWithAlpha);
    } else {
      Toast.makeText(getActivity(),
          getResources().getString(R.string.overlay_photo_required),
          Toast.LENGTH_LONG).show();
    }
  }

  @Click(R.id.flashImageButton)
  public void flashClicked() {
    if (cameraFragment.getiCameraFragment() != null) {
      switchFlashIcon();
      cameraFragment.getiCameraFragment().flashImageButton();
    }
  }

  @Click(R.id.macroImageButton)
  public void macroClicked() {
    if (cameraFragment.getiCameraFragment() != null) {
      switchMacroIcon();
      cameraFragment.getiCameraFragment().macroImageButton();
    }
  }

  public RecyclerView getDotImagesView() {
    return dotImagesView;
  }

  /**
   * Advances to the next state and shows its icon: OFF goes to ON, and ON wraps back to OFF.
   */
  public void switchOverlayIcon() {
    overlayStatus++;
    overlayStatus =  overlayStatus % OVERLAY_MAX;

    switch (overlayStatus) {
      case OVERLAY_OFF:
        Drawable imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.superponer_foto_off);
        overlayImageButton.setImageDrawable(imageDrawable);
        break;
      case OVERLAY_ON:
        imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.superponer_foto_on);
        overlayImageButton.setImageDrawable(imageDrawable);
        break;
    }
  }

  protected void switchMaskIcon() {
    maskStatus++;
    maskStatus = maskStatus % MASK_MAX;

    switch (maskStatus) {
      case MASK_OFF:
        Drawable imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.mascara_off);
        maskImageButton.setImageDrawable(imageDrawable);
        break;
      case MASK_ON:
        imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.mascara_on);
        maskImageButton.setImageDrawable(imageDrawable);
        break;
    }
  }

  /**
   * Starting from FLASH_ON (0), clicks give 1 FLASH_OFF, then 2 FLASH_AUTO, then 0 FLASH_ON again.
   */
  protected void switchFlashIcon() {
    flashStatus++;
    flashStatus = flashStatus % FLASH_MAX;

    switch (flashStatus) {
      case FLASH_AUTO:
        Drawable imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.icono_camara_flash_automatico);
        flashImageButton.setImageDrawable(imageDrawable);
        break;
      case FLASH_ON:
        imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.icono_camara_flash_activado);
        flashImageButton.setImageDrawable(imageDrawable);
        break;
      case FLASH_OFF:
        imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.icono_camara_flash_desactivado);
        flashImageButton.setImageDrawable(imageDrawable);
        break;

    }
  }

  /**
   * Starts at FOCUS_MACRO and alternates with FOCUS_AUTO.
   */
  protected void switchMacroIcon() {
    macroStatus++;
    macroStatus = macroStatus % FOCUS_MAX;

    switch (macroStatus) {
      case FOCUS_MACRO:
        Drawable imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.icono_camara_macro_activado);
        macroImageButton.setImageDrawable(imageDrawable);
        break;
      case FOCUS_AUTO:
        imageDrawable = getActivity().getResources().
            getDrawable(R.drawable.icono_camara_macro_desactivado);
        macroImageButton.setImageDrawable(imageDrawable);
        break;

    }
  }


  @Override public void onItemLongClick(View view, int position) {
    // The drag carries the item position as plain-text clip data, in both label and text, so a
    // drop target can read which item was dragged; no local state is attached.
    ClipData.Item item = new ClipData.Item(String.valueOf(position));
    ClipData dragData = new ClipData(String.valueOf(position),
        new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item);
    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
      view.startDrag(dragData,  // data to be dragged
          myShadow,  // drag shadow
          null,      // no need to use local data
          0          // flags
      );
  }

  @Override public void onItemClick(View view, int position) {
    // With a dot list, the tapped photo opens in the detail screen; otherwise every item opens the
    // comparison for the whole body part, whatever its position.
    if (dotImagesList != null) {
      goToDotImagesActivity(view, (DotImage) dotImagesList.get(position));
    } else {
      goToComparisonActivity(profileBodyPart);
    }
  }

  /**
   * true shows the spinner bar in place of the buttons, and false restores the buttons.
   */
  public void switchSpinner(boolean isWaiting) {
    this.waiting = isWaiting;

    if (waiting) {
      footerButtonsBar.setVisibility(View.GONE);
      footerSpinnerBar.setVisibility(View.VISIBLE);

    } else {
      footerButtonsBar.setVisibility(View.VISIBLE);
      footerSpinnerBar.setVisibility(View.GONE);
    }
  }
}
