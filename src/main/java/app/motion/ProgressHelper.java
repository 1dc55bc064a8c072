package app.motion;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout helper that stores a progress value and collects the views it references.
 */
public final class ProgressHelper
        extends androidx.constraintlayout.widget.b_2
        implements d.c_2 {

    public View[] helperViews;
    public boolean flagO, flagN;
    public float progress;



    protected ProgressHelper() {
        super(null);
    }



    public void setProgress(float progress) {
        // Stored before any view lookup, so getProgress returns it even if the lookup below
        // throws.
        this.progress = progress;

        if (this.g > 0) {
            // The parent must be a ConstraintLayout here, or the cast throws ClassCastException.
            ConstraintLayout parent = (ConstraintLayout) getParent();
            View[] array = this.l;

            // 참조 뷰 목록을 현재 id 목록으로 다시 채운다
            if (array == null || array.length != this.g) {
                this.l = new View[this.g];
            }

            for (int i = 0; i < this.g; i++) {
                int id = this.f[i];

                this.l[i] = parent.c(id);
            }

            array = this.l;
            // helperViews refers to the same array instance that was just refilled.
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



    @Override
    public final void a() {

    }



    @Override
    public final void b() {

    }



    @Override
    public final void i() {

    }

}
