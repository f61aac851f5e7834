/*
 * Keeps an ordered list of fragments and hands them to a view pager by index, and every page title
 * is empty. Callers fill the list with add or addFrags, which both drop null entries, and clearAll
 * empties it. getCount and getItem read the same list, so page positions follow insertion order.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimplePagerFragAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> frags = new ArrayList<>();

    public SimplePagerFragAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(T t) {
        if (t != null) {
            frags.add(t);
        }
    }

    public void addFrags(T... t) {
        if (t == null || t.length <= 0) {
            return;
        }

        for (T d : t) {
            if (d != null) {
                frags.add(d);
            }
        }
    }

    public void clearAll() {
        frags.clear();
    }

    @Override
    public T getItem(int i) {
        // Throws IndexOutOfBoundsException if the index is outside the list, for example after
        // clearAll.
        return frags.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        return frags.size();
    }
}
