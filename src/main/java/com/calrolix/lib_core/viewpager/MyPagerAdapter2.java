/*
 * Feeds a ViewPager2 from a caller-supplied list of fragment instances, which the adapter holds by
 * reference rather than copying. Item ids are the fragments' hash codes, and containsItem scans
 * the list for a matching one, letting FragmentStateAdapter tell which pages still exist after the
 * list changes.
 */
package com.calrolix.lib_core.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class MyPagerAdapter2 extends FragmentStateAdapter {
    private ArrayList<Fragment> mFragments;

    public MyPagerAdapter2(@NonNull FragmentManager fm, Lifecycle lifecycle,
      ArrayList<Fragment> fragments) {
        super(fm, lifecycle);
        this.mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself, not a new fragment.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        boolean contains = false;
        for (Fragment fragment : mFragments) {
            if (fragment.hashCode() == itemId) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
