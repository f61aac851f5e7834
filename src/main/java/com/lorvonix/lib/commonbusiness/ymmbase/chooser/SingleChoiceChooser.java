/*
 * Holds one preselected value and, when shown, hands it straight back to the listener with no user
 * interaction; setChosen replaces the value reported by later calls.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

public class SingleChoiceChooser<T> implements IChooser<T> {

    private T chosen;

    public SingleChoiceChooser(T chosen) {
        this.chosen = chosen;
    }

    @Override
    public void show(OnChooseListener<T> listener) {
        if (listener != null) {
            listener.onChoose(this, chosen);
        }
    }

    @Override
    public void setChosen(T chosen) {
        this.chosen = chosen;
    }

    @Override
    public T getChosen() {
        return chosen;
    }

}
