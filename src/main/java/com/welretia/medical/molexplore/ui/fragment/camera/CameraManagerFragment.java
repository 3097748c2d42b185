/*
 * Hosts a camera child fragment inside camera_preview_container and passes its callbacks outward.
 * Once views exist, setUpViews builds the child, gives it this fragment as listener plus the
 * stored footer fragment, and commits a replace transaction. pictureTaken and updateFooter are
 * then forwarded to the listener that was set, and refreshCamera asks the child to reset.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_camera_manager)
public class CameraManagerFragment extends Fragment implements ICameraFragment.Listener {


  ICameraFragment iCameraFragment;
  ICameraFragment.Listener listener;

  private FooterCameraFragment footerFragment;


  public void setListener(ICameraFragment.Listener listener) {
    this.listener = listener;
  }

  @AfterViews
  public void setUpViews() {

    initViews();

  }

  public ICameraFragment getiCameraFragment() {
    return iCameraFragment;
  }


  @Override
  public void pictureTaken(Bitmap bitmap, int width, int height) {
    // Pictures taken while no listener is set are dropped.
    if (listener != null) {
      listener.pictureTaken(bitmap, width, height);
    }
  }

  @Override
  public void updateFooter() {
    listener.updateFooter();
  }

  /**
   * Must be called before setUpViews, because initViews copies this value into the child only at
   * that moment.
   */
  public void setFooterFragment(FooterCameraFragment footerFragment) {
    this.footerFragment = footerFragment;
  }


  public void initViews() {

    int api = Build.VERSION.SDK_INT;
    if (api >= Build.VERSION_CODES.LOLLIPOP) {
      iCameraFragment = new CameraFragment_();
    } else {
      iCameraFragment = new CameraFragment_();
    }
    iCameraFragment.setListener(this);
    iCameraFragment.setFooterFragment(footerFragment);

    FragmentTransaction cameraFragmentTransaction = getChildFragmentManager().beginTransaction();
    cameraFragmentTransaction.replace(R.id.camera_preview_container, iCameraFragment.getFragment());
    cameraFragmentTransaction.commit();


  }

  public void refreshCamera() {
    // Only valid after initViews has created the child fragment.
    iCameraFragment.resetCamera();
  }
}
