/*
 * Opens a gap below each row as tall as the theme's list divider in getItemOffsets and fills it in
 * onDraw. The divider is inset by the same amount from both the left and right padding edges.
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
 * Separates the rows of a vertical list with the theme's list divider. The int is the inset of
 * the divider from both sides, in dp; 0 draws it across the full width.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;
    public final int inset;

    public SpacingDecoration(Context context, int insetDp) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        // Example: 8 dp at density 3.0 gives 24 px, taken off each side.
        this.inset = Math.round(insetDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A null divider, from a theme without listDivider, reserves no space, just as onDraw then
        // draws nothing.
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // top follows the row's current bottom, including translationY, so dividers move with
            // animated rows.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
