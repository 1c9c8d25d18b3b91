/*
 * Presents the alerts menu: a home button switches ActivityMain to drawer item 6, and three rows
 * open MesTraitmentsActivity, MesRDVMActivity and MesRDVEActivity. onCreateView binds the views
 * before it attaches the listeners, because the listeners are set on the bound fields.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.activities.MesRDVEActivity;
import ma.altensoftwareawards.mbo.activities.MesRDVMActivity;
import ma.altensoftwareawards.mbo.activities.MesTraitmentsActivity;

public class AlertsFragment extends Fragment {

    private View v;
    private TextView home;
    private TextView cancer;
    private LinearLayout my_traitement;
    private LinearLayout rdv_m;
    private LinearLayout rdv_e;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.alarm_fragment,container,false);
        initViews(v);
        initOnClick();
        return v;
    }

    private void initOnClick() {
        // The cast means this fragment must be hosted by ActivityMain; any other host fails with a
        // ClassCastException on click.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)getActivity()).onDrawerItemClicked(6);
            }
        });
        // Each row starts its screen through the fragment's own startActivity, using a plain
        // Intent that carries no extras.
        my_traitement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MesTraitmentsActivity.class);
                startActivity(intent);
            }
        });
        rdv_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MesRDVMActivity.class);
                startActivity(intent);
            }
        });
        rdv_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MesRDVEActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews(View v) {
        home=(TextView)v.findViewById(R.id.home_button);
        cancer=(TextView)v.findViewById(R.id.cancer_button);

        // These ids must exist in alarm_fragment; a missing one leaves the field null, and the
        // listener setup in initOnClick then fails.
        my_traitement = (LinearLayout) v.findViewById(R.id.my_traitement);
        rdv_m = (LinearLayout) v.findViewById(R.id.rdv_m);
        rdv_e = (LinearLayout) v.findViewById(R.id.rdv_e);
    }
}
