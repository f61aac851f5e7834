package com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Builds view holders.
 */
public interface Generator<T extends ViewHolder> {

    /**
     * parent only supplies layout params; the view is not attached to it.
     */
    T generate(LayoutInflater inflater, ViewGroup parent);

    /**
     * Inflates a layout and hands it to the holder class's (View) constructor, which may be
     * protected.
     */
    class RFL<T extends ViewHolder> implements Generator<T> {

        private final Class<T> holderClass;
        private final int layoutId;

        public RFL(Class<T> holderClass, int layoutId) {
            this.holderClass = holderClass;
            this.layoutId = layoutId;
        }

        @Override
        public T generate(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(layoutId, parent, false);
            try {
                Constructor<T> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
    }
}
