/*
 * Supplies the pages of a three-page tutorial ViewPager, each one a TutorialFragment built from
 * its page index 0, 1 or 2. getCount fixes the count at 3, so the pager only requests positions 0
 * to 2, and the default branch maps any other position to page 0.
 */
package ma.altensoftwareawards.mbo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ma.altensoftwareawards.mbo.fragments.TutorialFragment;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        TutorialFragment fragment;
        switch (pos) {
            case 0:
                fragment = TutorialFragment.newInstance(0);
                break;
            case 1:
                fragment = TutorialFragment.newInstance(1);
                break;
            case 2:
                fragment = TutorialFragment.newInstance(2);
                break;
            default:
                fragment = TutorialFragment.newInstance(0);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; raising it without adding cases would show page 0
        // again.
        return 3;
    }
}
