/*
 * Drives the login screen by filling its e-mail and password fields and clicking either the log-in
 * or the forgotten-password button. It then checks one of three outcomes: the sync screen with an
 * alarm scheduled, the password screen started with the e-mail, or an error dialog whose text
 * equals a string resource. Accounts are made through the SDK and then logged out, so the screen
 * does the login itself against the server. The controller field keeps the latest screen so that
 * the pending-request case can destroy it.
 */
package ma.altensoftwareawards.mbo;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ma.altensoftwareawards.mbo.activities.LoginActivity;
import ma.altensoftwareawards.mbo.activities.PasswordForgotActivity;
import ma.altensoftwareawards.mbo.activities.SyncActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in and forgotten password, from the login screen.
 */
public class LoginTest extends AppTest {

    /**
     * Overwritten by every login call; only the last screen built is kept.
     */
    private ActivityController<LoginActivity> controller;

    /**
     * Builds a fresh screen on each call, so every error case starts clean. The click returns at
     * once, and the answer arrives later on the main looper.
     */
    private LoginActivity login(String email, String password, int button) {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        setText(activity, R.id.email, email);
        setText(activity, R.id.password, password);
        activity.findViewById(button).performClick();
        return activity;
    }

    /**
     * dialogAfter waits for a dialog other than the last one shown, so repeated errors are still
     * told apart.
     */
    private String error(String email, String password, int button) throws Exception {
        return dialogAfter(() -> login(email, password, button));
    }

    @Test
    public void logInSetsTheAlarmAndOpensTheSync() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        LoginActivity activity = login(email, "secret1", R.id.connect);
        assertEquals(SyncActivity.class.getName(), nextActivity(activity));
        assertEquals(email, ParseUser.getCurrentUser().getEmail());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    /**
     * Each case gets past every check that comes before its own. The order is empty field, bad
     * e-mail format, short password, then a wrong password the server rejects. The offline case is
     * last because offline() holds for the rest of the test.
     */
    @Test
    public void logInChecksInTheCodesOrder() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        assertEquals(string(R.string.fields_empty_desc), error("", "secret1", R.id.connect));
        assertEquals(string(R.string.email_error), error("not-an-email", "secret1", R.id.connect));
        assertEquals(string(R.string.password_error), error(email, "short", R.id.connect));
        assertEquals(string(R.string.email_password_error), error(email, "wrong-password", R.id.connect));
        offline();
        assertEquals(string(R.string.not_connected), error(email, "secret1", R.id.connect));
    }

    @Test
    public void leavingWhileALogInIsPendingShowsNoDialogLater() throws Exception {
        // The e-mail was never signed up, so the request is still pending when the screen is left;
        // no dialog may follow later.
        login(freshEmail(), "secret1", R.id.connect);
        assertFalse(dialogAfterLeaving(controller));
    }

    @Test
    public void forgottenPasswordOpensTheChangeScreenWithTheEmail() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        // The password is left empty for this button; the screen starts the next activity only
        // after an answer, hence the wait.
        LoginActivity activity = login(email, "", R.id.passord_forgot);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordForgotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("email"));
    }

    /**
     * An empty e-mail, an e-mail with nothing after "@", and a well-formed e-mail that has no
     * account give these three errors in that order.
     */
    @Test
    public void forgottenPasswordErrors() throws Exception {
        assertEquals(string(R.string.email_empty_desc), error("", "", R.id.passord_forgot));
        assertEquals(string(R.string.email_error), error("nobody@", "", R.id.passord_forgot));
        assertEquals(string(R.string.email_not_correct), error(freshEmail(), "", R.id.passord_forgot));
    }

}
