/*
 * Presents the cancer menu: home switches ActivityMain to drawer item 6, one row opens
 * AboutMyCancerActivity, and three rows open WebViewActivity with an address taken from string
 * resources. onCreateView records the instance in cancerFragment, binds the views, then attaches
 * the listeners, which needs the views to be bound first.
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
import ma.altensoftwareawards.mbo.activities.AboutMyCancerActivity;
import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.activities.WebViewActivity;

public class CancerFragment extends Fragment {

    /**
     * Set to this instance in onCreateView.
     */
    public CancerFragment cancerFragment=null;

    public TextView home;
    public TextView cancer;
    private View v;
    private LinearLayout my_cancer;
    private LinearLayout my_right;

    private LinearLayout forum;
    private LinearLayout notice;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.cancer_fragment,container,false);
        cancerFragment=this;
        initViews(v);
        initOnClick();
        return v;
    }

    private void initOnClick() {
        // Casting the host to ActivityMain ties this fragment to that activity; any other host
        // throws on click.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)getActivity()).onDrawerItemClicked(6);
            }
        });
        // This row launches through the host activity's startActivity, while the web rows below
        // use the fragment's own; for a plain launch with no result, both open the screen the same
        // way.
        my_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AboutMyCancerActivity.class);
                getActivity().startActivity(intent);
            }
        });
        my_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address travels as a string extra named url. It is read from the
                // my_right_url resource at click time, so it follows the current resource
                // configuration.
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("url",getActivity().getResources().getString(R.string.my_right_url));
                startActivity(intent);
            }
        });

        // Same pattern as above; only the string resource differs, here facebook_page_url and
        // notices_url below.
        forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("url",getActivity().getResources().getString(R.string.facebook_page_url));
                startActivity(intent);
            }
        });

        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("url",getActivity().getResources().getString(R.string.notices_url));
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up every widget in the inflated layout; an id absent from cancer_fragment gives null
     * and makes initOnClick throw.
     */
    private void initViews(View v) {
        home=(TextView)v.findViewById(R.id.home_button);
        cancer=(TextView)v.findViewById(R.id.cancer_button);
        my_cancer = (LinearLayout) v.findViewById(R.id.my_cancer);
        my_right = (LinearLayout) v.findViewById(R.id.my_right);
        forum = (LinearLayout) v.findViewById(R.id.forum);
        notice = (LinearLayout) v.findViewById(R.id.notice);
    }
}
