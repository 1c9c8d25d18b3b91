/*
 * Pager adapter with three MoralStatisticFragment pages, each made by passing its position (0, 1
 * or 2) to newInstance; the context only supplies the localized page titles. Positions outside 0
 * to 2 give a null fragment and an empty title.
 */
package ma.altensoftwareawards.mbo.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.fragments.MoralStatisticFragment;

/**
 * Pager adapter for the moral statistic pages (yesterday, today, chosen day).
 */

public class MoralStatistiAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the cases in getItem and getPageTitle; a larger value would reach positions that
     * give a null fragment.
     */
    private static int NUM_ITEMS = 3;
    private Context context;
    public MoralStatistiAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Each case passes its own position, so page 1 is built with newInstance(1) and shows the
        // today title.
        MoralStatisticFragment fragment = null;
        Log.i("pager","___"+position);
        switch (position) {
            case 0:
                fragment = MoralStatisticFragment.newInstance(0);
                break;
            case 1:
                fragment = MoralStatisticFragment.newInstance(1);
                break;
            case 2:
                fragment = MoralStatisticFragment.newInstance(2);
                break;
        }
        return fragment;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        String s = "";
        switch (position) {
            case 0:
                s = context.getResources().getString(R.string.yesterday);
                break;
            case 1:
                s = context.getResources().getString(R.string.today);
                break;
            case 2:
                s = context.getResources().getString(R.string.choose_day);
                break;
        }
        return s;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged rebuild all three pages through getItem, so
     * they show fresh statistics instead of keeping the old fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
