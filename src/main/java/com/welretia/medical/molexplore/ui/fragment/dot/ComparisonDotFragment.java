/*
 * Shows images of a dot or of a body part so that two can be compared by overlaying them. One
 * image sits in a bottom view and another in a top view whose opacity follows a seekbar. initViews
 * reads either a "dot" or a "profileBodyPart" argument, reloads it through the data presenter,
 * fills a horizontal strip of thumbnails and stacks the first two images. Long-pressing a
 * thumbnail starts a drag whose payload is its position, and dropping it on the image area loads
 * that image into the top view. The shared images list is indexed by both the loading paths and
 * the drop handler, and a tutorial overlay appears when the page becomes visible.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.CameraFooterItemAdapter;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.bumptech.glide.Glide;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_compare_dot)
public class ComparisonDotFragment extends Fragment implements CameraFooterItemAdapter.CameraFooterAdapterListener {

    @ViewById(R.id.image_without_alpha)
    ImageView imageWithoutAlpha;

    @ViewById(R.id.image_with_alpha)
    ImageView imageWithAlpha;

    @ViewById(R.id.alpha_seekbar_container)
    LinearLayout alphaSeekbarContainer;

    @ViewById(R.id.alpha_seekbar_compare)
    SeekBar alphaSeekbar;

    @Bean
    DataPresenterImpl dataService;

    @ViewById(R.id.dotImages)
    RecyclerView dotImagesView;

    @ViewById(R.id.images_layout)
    RelativeLayout imagesLayout;

    /**
     * Holds DotImage or ZoneImage elements depending on which argument was given, so readers test
     * or cast each one. It is a fixed-size list over an array copy of the entity's images, and
     * drag positions index into it.
     */
    List<Object> images;
    Dot dot;
    ProfileBodyPart profileBodyPart;

    /**
     * Kept in a field so that the click listener built with it can hide it; tutCount counts clicks
     * on that overlay and target is the point it highlights.
     */
    ShowcaseView sv;
    int tutCount;
    Target target;

    @AfterViews
    public void initViews() {

        // The "dot" argument takes precedence. "profileBodyPart" is read only when no dot was
        // passed, and with neither argument nothing is set up.
        if (getArguments().getParcelable("dot") != null) {

            dot = getArguments().getParcelable("dot");

            // Replaces the parceled copy with the one the data presenter returns for it, so the
            // image list comes from that lookup rather than from the bundle.
            dot = dataService.getDotById(dot);

            images = Arrays.asList(dot.getImages().toArray());

            //set recyclerview
            CameraFooterItemAdapter adapter = new CameraFooterItemAdapter(getActivity(), images);
            // The adapter is built on the same images list that the drop handler later indexes
            // with the positions this adapter reports.
            adapter.setHasStableIds(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            dotImagesView.setLayoutManager(layoutManager);
            dotImagesView.setAdapter(adapter);
            // Registers this fragment for thumbnail events; only a long click does anything, and
            // it starts the drag that setDragListener receives.
            adapter.setListener(this);

            //add drag listener to images layout
            setDragListener();

            //add alpha seekbar listener
            alphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Maps seekbar progress to opacity at one hundredth per step: progress 50
                    // gives alpha 0.5, and 0 makes the top image fully transparent so that only
                    // the bottom one shows.
                    imageWithAlpha.setAlpha((float) (0.01 * i));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // With two or more images the first two are stacked for comparison, with exactly one
            // only the bottom view shows it, and with none both views are hidden.
            if (images.size() > 0) {

                if (images.size() > 1) {
                    loadImages((DotImage) images.get(0), (DotImage) images.get(1));
                } else {
                    imageWithAlpha.setVisibility(View.GONE);
                    imageWithoutAlpha.setVisibility(View.VISIBLE);
                    DotImage img = (DotImage) images.get(0);
                    Glide.with(getActivity()).load(img.getURI()).into(imageWithoutAlpha);
                }

            } else {
                imageWithAlpha.setVisibility(View.GONE);
                imageWithoutAlpha.setVisibility(View.GONE);
            }

            // Runs after loadImages has raised the top image, so the seekbar container ends up
            // above both image views and stays reachable.
            alphaSeekbarContainer.bringToFront();

        } else if (getArguments().getParcelable("profileBodyPart") != null) {

            profileBodyPart = getArguments().getParcelable("profileBodyPart");

            profileBodyPart = dataService.getProfileBodyPartById(profileBodyPart);

            // Mirrors the dot branch but uses the body part's zone images, so a list of two or
            // more takes the ZoneImage overload of loadImages.
            images = Arrays.asList(profileBodyPart.getZoneImages().toArray());

            //set recyclerview
            CameraFooterItemAdapter adapter = new CameraFooterItemAdapter(getActivity(), images);
            adapter.setHasStableIds(true);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            dotImagesView.setLayoutManager(layoutManager);
            dotImagesView.setAdapter(adapter);
            adapter.setListener(this);

            //add drag listener to images layout
            setDragListener();

            //add alpha seekbar listener
            alphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    imageWithAlpha.setAlpha((float) (0.01 * i));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            if (images.size() > 0) {

                if (images.size() > 1) {
                    loadImages((ZoneImage) images.get(0), (ZoneImage) images.get(1));
                } else {
                    imageWithAlpha.setVisibility(View.GONE);
                    imageWithoutAlpha.setVisibility(View.VISIBLE);
                    // The single image is loaded according to its runtime type; an element of
                    // neither type leaves the bottom view empty.
                    if (images.get(0) instanceof DotImage) {
                        DotImage img = (DotImage) images.get(0);
                        Glide.with(getActivity()).load(img.getURI()).into(imageWithoutAlpha);
                    } else if (images.get(0) instanceof ZoneImage) {
                        ZoneImage img = (ZoneImage) images.get(0);
                        Glide.with(getActivity()).load(img.getURI()).into(imageWithoutAlpha);
                    }
                }

            } else {
                imageWithAlpha.setVisibility(View.GONE);
                imageWithoutAlpha.setVisibility(View.GONE);
            }

            alphaSeekbarContainer.bringToFront();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs only when this page becomes visible in a pager, so the tutorial appears when the
        // user actually reaches it; a page marked visible before it is attached shows it on a
        // later visit.
        if (isVisibleToUser && isAdded()) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            // Points the tutorial at the right edge of the screen, half way down; on a 1080 by
            // 1920 display that is (1080, 960). The metrics are read once, when the page becomes
            // visible.
            target = new Target() {
                @Override
                public Point getPoint() {
                    int x = metrics.widthPixels;
                    int y = metrics.heightPixels / 2;
                    return new Point(x, y);
                }
            };

            // Marked single-shot under its own id, so the library records that it was shown and
            // does not show it again on later visits.
            sv = new ShowcaseView.Builder(getActivity())
                    .setTarget(target)
                    .setContentTitle(getString(R.string.tuto_overlaycompare_title))
                    .setContentText(getString(R.string.tuto_overlaycompare_desc))
                    .setStyle(R.style.CustomShowcaseTheme)
                    .withMaterialShowcase()
                    .singleShot(4234241)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the first click hides the overlay; later clicks push tutCount
                            // past 1 and do nothing.
                            tutCount++;
                            if (tutCount == 1) {
                                sv.hide();
                            }
                        }
                    })
                    .build();

            sv.setButtonText(getString(R.string.close));
        }
    }

    private void setDragListener() {
        // Drops are accepted anywhere on the image area rather than on one image view.
        imagesLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // Reads the dragged thumbnail's position from the text of the first clip
                        // item, as written by onItemLongClick, and uses it as an index into
                        // images.
                        int imagePos = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());

                        //load the image to img view
                        if (images.get(imagePos) instanceof DotImage) {
                            DotImage image = (DotImage) images.get(imagePos);
                            Glide.with(getActivity()).load(image.getURI()).into(imageWithAlpha);
                        } else if (images.get(imagePos) instanceof ZoneImage) {
                            ZoneImage image = (ZoneImage) images.get(imagePos);
                            Glide.with(getActivity()).load(image.getURI()).into(imageWithAlpha);
                        }

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    default:
                        break;
                }
                // Returning true for every event, ACTION_DRAG_STARTED included, keeps the layout
                // registered to receive the drop that follows.
                return true;
            }
        });
    }

    /**
     * Puts the first image into the bottom view and the second into the top view, then raises the
     * top view so that it draws over the bottom one and its seekbar alpha blends them.
     */
    private void loadImages(DotImage image1, DotImage image2) {
        imageWithoutAlpha.setVisibility(View.VISIBLE);
        imageWithAlpha.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(image1.getURI()).into(imageWithoutAlpha);
        Glide.with(getActivity()).load(image2.getURI()).into(imageWithAlpha);
        imageWithAlpha.bringToFront();
    }

    /**
     * Does the same stacking as the DotImage overload, for a body part's zone images.
     */
    private void loadImages(ZoneImage image1, ZoneImage image2) {
        imageWithoutAlpha.setVisibility(View.VISIBLE);
        imageWithAlpha.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(image1.getURI()).into(imageWithoutAlpha);
        Glide.with(getActivity()).load(image2.getURI()).into(imageWithAlpha);
        imageWithAlpha.bringToFront();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The position travels as plain text in the clip item, and the drop handler parses it back
        // with Integer.parseInt.
        ClipData.Item imagePosText = new ClipData.Item(String.valueOf(position));
        String[] mimeType = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData dragData = new ClipData(String.valueOf(position), mimeType, imagePosText);

        // Instantiates the drag shadow builder from the pressed view
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);

        // Starts the drag
        view.startDrag(dragData,   // the ClipData to be dragged
                myShadow,    // the drag shadow builder
                null,        // no need to use local data
                0             // no flags
        );
    }
}
