package com.lorvonix.lib.ui.util;

import android.view.View;

import java.util.LinkedList;

/**
 * Keeps recycled views for reuse; getView hands out a recycled one first and makes a new one only
 * when none is left.
 */
public abstract class ViewPool<T extends View> {

    private final LinkedList<T> recycled = new LinkedList<>();

    protected abstract T newInstance();

    public T getView() {
        T view = recycled.poll();
        return view != null ? view : newInstance();
    }

    public void recycle(T view) {
        if (view != null && !recycled.contains(view)) {
            recycled.add(view);
        }
    }

    public void destroy() {
        recycled.clear();
    }
}
