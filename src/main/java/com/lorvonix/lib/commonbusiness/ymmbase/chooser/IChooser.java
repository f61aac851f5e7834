package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

/**
 * Lets the user choose one of several things and reports the choice.
 */
public interface IChooser<T> {

    void show(OnChooseListener<T> listener);

    void setChosen(T chosen);

    T getChosen();

    interface OnChooseListener<T> {
        void onChoose(IChooser<T> chooser, T chosen);
    }
}
