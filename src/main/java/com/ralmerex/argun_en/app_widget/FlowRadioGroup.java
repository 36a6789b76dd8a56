/*
 * A RadioGroup that lays its buttons out left to right and starts a new row when the next one
 * would pass the available width. onMeasure and onLayout share one walk, flow, which only sums the
 * size when measuring and places the children when laying out.
 */
package com.ralmerex.argun_en.app_widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose buttons wrap into rows.
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, flow never wraps and everything sits in one row.
            maxWidth = Integer.MAX_VALUE;
        }
        // Children must be measured before flow, because flow reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int[] size = flow(maxWidth, false);
        // resolveSize clamps the rows' natural size to what the parent allows, e.g. 160 wide under
        // AT_MOST 200 stays 160.
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps at the group's final width, which may differ from the one used when measuring.
        flow(r - l, true);
    }

    /**
     * Walks the visible children in rows that wrap at maxWidth, placing each when place is set.
     * Returns the width and height the rows take.
     */
    private int[] flow(int maxWidth, boolean place) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps a child wider than maxWidth on a row of its own instead of wrapping
            // forever. Example with maxWidth 200 and widths 80, 80, 80: the third gives 240 > 200,
            // so it moves to a new row at x = 0.
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            width = Math.max(width, x);
            // A row is as tall as its tallest child. For heights 30 and 40 on the first row, the
            // second row starts at y = 40.
            rowHeight = Math.max(rowHeight, h);
        }
        // For that example the result is {160, 40 + 20} when the third child is 20 tall.
        return new int[]{width, y + rowHeight};
    }
}
