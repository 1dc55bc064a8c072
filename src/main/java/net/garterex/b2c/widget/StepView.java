/*
 * Shows progress through a fixed sequence of steps as a progress bar and an "n/total" label.
 * setStep sets the bar's maximum to the number of steps and its progress to the step's position.
 */
package net.garterex.b2c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.garterex.b2c.R;

public class StepView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView stepLabel;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_step, this, false);
        progressBar = contentView.findViewById(R.id.progress_step);
        stepLabel = contentView.findViewById(R.id.tv_step);
        addView(contentView);
    }

    public void setStep(Step step) {
        // STEP_COUNT is the number of constants, 8, and positions run from 1 to 8, so
        // SCANNER_WIZARD gives progress 4 of 8 with the label "4/8", and COMPLETE fills the bar.
        progressBar.setMax(Step.STEP_COUNT);
        progressBar.setProgress(step.position);
        stepLabel.setText(new StringBuilder()
                .append(step.position)
                .append("/").append(Step.STEP_COUNT).toString());
    }

    public enum Step {
        START(1),
        CAPTAIN(2),
        PROFILE(3),
        SCANNER_WIZARD(4),
        SCANNER_SETTING(5),
        SCANNER_CHECK(6),
        BELL(7),
        COMPLETE(8);

        public static int STEP_COUNT = Step.values().length;

        /**
         * Set explicitly rather than taken from ordinal, so the first step shows as 1; a new
         * constant needs its own position for the bar and label to stay consistent.
         */
        public int position;

        Step(int position) {
            this.position = position;
        }
    }
}
