/*
 * Gives a ViewPager a cube effect: each page in view swings about its shared vertical edge as it
 * scrolls. Pages more than one width from centre are hidden.
 */
package com.lorvenex.hoctienganh.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class CubePageTransformer implements ViewPager.PageTransformer {
    public CubePageTransformer() {
    }

    @Override
    public final void transformPage(View page, float position) {
        // Positions in [-1, 1] are visible. For example, -0.5 pivots on the right edge at -45
        // degrees and 0.5 pivots on the left edge at 45 degrees. Alpha is reset to 1 because a
        // page outside the range was set to 0.
        if (!(position < -1) && position <= 1) {
            if (position <= 0) {
                page.setAlpha(1);
                page.setPivotX(page.getWidth());
                page.setRotationY(-90 * (Math.abs(position)));
            } else if (position <= 1) {
                page.setAlpha(1);
                page.setPivotX(0);
                page.setRotationY(90 * (Math.abs(position)));
            }
        } else {
            page.setAlpha(0);
        }

    }
}
