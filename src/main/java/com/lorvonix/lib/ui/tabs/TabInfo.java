/*
 * Describes one tab for TabsView: the fragment class it opens, its title, tag, icon drawables, a
 * badge view and the argument Bundle passed to the fragment. The nested Builder fills a private
 * instance and checks it in build(). TabsView.initTabHost later reads it through the
 * package-private getters and hands it the icon ImageView through setImageView. After that, the
 * public setSelected/setDefault and show/hideNotifyView change the tab's icon and badge at run
 * time.
 */
package com.lorvonix.lib.ui.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

public class TabInfo {

    /**
     * Shared state sets for the StateListDrawables; the minus sign makes the default entry match
     * only when the view is not selected. setUrlImage compares against these exact array objects,
     * not their contents.
     */
    private static int[] STATE_SET_DEFAULT = new int[]{-android.R.attr.state_selected};
    private static int[] STATE_SET_SELECTED = new int[]{android.R.attr.state_selected};


    /**
     * image holds the icon built from resource ids by the Builder. urlImage holds the pair set at
     * run time through setSelected/setDefault(Drawable), whose halves wait in the two fields below
     * until both exist.
     */
    private StateListDrawable image = new StateListDrawable();
    private StateListDrawable urlImage = new StateListDrawable();
    private Drawable urlDefaultDrawable;
    private Drawable urlPressDrawable;

    private Class<? extends Fragment> fragmentClass;
    private String text;
    private String tag;
    private ImageView imageView;
    private Bundle args = new Bundle();
    private View notifyView;
    private Context context;

    private TabInfo() {
    }

    /**
     * Stores one half of the run-time icon pair and returns early until the other half is present.
     * It then builds a fresh StateListDrawable from both halves.
     */
    private void setUrlImage(int[] status, Drawable drawable) {
        // This is a reference comparison, so only the STATE_SET_DEFAULT array itself counts as
        // default; any other array, including STATE_SET_SELECTED, is taken as the selected half.
        if (status == STATE_SET_DEFAULT) {
            urlDefaultDrawable = drawable;
            if (urlPressDrawable == null) {
                return;
            }
        } else {
            urlPressDrawable = drawable;
            if (urlDefaultDrawable == null) {
                return;
            }
        }
        // A new drawable is built rather than added to, so setting the same state again replaces
        // the earlier drawable instead of stacking entries.
        urlImage = new StateListDrawable();
        urlImage.addState(STATE_SET_SELECTED,urlPressDrawable);
        urlImage.addState(TabInfo.STATE_SET_DEFAULT,urlDefaultDrawable);
        // imageView is null until TabsView.initTabHost calls setImageView. Before that, the
        // rebuilt drawable is only stored.
        if (imageView != null) {
            imageView.setImageDrawable(urlImage);
        }
    }

    StateListDrawable getImage() {
        return image;
    }

    String getText() {
        return text;
    }

    Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    String getTag() {
        return tag;
    }

    void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    Bundle getArgs() {
        return args;
    }

    public View getNotifyView() {
        return notifyView;
    }

    public void setSelected(Drawable selected){
        setUrlImage(STATE_SET_SELECTED,selected);
    }

    public void setDefault(Drawable d){
        setUrlImage(STATE_SET_DEFAULT,d);
    }

    /**
     * The badge's parent is toggled, not the badge itself; in TabsView that parent is the
     * tabs_notify_flag container the badge was added to. Without a parent, nothing happens.
     */
    public void showNotifyView() {
        if (notifyView != null && notifyView.getParent() != null) {
            ((View) notifyView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    public void hideNotifyView() {
        if (notifyView != null && notifyView.getParent() != null) {
            ((View) notifyView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Each setter writes straight into one TabInfo created in the constructor, and build() returns
     * that same object.
     */
    public static class Builder {

        TabInfo tabInfo;

        public Builder(Context context) {
            tabInfo = new TabInfo();
            tabInfo.context = context;
        }

        public Builder putFloatArg(String key, float value) {
            tabInfo.args.putFloat(key, value);
            return this;
        }

        public Builder putDoubleArg(String key, double value) {
            tabInfo.args.putDouble(key, value);
            return this;
        }

        public Builder putBooleanArg(String key, boolean value) {
            tabInfo.args.putBoolean(key, value);
            return this;
        }

        public Builder putStringArg(String key, String value) {
            tabInfo.args.putString(key, value);
            return this;
        }

        public Builder putIntArg(String key, int value) {
            tabInfo.args.putInt(key, value);
            return this;
        }

        public Builder putLongArg(String key, long value) {
            tabInfo.args.putLong(key, value);
            return this;
        }

        public Builder putParcelable(String key, Parcelable value) {
            tabInfo.args.putParcelable(key, value);
            return this;
        }

        public Builder putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            tabInfo.args.putParcelableArrayList(key, value);
            return this;
        }

        public Builder putSerializable(String key, Serializable value) {
            tabInfo.args.putSerializable(key, value);
            return this;
        }

        public Builder putIntArrayListArg(String key, ArrayList<Integer> intArrayList) {
            tabInfo.args.putIntegerArrayList(key, intArrayList);
            return this;
        }

        /**
         * Copies every entry of the given Bundle into the tab's arguments; keys already present
         * are overwritten.
         */
        public Builder putArgs(Bundle args) {
            tabInfo.args.putAll(args);
            return this;
        }

        public Builder setFragment(Class<? extends Fragment> fragmentClass) {
            tabInfo.fragmentClass = fragmentClass;
            return this;
        }

        /**
         * Resolves the string resource at once through the Context passed to the Builder
         * constructor.
         */
        public Builder setText(@StringRes int text) {
            tabInfo.text = tabInfo.context.getString(text);
            return this;
        }

        public Builder setText(String text) {
            tabInfo.text = text;
            return this;
        }

        public Builder setTag(String tag) {
            tabInfo.tag = tag;
            return this;
        }

        public Builder setNotifyView(View view) {
            tabInfo.notifyView = view;
            return this;
        }

        /**
         * Adds an entry to the resource-based icon. Calling it twice adds a second entry with the
         * same state instead of replacing the first.
         */
        public Builder setSelected(@DrawableRes int id) {
            tabInfo.image.addState(STATE_SET_SELECTED, getDrawable(id));
            return this;
        }

        public Builder setDefault(@DrawableRes int id) {
            tabInfo.image.addState(STATE_SET_DEFAULT, getDrawable(id));
            return this;
        }

        private Drawable getDrawable(@DrawableRes int id) {
            return tabInfo.context.getResources().getDrawable(id);
        }

        /**
         * Fails with a RuntimeException when no fragment class was set, since TabsView needs one
         * for addTabHost. The tab text goes into the message and may be null.
         */
        public TabInfo build() {
            String string = tabInfo.getText();
            if (tabInfo.getFragmentClass() == null) {
                throw new RuntimeException("main tab has no Fragment:" + string);
            }
            // Missing tags get the fragment class name plus the current time in milliseconds, e.g.
            // "com.example.HomeFragment-1700000000000". This keeps getTabInfoByTag and
            // getCurrentTabIndex from seeing a null tag.
            if (tabInfo.getTag() == null) {
                tabInfo.tag = tabInfo.getFragmentClass().getName() + "-" + System.currentTimeMillis();
            }
            return tabInfo;
        }
    }

}
