/*
 * Shows the month and year of the stored "selected_date" preference, or of the current time when
 * none is stored, as a label in the form month/year. Tapping the label passes it to
 * DialogMessage.seleteDate together with the activity.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseUser;

import java.util.Calendar;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.utils.DialogMessage;
import ma.altensoftwareawards.mbo.utils.Preferences;

public class SelectDateFragment extends Fragment {

    private Calendar myCalendar;
    private ParseUser parseUser = ParseUser.getCurrentUser();
    private DatePickerDialog.OnDateSetListener date;

    private TextView choose_day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.select_date_fragment, container, false);

        myCalendar = Calendar.getInstance();

        // A stored value of 0 means no date has been chosen yet, so the current time is kept.
        long time = Preferences.readLongFromPreferences(getActivity(), "selected_date");
        if (time != 0) {
            myCalendar.setTimeInMillis(time);
        }

        choose_day = (TextView) view.findViewById(R.id.choose_day);

        // Calendar.MONTH counts from 0, so one is added: January, stored as 0, is shown as 1.
        choose_day.setText((myCalendar.get(Calendar.MONTH) + 1) + "/" + myCalendar.get(Calendar.YEAR));


        choose_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogMessage.seleteDate(getActivity(), choose_day);
            }
        });


        return view;
    }
}
