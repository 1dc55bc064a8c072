/*
 * Reads the theme's list divider once and reserves its height below every row in getItemOffsets.
 * onDraw then paints the divider into that gap. If the theme has no divider, both steps do
 * nothing.
 */
package decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider under every row of a vertical list. The divider starts
 * insetDp from the left edge (0 = full width).
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;
    public final int inset;

    public DividerDecoration(Context context, int insetDp) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // Converts dp to pixels: insetDp 16 at density 2.0 gives 32 px. Only the left end is
        // inset; the right reaches the padding edge.
        inset = Math.round(insetDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the divider under its row while the row animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset equals the height drawn in onDraw, so each divider fills space made
        // for it instead of covering the next row.
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }
}
