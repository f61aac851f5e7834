package com.lorvonix.biz.verify.impl.common;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab fragments the host shows: the host hands in the plug-in's context when it asks
 * for the fragment, and the fragment inflates its views and reads its resources through that
 * context rather than through the host's activity.
 */
public class PluginTabFragment extends Fragment {

    private Context outterContext;

    public void setOutterContext(Context context) {
        outterContext = context;
    }

    /** The plug-in's context; the fragment's own context when the host handed in none. */
    public Context getOutterContext() {
        return outterContext != null ? outterContext : getContext();
    }

    public LayoutInflater getOutterInflater() {
        return LayoutInflater.from(getOutterContext());
    }
}
