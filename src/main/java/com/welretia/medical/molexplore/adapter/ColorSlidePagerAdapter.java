/*
 * Pages a ViewPager through circle images, built either from an array of drawable ids (dots) or
 * from an array of color entries (colorsArray), depending on which constructor was used. Whichever
 * array is set decides both the page count and how instantiateItem fills each page's circle. With
 * neither array set, four pages keep the layout's default circle. Pages are plain views added to
 * and removed from the pager's container, and every page is rebuilt whenever the data set is
 * reported changed.
 */
package com.welretia.medical.molexplore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.util.Util;

public class ColorSlidePagerAdapter extends PagerAdapter {
    Context context;
    int[] colorsArray = null;
    String adapterPart;
    int[] dots = null;
    public ColorInterface colorInterface;

    private static final int NUM_PAGES = 4;

    /**
     * Dot mode: each entry is a drawable resource id drawn inside the circle, and colorsArray and
     * adapterPart stay null.
     */
    public ColorSlidePagerAdapter(int[] dots, Context context) {
        this.dots = dots;
        this.context = context;
    }

    /**
     * Color mode: each entry goes through Util.getColor and is applied as a color filter;
     * adapterPart is only stored for getAdapterPart.
     */
    public ColorSlidePagerAdapter(int[] colorsArray, Context context, String adapterPart) {
        this.colorsArray = colorsArray;
        this.context = context;
        this.adapterPart = adapterPart;
    }

    public void setColorInterface(ColorInterface colorInterface) {
        this.colorInterface = colorInterface;
    }

    public interface ColorInterface {
        void onColorClick(int position, String part);

        void onDotClick(int position);
    }

    public String getAdapterPart() {
        return adapterPart;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated without a parent, so the root's layout_* attributes are dropped; the page is
        // attached to the pager by addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_color, null);
        ImageView color = view.findViewById(R.id.circle_color);
        color.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // When neither array is set, the circle keeps whatever the layout itself defines.
        if (colorsArray != null) {
            color.setColorFilter(Util.getColor(context, colorsArray[position]));
        } else if (dots != null) {
            color.setImageResource(dots[position]);
            color.setBackgroundResource(R.drawable.hombre_circulo);
        }
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Example: a dots array of length 3 gives three pages; with no array set, NUM_PAGES gives
        // four pages.
        if (dots != null) {
            return dots.length;
        } else if (colorsArray != null) {
            return colorsArray.length;
        } else
            return NUM_PAGES;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
