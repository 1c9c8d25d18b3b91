/*
 * Exercises the main screen as a freshly signed-up user after one sync pass. It covers switching
 * fragments by buttons and the drawer, and the home texts taken from synced citation and fact
 * data. It covers the home moral line, set by the newest stored moral, and the daily moral list,
 * whose choices are saved both locally and on the Parse server. It also covers the monthly bar
 * chart with its month chooser stored in preferences, and the account form filled from the user's
 * fields. Morals are written straight through the DAO to control their dates, and fragment lookups
 * idle the main looper first.
 */
package ma.altensoftwareawards.mbo;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.fragments.AccountFragment;
import ma.altensoftwareawards.mbo.fragments.AlertsFragment;
import ma.altensoftwareawards.mbo.fragments.CancerFragment;
import ma.altensoftwareawards.mbo.fragments.HomeFragment;
import ma.altensoftwareawards.mbo.fragments.MoralFragment;
import ma.altensoftwareawards.mbo.models.Moral;
import ma.altensoftwareawards.mbo.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen, home, daily moral, moral chart and account, as a logged-in user
 * with synced reference data.
 */
public class MainScreenTest extends AppTest {

    /**
     * Set by openMain; its objectId ties inserted and server morals to this user.
     */
    private ParseUser user;

    /**
     * The order matters: the user must exist and the sync must have run before the activity reads
     * reference data at creation.
     */
    private ActivityMain openMain() throws Exception {
        user = signUp(freshEmail(), "secret1");
        runService();
        return Robolectric.setupActivity(ActivityMain.class);
    }

    /**
     * Idling commits pending fragment transactions, so content_frame holds the fragment just asked
     * for rather than the previous one.
     */
    private static Fragment shown(ActivityMain main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Writes to the local database only, bypassing the server; the date is the calendar's exact
     * millisecond.
     */
    private static Moral moral(int titleId, int score, Calendar day, String userId) {
        Moral moral = new Moral();
        moral.setTitle_id(titleId);
        moral.setScore(score);
        moral.setDate_(day.getTimeInMillis());
        moral.setUser_id(userId);
        DAOFactory.getInstance().getMoralDAO().insertOneMoral(moral);
        return moral;
    }

    @Test
    public void mainOpensOnHomeAndReachesEachFragment() throws Exception {
        ActivityMain main = openMain();
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.moral_ll).performClick();
        assertTrue(shown(main) instanceof MoralFragment);
        main.findViewById(R.id.home_button).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        // After these switches the manager holds one fragment, so switching replaces the shown
        // fragment instead of stacking it.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        main.findViewById(R.id.alert_ll).performClick();
        assertTrue(shown(main) instanceof AlertsFragment);
        ListView drawer = (ListView) main.findViewById(R.id.drawer_menu);
        // A null view is passed, with position and id given the same value.
        drawer.performItemClick(null, 2, 2);
        assertTrue(shown(main) instanceof CancerFragment);
        drawer.performItemClick(null, 4, 4);
        assertTrue(shown(main) instanceof AccountFragment);
    }

    @Test
    public void homeShowsTheQuoteTheFactAndTheFirstVisitLine() throws Exception {
        ActivityMain main = openMain();
        shown(main);
        assertEquals(DAOFactory.getInstance().getCitationDAO().selectOne().getDescription(), text(main, R.id.quote));
        assertEquals(DAOFactory.getInstance().getYouKnowDAO().selectOne(main).getDescription(), text(main, R.id.you_know));
        // On a first visit the welcome line is shown and the moral line gives the progress text.
        // Showing home also clears first_time, which signUp had set to true.
        assertEquals(View.VISIBLE, main.findViewById(R.id.welcome).getVisibility());
        assertEquals(string(R.string.progress_of_your_moral), text(main, R.id.moral));
        assertFalse(ParseUser.getCurrentUser().getBoolean("first_time"));
    }

    @Test
    public void homeMoralLineCountsTheDaysSinceTheLastMoral() throws Exception {
        ActivityMain main = openMain();
        shown(main);
        // A moral dated now minus 3 days must make the line read the not_save_you_moral text, with
        // "@@x" replaced by "3".
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        moral(1, 3, threeDaysAgo, user.getObjectId());
        // The screen is shown again so that the line is computed from the newly inserted moral.
        main.onDrawerItemClicked(6);
        shown(main);
        assertEquals(string(R.string.not_save_you_moral).replace("@@x", "3"), text(main, R.id.moral));
        // A second moral dated today switches the line to save_your_moral.
        moral(2, 4, Calendar.getInstance(), user.getObjectId());
        main.onDrawerItemClicked(6);
        shown(main);
        assertEquals(string(R.string.save_your_moral), text(main, R.id.moral));
    }

    @Test
    @Config(qualifiers = "ar")
    public void homeInArabicShowsTheArabicTexts() throws Exception {
        ActivityMain main = openMain();
        shown(main);
        assertEquals(DAOFactory.getInstance().getCitationDAO().selectOne().getDescription_a(), text(main, R.id.quote));
        // Under Arabic the go1 image must come from the back drawable; getCreatedFromResId gives
        // the resource id it was loaded from.
        assertEquals(R.drawable.back, shadowOf(((ImageView) main.findViewById(R.id.go1)).getDrawable()).getCreatedFromResId());
    }

    private RecyclerView todayRows(ActivityMain main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
        // instantiateItem returns the fragment already held at position 1, the today list, or
        // creates it.
        Fragment today = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1);
        RecyclerView rows = (RecyclerView) today.getView().findViewById(R.id.drawerList);
        // RecyclerView creates its row views only during layout, so without this measure and
        // layout pass getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    private static List<ParseObject> serverMorals(String userId) throws Exception {
        // find() runs the query on the test thread and blocks until the server answers.
        return ParseQuery.getQuery("Moral").whereEqualTo("user_id", userId).find();
    }

    @Test
    public void dailyMoralSavesAScoreThenUpdatesIt() throws Exception {
        ActivityMain main = openMain();
        main.onDrawerItemClicked(0);
        shown(main);
        // The second child of the title strip is the current page's title, which must read
        // "today".
        PagerTabStrip strip = (PagerTabStrip) ((ViewPager) main.findViewById(R.id.vpPager)).getChildAt(0);
        assertEquals(string(R.string.today), ((TextView) strip.getChildAt(1)).getText().toString());
        RecyclerView rows = todayRows(main);
        // Four rows, and "..." in the first row means no score has been chosen yet.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("...", text(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        // Choosing l4 stores score 4. The wait needs both the server row and the server's objectId
        // copied onto the local moral.
        clickDialog(R.id.l4);
        waitFor(() -> serverMorals(user.getObjectId()).size() == 1
                && DAOFactory.getInstance().getMoralDAO().selectLastOne().getObjectId() != null);
        // Rows are laid out again, so the updated score is read from current views.
        rows = todayRows(main);
        assertEquals("4", text(rows.getChildAt(0)));
        assertEquals(R.drawable.good, icon(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        // Choosing l1 on the same row must update that one server object to score 1, not add a
        // second.
        clickDialog(R.id.l1);
        waitFor(() -> serverMorals(user.getObjectId()).get(0).getInt("score") == 1);
        assertEquals(1, serverMorals(user.getObjectId()).size());
        rows = todayRows(main);
        assertEquals("1", text(rows.getChildAt(0)));
        assertEquals(R.drawable.stop, icon(rows.getChildAt(0)));
        // The local table also still holds a single moral for this user after the update.
        assertEquals(1, DAOFactory.getInstance().getMoralDAO().selectAll(user.getObjectId()).size());
    }

    /**
     * Reads a row's score; it overloads the base class's text(Activity, int).
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.score)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chartHasOneBarForEachDayOfTheChosenMonth() throws Exception {
        ActivityMain main = openMain();
        // Morals of 5 on 3 December 2025 and 2 on 4 December 2025, and a selected date of 10
        // December 2025, so the chart shows December.
        moral(1, 5, new GregorianCalendar(2025, Calendar.DECEMBER, 3, 10, 0), user.getObjectId());
        moral(2, 2, new GregorianCalendar(2025, Calendar.DECEMBER, 4, 10, 0), user.getObjectId());
        Preferences.saveLongToPreferences(main, "selected_date",
                new GregorianCalendar(2025, Calendar.DECEMBER, 10).getTimeInMillis());
        main.onDrawerItemClicked(0);
        shown(main);
        main.findViewById(R.id.graphic_button).performClick();
        shown(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
        // After the graphic button, page 0 of the pager holds the chart; it is laid out by hand so
        // the chart builds its data.
        Fragment chart = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        chart.getView().measure(0, 0);
        chart.getView().layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        BarChart graph = (BarChart) chart.getView().findViewById(R.id.bargraph);
        BarDataSet bars = graph.getData().getDataSets().get(0);
        // December gives 31 bars; bar index 2 is day 3, with value 5 and x label "3".
        assertEquals(31, bars.getYVals().size());
        assertEquals(5f, bars.getYVals().get(2).getVal(), 0);
        assertEquals("3", graph.getData().getXVals().get(bars.getYVals().get(2).getXIndex()));
        assertEquals(0f, graph.getAxisLeft().mAxisMinimum, 0);
        assertEquals(0f, bars.getYVals().get(3).getVal(), 0);
        assertTrue(bars.getLabel().contains("2025"));
        // The data set label names the month and year, here starting with "dec" and containing
        // "2025".
        assertTrue(bars.getLabel().toLowerCase().startsWith("dec"));
    }

    @Test
    public void monthChooserStoresTheSelectedDate() throws Exception {
        ActivityMain main = openMain();
        main.onDrawerItemClicked(0);
        shown(main);
        main.findViewById(R.id.graphic_button).performClick();
        shown(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // setCurrentItem(2) above has the pager create the chooser page before it is fetched here.
        Fragment chooser = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 2);
        chooser.getView().findViewById(R.id.choose_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, Calendar.MARCH, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking 20 March 2025 shows "3/2025", with the month counted from 1. The stored date
        // keeps month MARCH and year 2025; the day is not checked.
        assertEquals("3/2025", ((TextView) chooser.getView().findViewById(R.id.choose_day)).getText().toString());
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(Preferences.readLongFromPreferences(main, "selected_date"));
        assertEquals(Calendar.MARCH, stored.get(Calendar.MONTH));
        assertEquals(2025, stored.get(Calendar.YEAR));
    }

    @Test
    public void accountShowsTheUsersDetails() throws Exception {
        ActivityMain main = openMain();
        main.onDrawerItemClicked(3);
        shown(main);
        assertEquals(user.getEmail(), ((EditText) main.findViewById(R.id.email)).getText().toString());
        assertEquals("Amal", ((EditText) main.findViewById(R.id.first_name)).getText().toString());
        assertEquals("Idrissi", ((EditText) main.findViewById(R.id.last_name)).getText().toString());
        // signUp stored gender false, which selects position 1.
        assertEquals(1, ((Spinner) main.findViewById(R.id.gender)).getSelectedItemPosition());
        // The birthday of 0 ms is shown as 01/01/1970.
        assertEquals("01/01/1970", text(main, R.id.birth_day));
    }
}
