/*
 * Measures the list with an AT_MOST height of Integer.MAX_VALUE >> 2, so it takes the height of
 * all rows instead of scrolling.
 */
package com.dradelio.hjrider.untils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class NestedExpandaleListView extends ExpandableListView
{

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within MeasureSpec's size bits, whose top two bits hold the
        // mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
