/*
 * SurfaceView that sizes itself to the largest rectangle of a chosen aspect ratio fitting in the
 * space its parent offers. setAspectRatio records the ratio and requests layout, and onMeasure
 * applies it once both parts are non-zero.
 */
package com.welretia.medical.molexplore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSurfaceView(Context context,
                             AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Configura la nueva relación de aspecto
     *
     * @param width  Anchura
     * @param height Altura
     */
    public void setAspectRatio(int width, int height) {
        if(width < 0 || height < 0)
            throw new IllegalArgumentException("Size cannot be negative.");

        mRatioWidth = width;
        mRatioHeight = height;

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base call runs first, and its measured size is overwritten below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if(0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // E.g. ratio 16:9 in a 1920x1000 space: 1000*16/9 = 1777 is not above 1920, so the
            // height stays 1000 and the width becomes 1777, truncated by integer division.
            if(width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }
}
