/*
 * Builds the home dashboard. onCreateView reads the language code, binds the views, and loads the
 * latest Moral, one Citation and one YouKnow through DAOFactory. It shows each text in Arabic when
 * the code is ar, and the default description otherwise. It then reads the Parse user's first_time
 * flag to pick the welcome and moral messages, and it wires the moral and alert rows to drawer
 * items 0 and 2 of ActivityMain.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseUser;

import java.util.Calendar;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Citation;
import ma.altensoftwareawards.mbo.models.Moral;
import ma.altensoftwareawards.mbo.models.YouKnow;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;

public class HomeFragment extends Fragment {


    private TextView quote;
    private TextView moral;
    private TextView alert;
    private String language;
    private ActivityMain activityMain;
    private LinearLayout morale_ll;
    private LinearLayout alert_ll;
    private Citation citation;
    private YouKnow youKnow;
    private TextView you_know;
    private TextView welcome;
    private ImageView go1;
    private ImageView go2;
    private Moral lastMoral;
    private ParseUser user;
    boolean first_time;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        activityMain = (ActivityMain) getActivity();
        // Must be set before initView, which reads language to swap the arrow images; the value
        // comes from a string resource, so it follows the app's locale resources.
        language = activityMain.getString(R.string.language);
        initView(v);
        lastMoral = DAOFactory.getInstance().getMoralDAO().selectLastOne();
        citation = DAOFactory.getInstance().getCitationDAO().selectOne();
        youKnow = DAOFactory.getInstance().getYouKnowDAO().selectOne(getActivity());
        // A null record leaves the view with whatever text the layout gave it.
        if (citation != null) {
            if (language.equals("ar")) {
                quote.setText(citation.getDescription_a());
            } else {
                quote.setText(citation.getDescription());
            }
        }
        if (youKnow != null){
            if (language.equals("ar")) {
                you_know.setText(youKnow.getDescription_a());
            } else {
                you_know.setText(youKnow.getDescription());
            }
        }

        user = ParseUser.getCurrentUser();
        first_time=user.getBoolean("first_time");

        // On first launch the flag is cleared and saved in the background, so the next creation
        // takes the moral branches. Only this branch shows the welcome text and sets the alert
        // text.
        if (first_time){
            user.put("first_time",false);
            user.saveInBackground();
            welcome.setVisibility(View.VISIBLE);
            moral.setText(getResources().getString(R.string.progress_of_your_moral));
            alert.setText(getResources().getString(R.string.plan_your_alersts));
        } else if (lastMoral != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastMoral.getDate_());
            long days = DateFormatHelper.daysBetween(calendar, Calendar.getInstance());
            if (days == 0) {
                moral.setText(getResources().getString(R.string.save_your_moral));
            } else {
                moral.setText(getResources().getString(R.string.not_save_you_moral).replace("@@x", days + ""));
            }
        } else {
            // This branch covers a user who is not on a first launch and has no moral on record;
            // it shows the generic progress prompt.
            moral.setText(getResources().getString(R.string.progress_of_your_moral));
        }


        return v;
    }

    private void initView(View v) {
        go1 = (ImageView) v.findViewById(R.id.go1);
        go2 = (ImageView) v.findViewById(R.id.go2);
        quote = (TextView) v.findViewById(R.id.quote);
        moral = (TextView) v.findViewById(R.id.moral);
        alert = (TextView) v.findViewById(R.id.alert);
        morale_ll = (LinearLayout) v.findViewById(R.id.moral_ll);
        alert_ll = (LinearLayout) v.findViewById(R.id.alert_ll);
        you_know = (TextView) v.findViewById(R.id.you_know);
        welcome = (TextView) v.findViewById(R.id.welcome);
        morale_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityMain.onDrawerItemClicked(0);
            }
        });
        alert_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityMain.onDrawerItemClicked(2);
            }
        });
        // For Arabic, both arrow images use the back drawable instead of the layout's default.
        if (language.equals("ar")) {
            go1.setImageDrawable(getResources().getDrawable(R.drawable.back));
            go2.setImageDrawable(getResources().getDrawable(R.drawable.back));
        }
    }
}
