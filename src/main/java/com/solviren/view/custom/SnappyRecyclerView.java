package com.solviren.view.custom;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that settles on one whole page after each swipe or fling.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The snap helper is attached on construction. The attrs constructor is the only one, so
        // the view is made from a layout.
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
