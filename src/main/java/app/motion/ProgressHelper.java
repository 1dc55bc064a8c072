/*
 * Keeps a progress value for a ConstraintLayout helper that can be driven as an Animatable. Each
 * setProgress call either resolves the helper's referenced ids into views of the parent or, when
 * no ids are referenced, walks every child of the parent.
 */
package app.motion;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressHelper
        extends androidx.constraintlayout.widget.ConstraintHelper
        implements androidx.constraintlayout.motion.widget.Animatable {

    public View[] helperViews;
    public boolean flagO, flagN;
    public float progress;



    protected ProgressHelper() {
        super(null);
    }



    /**
     * The value is stored first, so getProgress reflects this call even if the parent lookups
     * below throw.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        if (this.mCount > 0) {
            ConstraintLayout parent = (ConstraintLayout) getParent();
            View[] array = this.helperViews;

            // 참조 뷰 목록을 현재 id 목록으로 다시 채운다
            if (array == null || array.length != this.mCount) {
                // The cache array is reallocated only when it is missing or sized differently from
                // mCount; otherwise its slots are overwritten in place, one per entry of mIds.
                this.helperViews = new View[this.mCount];
            }

            for (int i = 0; i < this.mCount; i++) {
                int id = this.mIds[i];

                this.helperViews[i] = parent.getViewById(id);
            }

            array = this.helperViews;
            this.helperViews = array;

            for (View v : array) {
            }
        } else {
            ViewGroup parent = (ViewGroup) getParent();
            int count = parent.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);

                if (child instanceof ProgressHelper) {
                }
            }
        }
    }



    public float getProgress() {
        return this.progress;
    }



    public final void a() {

    }



    public final void b() {

    }



    public final void i() {

    }

}
