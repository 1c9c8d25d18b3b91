/*
 * Inflates one tutorial page and, for positions 1 and 2 given to newInstance, replaces the image
 * with that page's drawable; any other position keeps the image from the layout.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ma.altensoftwareawards.mbo.R;

public class TutorialFragment extends Fragment {
    ImageView imageView ;
    /**
     * Stays 0 when the fragment is built without newInstance, which keeps the layout's image.
     */
    private int position=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tutorial_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.title);
        // No default branch: positions other than 1 and 2 leave the image from the inflated layout
        // unchanged.
        switch (position) {
            case 1:
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.cancer2));

                break;
            case 2:
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tutorial3));
                break;

        }



        return v;
    }


    /**
     * The position is put straight into a field that onCreateView reads.
     */
    public static TutorialFragment newInstance(int position) {
        TutorialFragment f = new TutorialFragment();
        f.position = position;
        return f;
    }
}
