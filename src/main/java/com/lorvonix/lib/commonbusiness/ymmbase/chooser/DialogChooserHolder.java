package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.DialogHolder;

/**
 * A chooser shown as a dialog: show opens it, and the choice set with setChosen goes to the
 * listener of that show.
 */
public abstract class DialogChooserHolder<T> extends DialogHolder implements IChooser<T> {

    private OnChooseListener<T> listener;
    private T chosen;

    protected DialogChooserHolder(View view) {
        super(view);
    }

    @Override
    public void show(OnChooseListener<T> listener) {
        this.listener = listener;
        show();
    }

    @Override
    public void setChosen(T chosen) {
        this.chosen = chosen;
        if (listener != null) {
            listener.onChoose(this, chosen);
        }
    }

    @Override
    public T getChosen() {
        return chosen;
    }
}
