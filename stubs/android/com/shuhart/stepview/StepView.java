// Stand-in for the StepView library (not served by a registry): a text view that keeps the number of steps and the current one and shows them as "step/total".
package com.shuhart.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class StepView extends TextView {

    private int stepCount;
    private int currentStep;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setStepsNumber(int number) {
        stepCount = number;
        currentStep = 0;
        show();
    }

    // Moves to a step within the count; the stand-in does not animate.
    public void go(int step, boolean animate) {
        if (step >= 0 && step < stepCount) {
            currentStep = step;
            show();
        }
    }

    private void show() {
        setText(stepCount == 0 ? "" : (currentStep + 1) + "/" + stepCount);
    }
}
