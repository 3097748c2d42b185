/*
 * TextureView that, once given an aspect ratio, measures itself as the largest rectangle of that
 * ratio fitting in the space its parent offers. setAspectRatio stores the ratio and requests a new
 * layout, and onMeasure then applies it; while either part is zero the view takes the full offered
 * size.
 */
package com.welretia.medical.molexplore.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView que puede escalar a un tamaño proporcionado previamente. El tamaño proporcionado debe
 * ser la relación de aspecto de la vista.
 */
public class AutoFitTextureView extends TextureView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context,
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
        // Zero passes this check and switches the ratio off again.
        if(width < 0 || height < 0)
            throw new IllegalArgumentException("Size cannot be negative.");

        mRatioWidth = width;
        mRatioHeight = height;

        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if(0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Integer arithmetic truncates; e.g. ratio 4:3 in a 1080x1920 space: 1920*4/3 = 2560
            // exceeds 1080, so the width is kept and the height becomes 1080*3/4 = 810.
            if(width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }
}
