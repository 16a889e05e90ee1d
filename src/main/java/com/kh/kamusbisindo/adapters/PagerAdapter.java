/*
 * Supplies ViewPager pages: position 0 is a new DasboardFragment and every other position returns
 * null. The page count is the tab count given to the constructor.
 */
package com.kh.kamusbisindo.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.kh.kamusbisindo.fragments.DasboardFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed at construction; the pager asks for exactly this many positions.
     */
    private int mNumbOfTab;

    public PagerAdapter(@NonNull FragmentManager fm, int mNumbOfTab) {
        super(fm);
        this.mNumbOfTab=mNumbOfTab;
    }

    @Nullable
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new DasboardFragment();
            case 1:
                return null;
            default:
        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumbOfTab;
    }
}
