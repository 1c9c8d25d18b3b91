/*
 * Tests account creation on the new account screen. A helper fills the e-mail, password and name
 * fields, and a click on create brings up a dialog whose text is compared. A successful sign-up
 * must store the profile fields on the Parse user and schedule an alarm; its confirmation dialog's
 * OK then goes on to the sync screen. Other cases cover the validation errors, leaving while the
 * request is pending, and the Facebook button's icon size. The birthday picker's lower bound and
 * the cancel and back paths to login are checked last.
 */
package ma.altensoftwareawards.mbo;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Spinner;

import com.facebook.login.widget.LoginButton;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ma.altensoftwareawards.mbo.activities.LoginActivity;
import ma.altensoftwareawards.mbo.activities.NewAccountActivity;
import ma.altensoftwareawards.mbo.activities.SyncActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Create an account.
 */
public class NewAccountTest extends AppTest {

    /**
     * Holds the screen from the latest fill call, so the pending case can destroy it.
     */
    private ActivityController<NewAccountActivity> controller;

    /**
     * Gender and birthday are left as the screen sets them; every call builds a fresh screen.
     */
    private NewAccountActivity fill(String email, String password, String firstName, String lastName) {
        controller = Robolectric.buildActivity(NewAccountActivity.class).setup();
        NewAccountActivity activity = controller.get();
        setText(activity, R.id.email, email);
        setText(activity, R.id.password, password);
        setText(activity, R.id.first_name, firstName);
        setText(activity, R.id.last_name, lastName);
        return activity;
    }

    private String error(String email, String password, String firstName, String lastName) throws Exception {
        return dialogAfter(() -> fill(email, password, firstName, lastName).findViewById(R.id.new_account).performClick());
    }

    @Test
    public void signUpStoresTheProfileThenOkGoesOnToTheSync() throws Exception {
        String email = freshEmail();
        NewAccountActivity activity = fill(email, "secret1", "Amal", "El Idrissi");
        ((Spinner) activity.findViewById(R.id.gender)).setSelection(1);
        assertEquals(string(R.string.confirmation_email),
                dialogAfter(() -> activity.findViewById(R.id.new_account).performClick()));
        ParseUser user = ParseUser.getCurrentUser();
        assertEquals(email, user.getEmail());
        assertEquals("Amal", user.getString("first_name"));
        assertEquals("El Idrissi", user.getString("last_name"));
        assertFalse(user.getBoolean("gender"));
        assertTrue(user.getBoolean("first_time"));
        // No birthday is picked, yet a positive value is stored, so the screen starts with a
        // default date after 1970.
        assertTrue(user.getLong("birthday") > 0);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        clickDialog(R.id.ok);
        assertEquals(SyncActivity.class.getName(), nextActivity(activity));
    }

    /**
     * Each case gets past every check that comes before its own, from an empty first name up to an
     * e-mail that already has an account, which only the server can report.
     */
    @Test
    public void signUpChecksInTheCodesOrder() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        assertEquals(string(R.string.fields_empty_desc), error(email, "secret1", "", "Idrissi"));
        assertEquals(string(R.string.email_error), error("amal.example.org", "secret1", "Amal", "Idrissi"));
        // "Idrissi2" holds a digit and is rejected as a last name.
        assertEquals(string(R.string.last_name_error), error(freshEmail(), "secret1", "Amal", "Idrissi2"));
        assertEquals(string(R.string.first_name_error), error(freshEmail(), "secret1", "@mal", "O'Neil-Benani"));
        // An Arabic first name passes, so only the five-character password is left to fail.
        assertEquals(string(R.string.password_error), error(freshEmail(), "12345", "أمل", "Idrissi"));
        assertEquals(string(R.string.email_exist), error(email, "secret1", "Amal", "Idrissi"));
    }

    @Test
    public void leavingWhileTheSignUpIsPendingShowsNoDialogLater() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        // The e-mail already exists, so the request is still pending when the screen is left; no
        // dialog may appear afterwards.
        fill(email, "secret1", "Amal", "Idrissi").findViewById(R.id.new_account).performClick();
        assertFalse(dialogAfterLeaving(controller));
    }

    @Test
    public void theShownFacebookButtonIsTheOneSetUp() {
        NewAccountActivity activity = Robolectric.setupActivity(NewAccountActivity.class);
        Drawable icon = ((LoginButton) activity.findViewById(R.id.button_facebook)).getCompoundDrawables()[0];
        // The icon's bounds are its intrinsic width scaled by 1.45 and truncated; for example, 24
        // gives 34.8, which becomes 34.
        assertEquals((int) (icon.getIntrinsicWidth() * 1.45f), icon.getBounds().width());
    }

    @Test
    public void birthdayStaysBetween1900AndToday() throws Exception {
        NewAccountActivity activity = Robolectric.setupActivity(NewAccountActivity.class);
        activity.findViewById(R.id.birth_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("01/01/1900", new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                .format(picker.getDatePicker().getMinDate()));
        // 1850 lies below the picker's minimum, so the date is held at 1 January 1900, and the
        // field shows a two-digit year, "01/01/00".
        picker.updateDate(1850, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01/01/00", text(activity, R.id.birth_day));
    }

    @Test
    public void cancelAndBackReturnToLogin() throws Exception {
        NewAccountActivity activity = Robolectric.setupActivity(NewAccountActivity.class);
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
        // A second screen is used for back; the first one's started intent was already consumed by
        // nextActivity.
        NewAccountActivity again = Robolectric.setupActivity(NewAccountActivity.class);
        again.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextActivity(again));
    }
}
