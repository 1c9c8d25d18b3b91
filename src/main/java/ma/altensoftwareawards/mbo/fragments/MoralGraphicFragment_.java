/*
 * Shows a bar chart of one month of moral scores for the current Parse user and for the title
 * chosen in a spinner. onCreateView loads every title, fills the spinner with their names in the
 * language named by a string resource, and each selection sets title_id and calls draw. onResume
 * copies the stored "selected_date" preference into myCalendar but does not redraw; draw reads
 * that month, so a new date shows at the next selection. draw pads the month with zero bars so
 * every day from 1 to the last has one entry and one label.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Moral;
import ma.altensoftwareawards.mbo.models.Title;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;
import ma.altensoftwareawards.mbo.utils.Preferences;

public class MoralGraphicFragment_ extends Fragment {
    private ParseUser parseUser;

    /**
     * One static factory shared by every instance of this fragment; both the title list and the
     * month query go through it.
     */
    private static DAOFactory daoFactory = DAOFactory.getInstance();
    /**
     * Starts at the current time and is replaced in onResume when a date is stored; draw only
     * copies it, so the query can't change it.
     */
    private Calendar myCalendar = Calendar.getInstance();

    private BarChart barGraph;
    private Spinner title;
    private ArrayAdapter arrayAdapter;
    private View view;
    private List<Title> titles = new ArrayList<Title>();
    private List<Moral> morals = new ArrayList<Moral>();
    /**
     * Filled in the same order as titles, so spinner position i names titles.get(i).
     */
    private List<CharSequence> charSequences = new ArrayList<CharSequence>();
    /**
     * Starts at 1 and is then set from the spinner: position 0 gives 1, position 2 gives 3.
     */
    private int title_id = 1;

    private String language;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.graphic_fragment_, container, false);

        language = getString(R.string.language);

        parseUser = ParseUser.getCurrentUser();
        title = (Spinner) view.findViewById(R.id.moral_state);

        barGraph = (BarChart) view.findViewById(R.id.bargraph);

        titles = daoFactory.getTitleDAO().selectAll();

        for (Title title : titles) {
            // Picks the title text in the app's language; any language other than "en", "fr" or
            // "ar" falls back to the French text.
            switch (language) {
                case "en":
                    charSequences.add(title.getTitle_e());
                    break;
                case "fr":
                    charSequences.add(title.getTitle_f());
                    break;

                case "ar":
                    charSequences.add(title.getTitle_a());
                    break;

                default:
                    charSequences.add(title.getTitle_f());
                    break;

            }
        }

        arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_raw, charSequences);
        title.setAdapter(arrayAdapter);


        title.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Spinner positions start at 0 and title ids here start at 1, so the id is
                        // the position plus one.
                        title_id = position + 1;
                        draw();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A stored value of 0 means no date was chosen, so myCalendar keeps the current time.
        long time = Preferences.readLongFromPreferences(getActivity(), "selected_date");
        if (time != 0) {
            myCalendar.setTimeInMillis(time);
        }
    }

    private void draw() {
        Calendar calendar = Calendar.getInstance();
        // A copy is passed because the query moves the calendar it gets, and the code after the
        // loop reads that moved value.
        calendar.setTimeInMillis(myCalendar.getTimeInMillis());
        morals = daoFactory.getMoralDAO().selectAllForMonth(calendar, title_id, parseUser.getObjectId());

        Calendar temp = Calendar.getInstance();

        // Day number of the next bar to add; its x index and label slot are i - 1.
        int i = 1;

        ArrayList<BarEntry> valsComp1 = new ArrayList<BarEntry>();
        ArrayList<String> xVals = new ArrayList<String>();

        // Expects records sorted by date. Days with no record before each one are filled with zero
        // bars, so the x index is the day of month less one, the index of that day's label. For
        // records on days 3 and 5, the entries are 0:0, 1:0, 2:score, 3:0, 4:score. A second record on the same day takes the next
        // index and shifts later bars.
        for (Moral moral : morals) {
            temp.setTimeInMillis(moral.getDate_());
            while (i < temp.get(Calendar.DAY_OF_MONTH)) {
                BarEntry c1e1 = new BarEntry(0f, i - 1);
                valsComp1.add(c1e1);
                xVals.add(i + "");
                i++;
            }

            BarEntry c1e1 = new BarEntry(moral.getScore(), i - 1);
            valsComp1.add(c1e1);

            xVals.add(i + "");
            i++;
        }

        // The query has moved calendar to the first of the next month; an hour before it is the
        // last day of the chosen month.
        Calendar last_day_ = Calendar.getInstance();
        last_day_.setTimeInMillis(calendar.getTimeInMillis());
        last_day_.set(Calendar.DAY_OF_MONTH, 1);
        last_day_.set(Calendar.HOUR_OF_DAY, 0);
        last_day_.add(Calendar.HOUR_OF_DAY, -1);

        // For a 30-day month this gives 30, the number of bars the chart must end with.
        int last_day = last_day_.get(Calendar.DAY_OF_MONTH);
        Log.i("last_day", "" + last_day);

        // Pads the days after the last record: if the last record was on day 28 of a 30-day month,
        // i is 29 and days 29 and 30 get zero bars at indices 28 and 29.
        while (i < last_day + 1) {
            BarEntry c1e1 = new BarEntry(0f, i - 1);
            valsComp1.add(c1e1);
            xVals.add(i + "");
            i++;
        }


        // The set's legend label is the month of last_day_, which lies in the chosen month.
        BarDataSet setComp1 = new BarDataSet(valsComp1, DateFormatHelper.getDateFormatMonth(last_day_));
        setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);
        setComp1.setColor(getResources().getColor(R.color.bar));
        setComp1.setDrawValues(false);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(setComp1);

        // Labels and entries pair up by index, which is why both lists were filled in step.
        BarData data = new BarData(xVals, dataSets);
        barGraph.setData(data);
        // invalidate only schedules a redraw, so the axis settings below still apply to the frame
        // that is drawn.
        barGraph.invalidate();

        XAxis xa = barGraph.getXAxis();
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skips one label after each drawn one, so every other day number is shown.
        xa.setLabelsToSkip(1);


        barGraph.setDescription("");


        YAxis leftAxis = barGraph.getAxisLeft();
        YAxis rightAxis = barGraph.getAxisRight();
        rightAxis.setDrawLabels(false);

        // Forcing six evenly spaced labels on a fixed 0 to 5 range puts them at 0, 1, 2, 3, 4 and
        // 5.
        leftAxis.setLabelCount(6, true);
        leftAxis.mAxisMinimum = 0f;
        leftAxis.mAxisMaximum = 5f;
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setAxisMinValue(0);
    }

    /**
     * The position goes straight into a field rather than into an arguments bundle.
     */
    public static MoralGraphicFragment_ newInstance(int position) {
        MoralGraphicFragment_ f = new MoralGraphicFragment_();
        f.position = position;
        return f;
    }
}
