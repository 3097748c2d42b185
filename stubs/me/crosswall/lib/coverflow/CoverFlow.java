// Stand-in for Android-Coverflow's CoverFlow (com.github.crosswall, not served), as ColorTabFragment
// calls it: Builder().with(pager).scale(..).pagerMargin(..).spaceSize(..).rotationY(..).build() gives
// the pager a page transformer that shrinks, shifts and turns the pages beside the current one.
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverFlow {

    /** Side pages never shrink below half their size. */
    private static final float MIN_SCALE = 0.5f;

    public static class Builder {
        private ViewPager viewPager;
        private float scale;
        private float pagerMargin;
        private float spaceSize;
        private float rotationY;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        /** Share of its size a page loses for each page it is away from the current one. */
        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        /** Pixels a page moves for each page it is away from the current one (negative: closer). */
        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        /** Extra pixels between the current page and its neighbours. */
        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        /** Degrees the neighbours are turned about their vertical axis. */
        public Builder rotationY(float rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public void build() {
            final float scale = this.scale;
            final float pagerMargin = this.pagerMargin;
            final float spaceSize = this.spaceSize;
            final float rotationY = this.rotationY;
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                // position: the page's distance from the current page, in pages (-1 is the left one)
                @Override
                public void transformPage(View page, float position) {
                    float distance = Math.abs(position);
                    float near = Math.min(distance, 1f) * Math.signum(position);
                    float pageScale = Math.max(1f - distance * scale, MIN_SCALE);
                    page.setScaleX(pageScale);
                    page.setScaleY(pageScale);
                    page.setTranslationX(position * pagerMargin + near * spaceSize);
                    page.setRotationY(-near * rotationY);
                }
            });
        }
    }
}
