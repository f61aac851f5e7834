/*
 * Shows a row of step labels under a drawn step indicator: setStepViewTexts hands the step list to
 * the inflated StepsViewIndicator and rebuilds one TextView per step. Each label is styled by
 * whether its index is at or before the current position. The current position, text colours and
 * text size are stored here and are read only when labels are rebuilt. Style setters should
 * therefore come before setStepViewTexts, or be followed by a call to updateTextViews. The
 * position, icon-height and line-colour setters also forward to the indicator.
 */
package com.fentadex.ymm.widget.stepview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentadex.ymm.widget.R;

import java.util.List;

public class StepView extends LinearLayout {
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() already returns
     * the context here; both defaults can be replaced through the chainable colour setters.
     */
    private int unCompletedTextColor = ContextCompat.getColor(getContext(), R.color.text_fa871e);
    private int completedTextColor = ContextCompat.getColor(getContext(), android.R.color.white);

    /**
     * Text size in sp
     */
    private int textSize = 14;

    private int currentPosition = 0;
    private TextView currentTextView;

    private StepsViewIndicator stepsViewIndicator;

    private LinearLayout textContainer;
    private List<StepStateBean> stepViewTexts;


    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_stepsview, this);
        stepsViewIndicator = view.findViewById(R.id.steps_indicator);
        textContainer = view.findViewById(R.id.rl_text_container);
    }

    /**
     * The indicator gets the step count first, then the labels are rebuilt with whatever position,
     * colours and size are set at this moment.
     */
    public void setStepViewTexts(List<StepStateBean> stepsBeanList) {
        stepViewTexts = stepsBeanList;
        stepsViewIndicator.setStepNum(stepsBeanList);
        updateTextViews();
    }

    /**
     * set The Step Icon's Height
     * default is 14dp
     *
     * @param iconHeight
     * @return
     */
    public StepView setIconHeight(int iconHeight) {
        stepsViewIndicator.setIconHeight(iconHeight);
        return this;
    }

    /**
     * Moves both the indicator and the label highlighting; labels change at the next
     * updateTextViews.
     */
    public StepView setCurrentPos(int currentPosition) {
        this.currentPosition = currentPosition;
        stepsViewIndicator.setmComplectingPosition(currentPosition);
        return this;
    }
    public StepView setStepViewUnComplectedTextColor(int unCompletedTextColor) {
        this.unCompletedTextColor = unCompletedTextColor;
        return this;
    }

    public StepView setStepViewComplectedTextColor(int complectedTextColor) {
        this.completedTextColor = complectedTextColor;
        return this;
    }


    public StepView setStepsViewIndicatorUnCompletedLineColor(int unCompletedLineColor) {
        stepsViewIndicator.setUnCompletedLineColor(unCompletedLineColor);
        return this;
    }

    public StepView setStepsViewIndicatorCompletedLineColor(int completedLineColor) {
        stepsViewIndicator.setCompletedLineColor(completedLineColor);
        return this;
    }
    public StepView setTextSize(int textSize) {
        // Zero or negative sizes are ignored and the previous size is kept; a valid change only
        // shows on the next updateTextViews.
        if (textSize > 0) {
            this.textSize = textSize;

        }
        return this;
    }


    /**
     * Every label is rebuilt from scratch on each call, so repeated calls never duplicate labels;
     * with no list set, the container is just emptied.
     */
    public void updateTextViews() {

        if (textContainer != null) {
            textContainer.removeAllViews();

            if (stepViewTexts != null) {
                for (int i = 0; i < stepViewTexts.size(); i++) {
                    currentTextView = new TextView(getContext());
                    currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    currentTextView.setText(stepViewTexts.get(i).getName());
                    // Width 0 with weight 1 splits the container equally among the labels, like
                    // the indicator's equal slot per step.
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;

                    currentTextView.setGravity(Gravity.CENTER);
                    currentTextView.setLayoutParams(layoutParams);

                    // Labels up to and including the current position are bold in the completed
                    // colour; with 3 steps and position 1, labels 0 and 1 are bold and label 2
                    // uses the uncompleted colour.
                    if (i <= currentPosition) {
                        currentTextView.setTypeface(null, Typeface.BOLD);

                        currentTextView.setTextColor(completedTextColor);
                    } else {
                        currentTextView.setTextColor(unCompletedTextColor);
                    }
                    textContainer.addView(currentTextView);
                }
            }

        }
    }
}
