/*
 * Lists, for the current Parse user and one day, one moral record per title in a RecyclerView
 * through MoralStateAdapter, with an empty record standing in for each title that has none. The
 * page passed to newInstance picks the day: 0 starts at yesterday, any other value at today. Only
 * page 2 shows a date label that opens a picker bounded by the user's creation time and now. A
 * picked date, or a call to refresh, rebuilds the list with getData and swaps in a new adapter
 * that is also given this fragment and myCalendar.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.adapters.MoralStateAdapter;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Moral;
import ma.altensoftwareawards.mbo.models.Title;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;

public class MoralStatisticFragment extends Fragment {

    /**
     * Set to this in onCreateView so the adapter and the date listener can pass the fragment
     * along.
     */
    public MoralStatisticFragment moralStatisticFragment;
    private Calendar myCalendar;
    private ParseUser parseUser = ParseUser.getCurrentUser();
    private DatePickerDialog.OnDateSetListener date;

    private MoralStateAdapter mAdapter;
    private RecyclerView mRecyclerDrawer;
    private TextView choose_day;

    private List<Title> titles;
    /**
     * Stays 1 when the fragment is built without newInstance, which means today and no date
     * picker.
     */
    private int page = 1;
    /**
     * getData clears and refills this one list and returns it, so every adapter created here holds
     * the same list object.
     */
    List<Moral> morals_ = new ArrayList<Moral>();

    public static MoralStatisticFragment newInstance(int page) {
        MoralStatisticFragment fragmentFirst = new MoralStatisticFragment();
        fragmentFirst.page = page;
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.moral_statistic_fragment, container, false);
        moralStatisticFragment = this;
        myCalendar = Calendar.getInstance();

        if (page == 0) {
            // On the first of a month this sets day 0, which the lenient Calendar rolls to the
            // last day of the previous month.
            myCalendar.set(Calendar.DAY_OF_MONTH, myCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        }

        titles = DAOFactory.getInstance().getTitleDAO().selectAll();
        choose_day = (TextView) view.findViewById(R.id.choose_day);
        mRecyclerDrawer = (RecyclerView) view.findViewById(R.id.drawerList);
        // getData reads myCalendar, so the yesterday shift above must come first.
        mAdapter = new MoralStateAdapter(getActivity(), getData(), moralStatisticFragment, myCalendar);
        mRecyclerDrawer.setAdapter(mAdapter);
        mRecyclerDrawer.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (page == 2) {


            choose_day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // date is assigned further down in onCreateView, but a click can only come
                    // after that method returns, so the listener is set by then.
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // The picker limits are only set from Honeycomb on; the clamps in onDateSet
                    // keep the same bounds on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                        dialog.getDatePicker().setMinDate(parseUser.getCreatedAt().getTime());
                    }
                    dialog.show();

                }
            });

            choose_day.setVisibility(View.VISIBLE);
            choose_day.setText(DateFormatHelper.getDateFormatOneDay(myCalendar));
        }
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // A date after now is clamped to now, and one before the user's creation time is
                // clamped to that time; the time of day left over from before is kept otherwise.
                if (myCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                    myCalendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                }

                if (myCalendar.getTimeInMillis() < parseUser.getCreatedAt().getTime()) {
                    myCalendar.setTimeInMillis(parseUser.getCreatedAt().getTime());
                }

                choose_day.setText(DateFormatHelper.getDateFormatOneDay(myCalendar));
                // The adapter is rebuilt rather than notified, so it also gets the new myCalendar
                // state and the refilled list.
                mAdapter = new MoralStateAdapter(getActivity(), getData(), moralStatisticFragment, myCalendar);
                mRecyclerDrawer.setAdapter(mAdapter);
            }

        };
        return view;
    }


    /**
     * Matches each title to the first record of the day with the same title id; later duplicates
     * are ignored and the list follows title order. With titles 1, 2, 3 and records for 1 and 3,
     * the result is record 1, a new Moral with title id 2, record 3.
     */
    public List<Moral> getData() {
        morals_.clear();

        Calendar calendar = Calendar.getInstance();
        // The query gets a copy so myCalendar, which the adapter and picker also use, is left as
        // it was.
        calendar.setTimeInMillis(myCalendar.getTimeInMillis());
        List<Moral> morals = DAOFactory.getInstance().getMoralDAO().selectAllForDay(calendar, parseUser.getObjectId());

        titles = DAOFactory.getInstance().getTitleDAO().selectAll();

        for (Title title : titles) {
            boolean exist = false;
            for (Moral moral : morals) {
                if (title.getTitle_id() == moral.getTitle_id()) {
                    morals_.add(moral);
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                Moral moral = new Moral();
                moral.setTitle_id(title.getTitle_id());
                morals_.add(moral);
            }

        }

        return morals_;
    }

    /**
     * Public so other code holding this fragment can rebuild the list after data changes.
     */
    public void refresh() {
        Log.i("refresh", "refresh");
        mAdapter = new MoralStateAdapter(getActivity(), getData(), moralStatisticFragment, myCalendar);
        mRecyclerDrawer.setAdapter(mAdapter);
    }
}
