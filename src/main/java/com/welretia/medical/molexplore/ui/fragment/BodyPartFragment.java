/*
 * Shows one body-part drawing for the current profile and lets the user place, confirm, refuse and
 * open dots on it. setupViews picks the drawing from the profile's gender, age and the current
 * orientation, starts a tutorial and draws the stored dots through setPoints. A tap is handled in
 * two stages: the drawing's touch listener checks the pixel and sets addPoint, then the parent's
 * onBodyTouched places a pending dot. Confirm saves that dot through dataService, while refuse or
 * the overlay removes it. The canAddDot and addPoint flags, lastDotAdded, viewExpanded and
 * openedDot carry this state between the handlers.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity;
import com.welretia.medical.molexplore.util.Util;
import com.welretia.medical.molexplore.view.ExpandedDotView;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_body_part)
public class BodyPartFragment extends Fragment {

	@App
	MolexploreApplication molexploreApplication;

	@Bean
	DataPresenterImpl dataService;

	Profile profile;

	Target t1;
	ShowcaseView sv;

	@ViewById(R.id.partOfBody)
	RelativeLayout partOfBody;

	@ViewById(R.id.partOfBodyParent)
	RelativeLayout partOfBodyParent;
	@ViewById(R.id.overlay)
	RelativeLayout overlay;
	@ViewById(R.id.confirm_dot)
	ImageView confirmDot;
	@ViewById(R.id.refuse_dot)
	ImageView refuseDot;

	@ViewById(R.id.accept_cancel_layout)
	LinearLayout acceptCancelLayout;
	/**
	 * The pending dot icon waiting for confirm or refuse; confirm sets it to null so a later
	 * overlay click does not remove a saved dot.
	 */
	ImageView lastDotAdded;
	/**
	 * Top-left margins of the pending icon, already shifted 60 pixels from the touch point; these
	 * values, not the raw touch, are saved as the dot's X and Y.
	 */
	int lastDotX;
	int lastDotY;

	/**
	 * canAddDot lets the drawing accept a new tap; addPoint tells onBodyTouched that the drawing's
	 * listener approved the current touch and passed it on.
	 */
	boolean canAddDot = true;
	boolean addPoint = false;

	/**
	 * The open detail view and the dot icon that opened it, kept so the overlay can close the view
	 * and restore the icon's blue image.
	 */
	ExpandedDotView viewExpanded;
	View openedDot;

	/**
	 * Dots already drawn, so setPoints skips ones it has seen; the list is created on the first
	 * setPoints call.
	 */
	private List<Dot> pointsLoaded;
	private int tutoCounter = 0;

	ProfileBodyPart profileBodyPart;

	@AfterViews
	public void setupViews() {
		Bundle arguments = getArguments();
		String partOfBodyName = arguments.getString("partOfBody");
		profile = MolexploreApplication.getCurrentProfile();
		profileBodyPart = arguments.getParcelable("profileBodyPart");
		// The profile is attached to the body part before any dot is queried or saved with it.
		profileBodyPart.setProfile(profile);

		setActionBarTitle(partOfBodyName);

		//Sin fecha de nacimiento se usan los dibujos de adulto
		int age = 18;
		Date birthdate = profile.getBirthdate();
		if (birthdate != null)
			age = Math.abs(Util.calculateDiffYears(birthdate, new Date()));
		// Left and right orientations switch head and foot parts to side views; e.g.
		// "pie_delantero" seen from the left becomes "pie_lateral_izquierdo", and any head part
		// becomes the fixed "cabeza_cuello_izquierdo" name.
		OrientationType orientation = OrientationType.getOrientation(MolexploreApplication.getCurrentOrientation());
		if (orientation.equals(OrientationType.Left)) {
			if (partOfBodyName.contains("cabeza")) {
				partOfBodyName = "cabeza_cuello_izquierdo";
			} else if (partOfBodyName.contains("pie_")) {
				partOfBodyName = partOfBodyName.replace("_delantero", "_lateral_izquierdo").replace("_trasero", "_lateral_izquierdo");
			}
		} else if (orientation.equals(OrientationType.Right)) {
			if (partOfBodyName.contains("cabeza")) {
				partOfBodyName = "cabeza_cuello_derecho";
			} else if (partOfBodyName.contains("pie_")) {
				partOfBodyName = partOfBodyName.replace("_delantero", "_lateral_derecho").replace("_trasero", "_lateral_derecho");
			}
		}

		String drawableName = "";
		// Age 18 and over uses the adult prefix, 12 to 17 "grande" and under 12 "pequeno". The
		// prefix is stripped before it is prepended so a name that already has it is not doubled;
		// e.g. a 30-year-old male with "hombre_pie_delantero" keeps that name.
		if (profile.getGender() == GenderType.Male) {
			if (age >= 18) {
				drawableName = "hombre_" + partOfBodyName.replace("hombre_", "");
			} else if (age >= 12) {
				drawableName = "nino_grande_" + partOfBodyName.replace("nino_grande_", "");
			} else {
				drawableName = "nino_pequeno_" + partOfBodyName.replace("nino_pequeno_", "");
			}
		} else {
			if (age >= 18) {
				drawableName = "mujer_" + partOfBodyName.replace("mujer_", "");
			} else if (age >= 12) {
				drawableName = "nina_grande_" + partOfBodyName.replace("nina_grande_", "");
			} else {
				drawableName = "nina_pequeno_" + partOfBodyName.replace("nina_pequeno_", "");
			}
		}

		Drawable bodyBackground = getAppropiateBackgroundDrawable(drawableName);
		partOfBody.setBackground(bodyBackground);

		setOnPartOfBodyTouchListener(partOfBody);

		// The tutorial targets the drawing and blocks other touches while shown; singleShot ties
		// it to a fixed id, and the first click on its button hides it.
		t1 = new ViewTarget(R.id.partOfBody, getActivity());
				sv = new ShowcaseView.Builder(getActivity())
				.setTarget(t1)
				.setContentTitle(getString(R.string.tuto_dot_title))
				.setContentText(getString(R.string.tuto_dot_desc))
				.setStyle(R.style.CustomShowcaseTheme)
				.withMaterialShowcase()
				.blockAllTouches()
				.singleShot(4234237)
				.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tutoCounter++;
					if(tutoCounter == 1)
						sv.hide();
					}
				})
				.build();
		sv.setButtonText("cerrar");

		//Obtenemos todos los puntos
		setPoints(dataService.getAllDotsByProfileBodyPart(profileBodyPart));
	}

	/**
	 * With orientation value 1, chest and stomach names become back and waist names, and with
	 * value 0 the reverse; e.g. "mujer_espalda" under 0 becomes "mujer_pecho_grande". The final
	 * name must match a drawable, since getIdentifier resolves it at runtime.
	 */
	private Drawable getAppropiateBackgroundDrawable(String drawableName) {
		Context context = getActivity();

		if(MolexploreApplication.getCurrentOrientation() == 1){
			if(drawableName.contains("pecho")){
				drawableName = drawableName.replace("pecho","espalda");
			}else if(drawableName.contains("estomago")){
				drawableName = drawableName.replace("estomago","cintura");
			}
		}else if(MolexploreApplication.getCurrentOrientation() == 0){
			if(drawableName.contains("espalda")){
				drawableName = drawableName.replace("espalda","pecho");
			}else if(drawableName.contains("cintura")){
				drawableName = drawableName.replace("cintura","estomago");
			}
		}

		drawableName += "_grande";

		int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

		//if you are on API 20 and below
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			return getResources().getDrawable(resourceId);
		} else {
			//if you are on API 21 and above
			return context.getDrawable(resourceId);
		}
	}

	/**
	 * First stage of a tap. The touch is mapped into the drawing's own coordinates by undoing
	 * translation and scale (matrix entries 2 and 0 for X, 5 and 4 for Y); e.g. scale 2 and
	 * translation 100 turn a touch at 300 into 100. A hit on a non-transparent pixel returns
	 * false, leaving the event unconsumed so the parent's onBodyTouched receives it. Misses, and
	 * taps while canAddDot is false, are consumed.
	 */
	@SuppressWarnings("deprecation")
	private void setOnPartOfBodyTouchListener(final RelativeLayout partOfBody) {
		partOfBody.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				boolean consume = true;

				if (canAddDot) {
					float eventX = motionEvent.getX();
					float eventY = motionEvent.getY();
					float[] eventXY = new float[9];

					view.getMatrix().getValues(eventXY);

					eventX = (eventX - eventXY[2]) / eventXY[0];
					eventY = (eventY - eventXY[5]) / eventXY[4];

					int selectedPixel = getPixelColor((RelativeLayout) view, (int) eventX, (int) eventY);
					if (selectedPixel != Color.TRANSPARENT) {
						// Only a touch on the drawing blocks new dots until confirm, refuse or the
						// overlay resets canAddDot.
						canAddDot = false;
						addPoint = true;
						consume = false;
					}
				}

				return consume;
			}
		});
	}

	/**
	 * Places the pending icon 60 pixels up and left of the touch point, then raises the overlay,
	 * the confirm and refuse buttons and finally the icon, so the icon stays visible above the
	 * overlay.
	 */
	private void addNewPoint(float x, float y) {
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		int iX = (int) x;
		int iY = (int) y;
		iX = iX - 60;
		iY = iY - 60;
		mParams.leftMargin = iX;
		mParams.topMargin = iY;

		ImageView dotIcon = new ImageView(getActivity());
		dotIcon.setImageResource(R.drawable.dot_blue);

		dotIcon.setLayoutParams(mParams);

		partOfBodyParent.addView(dotIcon);

		lastDotAdded = dotIcon;
		lastDotX = iX;
		lastDotY = iY;

		overlay.setVisibility(View.VISIBLE);
		confirmDot.setVisibility(View.VISIBLE);
		refuseDot.setVisibility(View.VISIBLE);

		overlay.bringToFront();
		acceptCancelLayout.bringToFront();
		dotIcon.bringToFront();

		partOfBody.postInvalidate();

		dotIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Saving comes before setDotClickListener so the listener holds the Dot returned by
	 * dataService. performClick then opens the new dot's detail view, and lastDotAdded is cleared
	 * only afterwards, which keeps onOverlayClicked from removing the saved icon.
	 */
	@Click(R.id.confirm_dot)
	public void onConfirmDotClicked() {
		canAddDot = true;
		Dot dot = savePointBDD(lastDotX, lastDotY);
		setDotClickListener(lastDotAdded, lastDotX, lastDotY, dot);

		confirmDot.setVisibility(View.INVISIBLE);
		refuseDot.setVisibility(View.INVISIBLE);
		overlay.setVisibility(View.INVISIBLE);

		//Si hay un punto expandido abierto, le pasamos el nuevo punto
		if(viewExpanded != null)
			viewExpanded.setDot(dot);

		lastDotAdded.performClick();
		lastDotAdded = null;

		getActivity().setResult(878746327);
	}

	/**
	 * Stores the margins as the dot's coordinates and returns the instance from saveDot, which
	 * callers pass on to the click listener.
	 */
	private Dot savePointBDD(double eventX, double eventY) {
		Dot d = new Dot();
		d.setX(eventX);
		d.setY(eventY);
		d.setProfileBodyPart(profileBodyPart);
		d = dataService.saveDot(d);

		return d;
	}

	/**
	 * Uses the saved X and Y directly as margins with no 60-pixel shift, because addNewPoint saved
	 * values that were already shifted.
	 */
	private void addLoadedPoint(Dot point) {
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		double y = point.getY();
		double x = point.getX();

		pointsLoaded.add(point);

		mParams.leftMargin = (int) x;
		mParams.topMargin = (int) y;

		ImageView dotIcon = new ImageView(getActivity());
		dotIcon.setImageResource(R.drawable.dot_blue);

		dotIcon.setLayoutParams(mParams);

		partOfBodyParent.addView(dotIcon);

		dotIcon.bringToFront();

		partOfBodyParent.postInvalidate();

		setDotClickListener(dotIcon, x, y, point);

		if(viewExpanded != null)
			viewExpanded.setDot(point);

	}

	/**
	 * Second stage of a tap. addPoint is cleared at once so one approved touch adds at most one
	 * dot; the point is mapped with this view's matrix and checked again against this view's
	 * pixels before addNewPoint runs.
	 */
	@Touch(R.id.partOfBodyParent)
	public boolean onBodyTouched(View view, MotionEvent motionEvent) {
		boolean consume = true;

		if (addPoint) {
			canAddDot = false;
			float eventX = motionEvent.getX();
			float eventY = motionEvent.getY();
			float[] eventXY = new float[9];

			view.getMatrix().getValues(eventXY);

			eventX = (eventX - eventXY[2]) / eventXY[0];
			eventY = (eventY - eventXY[5]) / eventXY[4];

			addPoint = false;
			int selectedPixel = getPixelColor((RelativeLayout) view, (int) eventX, (int) eventY);
			if (selectedPixel != Color.TRANSPARENT) {
				addNewPoint(eventX, eventY);
				consume = false;
			}
		}

		return consume;
	}

	/**
	 * The detail view starts at the dot's margins. Within 400 pixels of the parent's right or
	 * bottom coordinate it is pulled back by a third of that coordinate; e.g. right 1080 and X 800
	 * leave 280, so the left margin becomes 800 - 360 = 440.
	 */
	private void setDotClickListener(final ImageView dot, final double startX, final double startY, final Dot point) {
		dot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overlay.bringToFront();
				overlay.setVisibility(View.VISIBLE);

				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				mParams.leftMargin = (int) startX;
				if(partOfBodyParent.getRight() - startX < 400)
					mParams.leftMargin = (int) (startX - (partOfBodyParent.getRight()/3));
				mParams.topMargin = (int) startY;
				if(partOfBodyParent.getBottom() - startY < 400)
					mParams.topMargin = (int) (startY - (partOfBodyParent.getBottom()/3));

				ExpandedDotView expandedDotView = new ExpandedDotView((BodyPartActivity)getActivity(), partOfBodyParent, dot,point);
				expandedDotView.setLayoutParams(mParams);

				partOfBodyParent.addView(expandedDotView);
				expandedDotView.bringToFront();
				openedDot = v;
				viewExpanded = expandedDotView;
				dot.setImageResource(R.drawable.dot_selected);
			}
		});
	}

	/**
	 * One tap on the overlay can both refuse a pending dot and close an open detail view, and
	 * either case sets canAddDot again.
	 */
	@Click(R.id.overlay)
	public void onOverlayClicked() {
		overlay.setVisibility(View.INVISIBLE);
		if (lastDotAdded != null) {
			partOfBodyParent.removeView(lastDotAdded);

			confirmDot.setVisibility(View.INVISIBLE);
			refuseDot.setVisibility(View.INVISIBLE);

			canAddDot = true;
		}

		if (viewExpanded != null) {
			partOfBodyParent.removeView(viewExpanded);

			//Volver a la imagen azul del punto
			((ImageView) openedDot).setImageResource(R.drawable.dot_blue);

			canAddDot = true;
		}
	}

	/**
	 * Coordinates outside the layout's drawing-cache bitmap count as transparent, so taps beyond
	 * the drawing add no dot.
	 */
	@SuppressWarnings("deprecation")
	private int getPixelColor(RelativeLayout view, int x, int y) {
		view.buildDrawingCache();
		Bitmap imageViewBitmap = view.getDrawingCache();

		if (x >= imageViewBitmap.getWidth() || y >= imageViewBitmap.getHeight() || y < 0 || x < 0) {
			return Color.TRANSPARENT;
		}

		return imageViewBitmap.getPixel(x, y);
	}

	/**
	 * Duplicates are found with contains, so this relies on the entity's equals; each entry is
	 * cast to Dot.
	 */
	public void setPoints(List<AuditableEntity> points) {
		if (pointsLoaded == null) {
			pointsLoaded = new ArrayList<>();
		}
		for (AuditableEntity point : points) {
			if (!pointsLoaded.contains(point)) {
				addLoadedPoint((Dot) point);
			}
		}
	}

	/**
	 * Removes the pending icon and hides the confirm controls without saving anything.
	 */
	@Click(R.id.refuse_dot)
	public void onDotRefused() {
		canAddDot = true;
		partOfBodyParent.removeView(lastDotAdded);
		confirmDot.setVisibility(View.INVISIBLE);
		refuseDot.setVisibility(View.INVISIBLE);
		overlay.setVisibility(View.INVISIBLE);
	}

	/**
	 * Removes both the detail view and the dot icon that opened it. The overlay check matters
	 * because the view fields are set to null once the view is destroyed.
	 */
	public void closeExpandedDot() {
		//Cerrar el punto expandido y el overlay
		if (viewExpanded != null && openedDot != null) {
			partOfBodyParent.removeView(viewExpanded);
			partOfBodyParent.removeView(openedDot);
		}

		if (overlay != null) {
			overlay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The title uses the name as passed in, before the orientation changes. Person prefixes and
	 * front or back suffixes are stripped, e.g. "mujer_pecho_delantero" becomes "pecho", which is
	 * then looked up as a string resource name.
	 */
	private void setActionBarTitle(String partOfBodyName) {
		partOfBodyName = partOfBodyName.replace("hombre_", "").replace("mujer_", "").replace("nino_pequeno_", "").replace("nino_grande_", "").replace("nina_pequeno_", "").replace("nina_grande_", "").replace("_delantero", "").replace("_trasero", "");
		String translatedPartOfBody = Util.getStringResourceByName(getActivity(), partOfBodyName);
		getActivity().setTitle(translatedPartOfBody);
	}

}
