/*
 * Pager adapter with three pages: two MoralGraphicFragment_ pages built with index 0 and 1, then a
 * SelectDateFragment page. getCount, getItem and getPageTitle all cover positions 0 to 2; any
 * other position gives a null fragment and an empty title. Only the third title is read from
 * resources.
 */
package ma.altensoftwareawards.mbo.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.fragments.MoralGraphicFragment_;
import ma.altensoftwareawards.mbo.fragments.SelectDateFragment;

public class MoralGraphicAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in getItem and getPageTitle; raising it without adding cases makes
     * getItem return null for the new pages.
     */
    private static int NUM_ITEMS = 3;
    private Context context;
    public MoralGraphicAdapter(FragmentManager fm, Context context) {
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
        Fragment fragment = null;
        Log.i("pager","___"+position);
        switch (position) {
            case 0:
                fragment = MoralGraphicFragment_.newInstance(0);
                break;
            case 1:
                fragment = MoralGraphicFragment_.newInstance(1);
                break;
            case 2:
                fragment = new SelectDateFragment();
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
                // The first two titles are fixed text; only the date page's title is localized.
                s = "2S";
                break;
            case 1:
                s = "M";
                break;
            case 2:
                s = context.getResources().getString(R.string.choose_month);
                break;
        }
        return s;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so each
        // page is rebuilt through getItem instead of kept.
        return PagerAdapter.POSITION_NONE;
    }

}
