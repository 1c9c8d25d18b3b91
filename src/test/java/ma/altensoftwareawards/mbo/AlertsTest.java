/*
 * Uses Robolectric and the AppTest helpers to sign up a fresh user and drive each entry type
 * through its list screen and add form. Each test checks the row count and the local DAO row. The
 * "sent" tests then wait for the entry on the Parse server, rename it there and run a sync pass,
 * expecting the new name locally, so they need the app's Parse server to be reachable. The form
 * tests check the empty-fields dialog. The last test fires the scheduled reminder and reads the
 * posted notification.
 */
package ma.altensoftwareawards.mbo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.activities.AddRDVEActivity;
import ma.altensoftwareawards.mbo.activities.AddRDVMActivity;
import ma.altensoftwareawards.mbo.activities.AddTraitmentsActivity;
import ma.altensoftwareawards.mbo.activities.MesRDVEActivity;
import ma.altensoftwareawards.mbo.activities.MesRDVMActivity;
import ma.altensoftwareawards.mbo.activities.MesTraitmentsActivity;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Treatment;
import ma.altensoftwareawards.mbo.receirvers.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Treatments, medical appointments, other appointments and the reminder.
 */
public class AlertsTest extends AppTest {

    /**
     * Takes the most recent dialog as the date picker, so the click must open one. The month is
     * zero-based. Idling the main looper lets the date listener run before the caller goes on.
     */
    private static void pickDate(Activity form, int field, int year, int month, int day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the list, taps add, fills the form that opens and saves it; returns the list.
     */
    private static <L extends Activity, F extends Activity> ActivityController<L> addThroughTheList(
            Class<L> list, Class<F> form, String name, boolean treatment) throws Exception {
        // setup takes the list through create, start and resume.
        ActivityController<L> controller = Robolectric.buildActivity(list).setup();
        controller.get().findViewById(R.id.add).performClick();
        // The add click only records an intent without starting it, so the form is built
        // separately on the next line.
        assertEquals(form.getName(), nextActivity(controller.get()));
        F add = Robolectric.setupActivity(form);
        setText(add, R.id.name, name);
        setText(add, R.id.description, "Hôpital");
        if (treatment) {
            setText(add, R.id.dosage, "2");
            // Treatments also need a dosage and an end date; the start keeps the form's default.
            pickDate(add, R.id.end, 2030, 0, 1);
        }
        add.findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());
        // Pausing and resuming the list is what lets it show the row saved by the form before rows
        // counts it.
        controller.pause().resume();
        return controller;
    }

    private static int rows(Activity list) {
        // All three list screens are read through the treatments_rv id.
        return ((RecyclerView) list.findViewById(R.id.treatments_rv)).getAdapter().getItemCount();
    }

    /**
     * Waits until the entry reaches the server, renames it there, then runs a sync pass, which
     * brings the new name onto the local row.
     */
    private static String renameOnServerThenSync(String className, String name) throws Exception {
        // The name carries System.nanoTime, so only this run's entry matches; the wait ends once
        // exactly one such object exists on the server.
        waitFor(() -> ParseQuery.getQuery(className).whereEqualTo("name", name).count() == 1);
        ParseObject entry = ParseQuery.getQuery(className).whereEqualTo("name", name).getFirst();
        entry.put("name", name + " (renamed)");
        // save blocks until the server has the new name, unlike saveEventually in the forms.
        entry.save();
        runService();
        return name + " (renamed)";
    }

    @Test
    public void treatmentIsSavedListedAndSent() throws Exception {
        ParseUser user = signUp(freshEmail(), "secret1");
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.onDrawerItemClicked(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_traitement).performClick();
        assertEquals(MesTraitmentsActivity.class.getName(), nextActivity(main));
        Treatment other = new Treatment();
        // A row of another user is inserted first; the expected count of 1 shows that the list
        // filters by user_id.
        other.setUser_id("somebody-else");
        DAOFactory.getInstance().getTreatmentDAO().insertOneTreatment(other);

        String name = "Chimio " + System.nanoTime();
        Activity list = addThroughTheList(MesTraitmentsActivity.class, AddTraitmentsActivity.class, name, true).get();
        assertEquals(1, rows(list));
        // get(0) is this user's treatment, because selectAll with the user id leaves out the other
        // row.
        Treatment saved = DAOFactory.getInstance().getTreatmentDAO().selectAll(user.getObjectId()).get(0);
        assertEquals(2, saved.getDosage());
        assertEquals(renameOnServerThenSync("Treatment", name),
                DAOFactory.getInstance().getTreatmentDAO().selectAll(user.getObjectId()).get(0).getName());
    }

    @Test
    public void treatmentFormNeedsEveryFieldAndStartNotAfterEnd() throws Exception {
        signUp(freshEmail(), "secret1");
        AddTraitmentsActivity form = Robolectric.setupActivity(AddTraitmentsActivity.class);
        setText(form, R.id.name, "Chimio");
        setText(form, R.id.description, "Hôpital");
        // Dosage and end date are still empty, so save must show the fields-empty message.
        assertEquals(string(R.string.fields_empty_desc), dialogAfter(() -> form.findViewById(R.id.save).performClick()));
        setText(form, R.id.dosage, "2");
        // Start on 2 January 2030 and end on 1 January 2030: the start falls after the end, and
        // the same message is expected.
        pickDate(form, R.id.start, 2030, 0, 2);
        pickDate(form, R.id.end, 2030, 0, 1);
        assertEquals(string(R.string.fields_empty_desc), dialogAfter(() -> form.findViewById(R.id.save).performClick()));
        // Both refusals leave the form open.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void medicalAppointmentIsSavedListedAndSent() throws Exception {
        signUp(freshEmail(), "secret1");
        String name = "Oncologue " + System.nanoTime();
        assertEquals(1, rows(addThroughTheList(MesRDVMActivity.class, AddRDVMActivity.class, name, false).get()));
        assertEquals(renameOnServerThenSync("RDVM", name),
                DAOFactory.getInstance().getRDVMDAO().selectAll(ParseUser.getCurrentUser().getObjectId()).get(0).getName());
    }

    @Test
    public void otherAppointmentIsSavedListedAndSent() throws Exception {
        signUp(freshEmail(), "secret1");
        String name = "Association " + System.nanoTime();
        assertEquals(1, rows(addThroughTheList(MesRDVEActivity.class, AddRDVEActivity.class, name, false).get()));
        assertEquals(renameOnServerThenSync("RDVE", name),
                DAOFactory.getInstance().getRDVEDAO().selectAll(ParseUser.getCurrentUser().getObjectId()).get(0).getName());
    }

    @Test
    public void appointmentFormNeedsNameAndDescription() throws Exception {
        signUp(freshEmail(), "secret1");
        // Only the name is filled, so the description check must refuse the save.
        AddRDVEActivity form = Robolectric.setupActivity(AddRDVEActivity.class);
        setText(form, R.id.name, "Association");
        assertEquals(string(R.string.fields_empty_desc), dialogAfter(() -> form.findViewById(R.id.save).performClick()));
        // The refusal wrote nothing locally.
        assertEquals(0, DAOFactory.getInstance().getRDVEDAO().selectAll(ParseUser.getCurrentUser().getObjectId()).size());
    }

    @Test
    public void reminderFiresANotificationForTodaysMoral() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The reminder is scheduled through a new instance, as the app does at login and sign-up.
        new Alarm().SetAlarm(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sends the scheduled PendingIntent directly instead of advancing the clock to 20:00.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification fired above is the first one posted, so get(0) reads its text.
        assertEquals(string(R.string.moral_reminder),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }
}
