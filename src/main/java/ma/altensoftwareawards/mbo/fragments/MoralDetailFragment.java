/*
 * Hosts a ViewPager whose adapter is chosen by the position given to newInstance. A position of 0
 * gives MoralStatistiAdapter, opened on page index 1; any other value gives MoralGraphicAdapter,
 * opened on its first page. The pages are child fragments, so both adapters get
 * getChildFragmentManager.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.adapters.MoralGraphicAdapter;
import ma.altensoftwareawards.mbo.adapters.MoralStatistiAdapter;

public class MoralDetailFragment extends Fragment {

    ViewPager vpPager;
    View v;


    MoralGraphicAdapter moralGraphicAdapter;
    FragmentStatePagerAdapter adapterViewPager;
    /**
     * Set only through newInstance; MoralFragment passes 0 for statistics and 1 for the graphic.
     */
    private int position=0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.moral_detail_fragment,container,false);
        initViews(v);
        if(position==0) {
            adapterViewPager = new MoralStatistiAdapter(getChildFragmentManager(), getActivity());
            vpPager.setAdapter(adapterViewPager);
            // Selects the second page instead of the first, so this adapter needs at least two
            // pages to land there.
            vpPager.setCurrentItem(1);
        } else {
            moralGraphicAdapter = new MoralGraphicAdapter(getChildFragmentManager(), getActivity());
            vpPager.setAdapter(moralGraphicAdapter);
        }
        return v;
    }


    private void initViews(View view) {
        vpPager=(ViewPager)view.findViewById(R.id.vpPager);
    }

    public static MoralDetailFragment newInstance(int Position) {
        MoralDetailFragment myFragment = new MoralDetailFragment();
        myFragment.position = Position;
        return myFragment;
    }

}
