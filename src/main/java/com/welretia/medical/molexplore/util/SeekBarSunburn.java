/*
 * Composite seek bar view that shows a text label under each thumb position, with a hidden row of
 * coloured images beside the labels. After its views are bound, init styles the track with a
 * rounded four-colour gradient and sends every progress change to the host TestActivity's test
 * info and then to an optional listener. setIntervals must run after init: it adds one label per
 * entry, chained left to right, and sets the maximum so that each step matches a label. On each
 * layout whose bounds change, the alignment methods pad the labels so they line up under the thumb
 * positions, and the view measures and lays itself out again to apply that padding.
 */
package com.welretia.medical.molexplore.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.ui.activities.TestActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sunburn_seekbar)
public class SeekBarSunburn extends LinearLayout {

    @ViewById(R.id.face_seekbar)
    protected SeekBar seekBar;

    @ViewById(R.id.cara_piel)
    protected ImageView caraPiel;

    private RelativeLayout intervalNumbersLayout = null;
    private RelativeLayout intervalImagesLayout = null;

    /**
     * These hold the last specs passed to onMeasure, so onLayout can measure again after changing
     * the label padding; both are zero until the first measure pass.
     */
    private int widthMeasureSpec = 0;
    private int heightMeasureSpec = 0;

    private SeekbarSunburnListener listener;

    TestActivity context;
    Profile profile;
    GenderType gender;
    ProfileTestInfo profileTestInfo;

    public SeekBarSunburn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    protected void init() {

        // The host must be a TestActivity and a current profile must exist, or the cast or the
        // getGender call fails; getActivity unwraps context wrappers to reach the activity.
        context = (TestActivity) getActivity();
        this.profile = MolexploreApplication.getCurrentProfile();
        this.gender = profile.getGender();

        // Rounded gradient used as the progress drawable.
        LinearGradient gradient = new LinearGradient(0, 0, 300, 0,
                new int[] {
                        Util.getColor(getActivity(), R.color.sun_burn_seekbar_none),
                        Util.getColor(getActivity(), R.color.sun_burn_seekbar_low),
                        Util.getColor(getActivity(), R.color.sun_burn_seekbar_medium),
                        Util.getColor(getActivity(), R.color.sun_burn_seekbar_high)
                },
                null,
                Shader.TileMode.CLAMP);

        // Every corner of the outer rectangle gets a 50-pixel radius; with a null inset no inner
        // cutout is drawn, so the second radius array has no effect. The gradient above spans the
        // first 300 pixels and clamps, so a wider track shows the last colour past that point.
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[] {
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F
        }, null, new float[] {
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F,
                50.0F
        }));
        shape.getPaint().setShader(gradient);

        seekBar.setProgressDrawable(shape);

        // Watch for progress changes.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This runs for programmatic changes too, because fromUser is ignored, so setProgress
            // also rewrites the normal sun tanning value; the value is stored before the listener
            // is told, so the listener sees the updated test info.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

                ((TestActivity) getContext()).getProfileTestInfo().setNormalSunTanning(progress);

                if (listener != null) {
                    listener.onChangePosition(SeekBarSunburn.this, progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar){}

            public void onStopTrackingTouch(SeekBar seekBar){}
        });
    }

    /**
     * The specs are saved before delegating, so the extra measure in onLayout uses the parent's
     * latest constraints.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Children have their real widths only after layout, so padding is computed here; the
        // follow-up layout at the same bounds reports no change, which stops this branch from
        // running again.
        if (changed) {
            alignIntervals();
            measure(widthMeasureSpec, heightMeasureSpec);
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The gap between label centres is the track width left after the first label and one thumb,
     * split into four. For example, a 600-pixel bar, a 20-pixel first label and a 40-pixel thumb
     * give (600 - 20 - 40) / 4 = 135, and the first label is indented by half the thumb, 20.
     */
    private void alignIntervals() {
        RelativeLayout ll = (RelativeLayout) ((RelativeLayout) getChildAt(0)).getChildAt(0);

        int thumbWidth = getSeekBarThumbWidth();
        int leftSpacing = thumbWidth / 2;
        int iLayoutWidth = (seekBar.getWidth() - ll.getChildAt(0).getWidth() - thumbWidth)/4;

        alignFirstInterval(leftSpacing);
        alignIntervalsInBetween(iLayoutWidth);
        alignLastInterval(leftSpacing, iLayoutWidth);
    }

    /**
     * Only the first number label is padded, by half the thumb width, so it starts under the thumb
     * centre at progress zero.
     */
    private void alignFirstInterval(int leftSpacing) {
        RelativeLayout container = (RelativeLayout) getChildAt(0);
        RelativeLayout numbersContainer = (RelativeLayout) container.getChildAt(0);
        RelativeLayout imagesContainer = (RelativeLayout) container.getChildAt(1);
        TextView numeroInicioIntervalo = (TextView) numbersContainer.getChildAt(0);
        ImageView imagenInicioIntervalo = (ImageView) imagesContainer.getChildAt(1);
        numeroInicioIntervalo.setPadding(leftSpacing, 0, 0, 0);
    }

    private void alignIntervalsInBetween(int iLayoutWidth) {
        RelativeLayout container = (RelativeLayout) getChildAt(0);
        RelativeLayout numbersContainer = (RelativeLayout) container.getChildAt(0);
        RelativeLayout imagesContainer = (RelativeLayout) container.getChildAt(1);
        int numberWidth = 0;
        int imageWidth = 0;
        int previousNumberWidth = 0;
        int previousImageWidth = 0;

        // The first and last labels are skipped because they have their own rules. Each label sits
        // to the right of the previous one, so its left padding is the gap minus half its own
        // width and half the previous label's width: with 20-pixel labels that is 135 - 10 - 10 =
        // 115. The first middle label has no previous width recorded, so it gets 135 - 10 = 125.
        for(int childNumberIndex = 1; childNumberIndex < numbersContainer.getChildCount() - 1 ; childNumberIndex++) {
            TextView textView = (TextView) numbersContainer.getChildAt(childNumberIndex);
            numberWidth = textView.getWidth();
            int margenIzquierdo = iLayoutWidth - (numberWidth / 2) - (previousNumberWidth / 2);
            textView.setPadding(Math.round(margenIzquierdo), 0, 0, 0);
            previousNumberWidth = numberWidth;
        }

        for(int childImageIndex = 1; childImageIndex < imagesContainer.getChildCount() - 1 ; childImageIndex++) {
            ImageView tabImage = (ImageView) imagesContainer.getChildAt(childImageIndex);
            imageWidth = tabImage.getWidth();
            int margenIzquierdo = iLayoutWidth - (imageWidth / 2) - (previousImageWidth / 2);
            previousImageWidth = imageWidth;
        }
    }

    /**
     * The last number label gets a full gap of padding, and the last image gets the gap less its
     * own width and the half-thumb indent; for a 10-pixel image that is 135 - 10 - 20 = 105.
     */
    private void alignLastInterval(int leftSpacing, int iLayoutWidth) {
        RelativeLayout container = (RelativeLayout) getChildAt(0);
        RelativeLayout numbersContainer = (RelativeLayout) container.getChildAt(0);
        RelativeLayout imagesContainer = (RelativeLayout) container.getChildAt(1);
        int numbersLastInterval = numbersContainer.getChildCount() - 1;
        int imagesLastInterval = imagesContainer.getChildCount() - 1;

        TextView numeroFinalIntervalo = (TextView) numbersContainer.getChildAt(numbersLastInterval);
        ImageView imagenFinalIntervalo = (ImageView) imagesContainer.getChildAt(imagesLastInterval);
        int numbersLastIntervalWidth = numeroFinalIntervalo.getWidth();
        int imagesLastIntervalWidth = imagenFinalIntervalo.getWidth();
        int numbersMargenIzquierdo =  Math.round(iLayoutWidth);
        int imagesMargenIzquierdo =  Math.round(numbersMargenIzquierdo - imagesLastIntervalWidth - leftSpacing);

        numeroFinalIntervalo.setPadding(
                numbersMargenIzquierdo,
                0, 0, 0);

        imagenFinalIntervalo.setPadding(
                imagesMargenIzquierdo,
                0, 0, 0);
    }

    /**
     * The thumb width is read from a dimension resource in whole pixels and is used for both the
     * left indent and the gap calculation.
     */
    private int getSeekBarThumbWidth() {
        return getResources().getDimensionPixelOffset(R.dimen.sunburn_seekbar_thumb);
    }

    /**
     * init must have run first, since it sets seekBar and the context used for the label colour.
     * The maximum is one less than the label count, so five labels give progress 0 to 4, one step
     * per label.
     */
    public void setIntervals(List<String> listaNumero, List<Integer> listaImagen) {
        displayIntervals(listaNumero, listaImagen);
        seekBar.setMax(listaNumero.size() - 1);
    }

    private void displayIntervals(List<String> listaNumero, List<Integer> listaImagen) {
        RelativeLayout container = (RelativeLayout) getChildAt(0);
        RelativeLayout numbersContainer = (RelativeLayout) container.getChildAt(0);
        RelativeLayout imagesContainer = (RelativeLayout) container.getChildAt(1);
        int intervaloAnterior = 0;
        int imagenAnterior = 0;

        // Only an empty container is filled, so a second call keeps the first labels while
        // setIntervals still resets the maximum from the new list.
        if(numbersContainer.getChildCount() == 0) {
            for(String item : listaNumero) {
                TextView textView = createInterval(item);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(Util.getColor(context, android.R.color.black));
                // Each label is chained to the right of the previous one by id; zero means there
                // is no previous label yet, so the first label stays at the left edge.
                alignTextViewToRightOfPreviousInterval(textView, intervaloAnterior);
                intervaloAnterior = textView.getId();
                getIntervalNumbersLayout().addView(textView);
            }
        }

        if(imagesContainer.getChildCount() == 0) {
            for(Integer item : listaImagen) {
                ImageView image = createInterval(item);
                image.setVisibility(View.GONE);
                alignImageToRightOfPreviousInterval(image, imagenAnterior);
                imagenAnterior = image.getId();
                getIntervalImagesLayout().addView(image);
            }
        }
    }

    private void alignImageToRightOfPreviousInterval(ImageView image, int imagenAnterior) {
        // Each image gets a fixed 10 by 50 pixel box and is chained to the right of the previous
        // image, the same way as the labels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(10, 50);
        if(imagenAnterior > 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, imagenAnterior);
        }
        image.setLayoutParams(layoutParams);
    }

    private void alignTextViewToRightOfPreviousInterval(TextView numeroAnterior, int intervaloAnterior) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        if(intervaloAnterior > 0) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, intervaloAnterior);
        }
        numeroAnterior.setLayoutParams(layoutParams);
    }

    /**
     * The label layout is inflated with no parent, and the TextView found in it gets a fresh id so
     * that later RIGHT_OF rules can point at it.
     */
    private TextView createInterval(String numero){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View sunburnSeekBarNumbersContainerView = layoutInflater.inflate(R.layout.sunburn_seekbar_labels, null);
        TextView texto = sunburnSeekBarNumbersContainerView.findViewById(R.id.textViewInterval);
        texto.setId(Util.generateViewId());
        texto.setText(numero);
        return texto;
    }

    /**
     * In this overload for images, the integer is applied as a colour filter on the inflated
     * ImageView, which also gets a fresh id.
     */
    private ImageView createInterval(Integer color){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View sunburnSeekBarImagesContainerView = layoutInflater.inflate(R.layout.sunburn_seekbar_images, null);
        ImageView imagen = sunburnSeekBarImagesContainerView.findViewById(R.id.imageViewInterval);
        imagen.setId(Util.generateViewId());
        imagen.setColorFilter(color);
        return imagen;
    }

    private RelativeLayout getIntervalNumbersLayout() {
        if(intervalNumbersLayout == null) {
            intervalNumbersLayout = findViewById(R.id.seekbar_steps_numbers);
        }
        return intervalNumbersLayout;
    }

    private RelativeLayout getIntervalImagesLayout() {
        if(intervalImagesLayout == null) {
            intervalImagesLayout = findViewById(R.id.seekbar_steps_images);
        }
        return intervalImagesLayout;
    }

    /**
     * Walks down the chain of context wrappers to the first Activity, and returns null if the
     * chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }


    public void setListener(SeekbarSunburnListener listener) {
        this.listener = listener;
    }

    /**
     * The listener receives this view and the new progress after each change, with the test info
     * already updated.
     */
    public interface SeekbarSunburnListener {
        void onChangePosition(SeekBarSunburn seekBarDuration, int position);
    }

    /**
     * Setting the value this way also goes through the progress callback in init when the value
     * actually changes, so the test info is updated and the listener is notified.
     */
    public void setProgress(int position) {
        seekBar.setProgress(position);
    }
}
