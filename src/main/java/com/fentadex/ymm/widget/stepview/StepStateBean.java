package com.fentadex.ymm.widget.stepview;

/**
 * One step of a StepView: its label.
 */
public class StepStateBean {

    private final String name;

    public StepStateBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
