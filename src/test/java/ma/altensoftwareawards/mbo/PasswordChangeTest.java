/*
 * Tests the password change on PasswordForgotActivity under Robolectric against the test server.
 * screen opens the activity with the email as an intent extra and fills the current, new and
 * confirmation fields; error builds such a screen, clicks confirm and returns what dialogAfter
 * reports. Each test signs up a fresh account and logs out before opening the screen.
 */
package ma.altensoftwareawards.mbo;

import android.content.Intent;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ma.altensoftwareawards.mbo.activities.LoginActivity;
import ma.altensoftwareawards.mbo.activities.PasswordForgotActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Change password.
 */
public class PasswordChangeTest extends AppTest {

    /**
     * Keeps the controller of the latest screen built, so a test can pass it to dialogAfterLeaving
     * after the last click.
     */
    private ActivityController<PasswordForgotActivity> controller;

    private PasswordForgotActivity screen(String email, String current, String password, String confirmation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordForgotActivity.class)
                .putExtra("email", email);
        controller = Robolectric.buildActivity(PasswordForgotActivity.class, intent).setup();
        PasswordForgotActivity activity = controller.get();
        setText(activity, R.id.password_pro, current);
        setText(activity, R.id.password_new, password);
        setText(activity, R.id.password_new_c, confirmation);
        return activity;
    }

    private String error(String email, String current, String password, String confirmation) throws Exception {
        return dialogAfter(() -> screen(email, current, password, confirmation).findViewById(R.id.confirm).performClick());
    }

    @Test
    public void newPasswordIsSavedThenOkLogsOutToLogin() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        PasswordForgotActivity activity = screen(email, "secret1", "secret2", "secret2");
        assertEquals(string(R.string.password_modified_desc),
                dialogAfter(() -> activity.findViewById(R.id.confirm).performClick()));
        // Both passwords are tried on the server, so the change must have been saved there, not
        // only shown as done.
        assertTrue(serverAccepts(email, "secret2"));
        assertFalse(serverAccepts(email, "secret1"));
        // OK on the success dialog ends the session and moves on to the login screen.
        clickDialog(R.id.ok);
        assertNull(ParseUser.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void changeChecksInTheCodesOrder() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        ParseUser.logOut();
        // Each case is valid up to the check it is meant to trip: an empty field, a too short
        // password, a mismatched confirmation, then a wrong current password. The expected
        // messages therefore pin the order in which the checks run.
        assertEquals(string(R.string.fields_empty_desc), error(email, "secret1", "", "secret2"));
        assertEquals(string(R.string.password_error), error(email, "secret1", "short", "short"));
        assertEquals(string(R.string.password_error_confi), error(email, "secret1", "secret2", "secret3"));
        assertEquals(string(R.string.password_error_pro), error(email, "wrong-one", "secret2", "secret2"));
        // The click with a wrong current password is repeated, and then the screen is left:
        // dialogAfterLeaving must report false.
        screen(email, "wrong-one", "secret2", "secret2").findViewById(R.id.confirm).performClick();
        assertFalse(dialogAfterLeaving(controller));
    }
}
