/*
 * Switches between two MoralDetailFragment views inside the moral_detail_fragment container: the
 * moral button shows statistics (newInstance(0)) and the graphic button shows the graph
 * (newInstance(1)). onCreateView binds the views, attaches the listeners, then simulates a moral
 * click so the statistics appear on first display.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.activities.ActivityMain;

public class MoralFragment extends Fragment {

    View v;
    TextView home;
    TextView moral;
    TextView graphic;
    /**
     * Tracks what is shown: 0 means nothing yet, 1 statistics, 2 graphic. These codes differ from
     * the ones passed to MoralDetailFragment.newInstance.
     */
    int position=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.moral_fragment,container,false);
        initViews(v);
        initOnClick();
        // Requires initOnClick to run first; with position still 0, the guard passes and the
        // statistics tab is loaded and highlighted.
        moral.performClick();
        return v;
    }

    private void initOnClick() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)getActivity()).onDrawerItemClicked(6);
            }
        });
        graphic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the active tab are ignored, so the child fragment is not
                // rebuilt; the selected button takes bar_f and the other takes bar.
                if(position!=2) {
                    graphic.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bar_f));
                    moral.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bar));
                    MoralDetailFragment fr = MoralDetailFragment.newInstance(1);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // replace drops whichever child is in the container, and the transaction is
                    // not added to the back stack, so Back does not return to the previous tab.
                    fragmentTransaction.replace(R.id.moral_detail_fragment, fr);
                    fragmentTransaction.commit();
                    position=2;
                }
            }
        });
        moral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(position!=1){
                    graphic.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bar));
                    moral.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bar_f));
                    MoralDetailFragment fr = MoralDetailFragment.newInstance(0);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.moral_detail_fragment, fr);
                    fragmentTransaction.commit();
                    position=1;
                }
            }
        });
    }

    private void initViews(View v) {
        home=(TextView)v.findViewById(R.id.home_button);
        moral=(TextView)v.findViewById(R.id.moral_button);
        graphic=(TextView)v.findViewById(R.id.graphic_button);
    }
}
