/*
 * Tests TutorialActivity under Robolectric: the three-page pager, the dialog that an unverified
 * user gets on next, and its OK, resend and logout buttons. mailsTo counts the mail files that the
 * test server writes for an address, so a resend can be seen to arrive. The last test leaves the
 * screen while the user is still being fetched and checks that no dialog appears afterwards.
 */
package ma.altensoftwareawards.mbo;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.activities.LoginActivity;
import ma.altensoftwareawards.mbo.activities.TutorialActivity;
import ma.altensoftwareawards.mbo.receirvers.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tutorial and its verification dialog.
 */
public class TutorialTest extends AppTest {

    private static int mailsTo(String email) {
        // The path is relative to the working directory. listFiles gives null when the folder is
        // missing, and then reading length throws.
        File[] mails = new File("stubs/parse-server/data/mails").listFiles((dir, name) -> name.endsWith(email + ".json"));
        return mails.length;
    }

    @Test
    public void unverifiedUserGetsTheDialogWithOkResendAndLogout() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        // The alarm is set here so that the check after logout shows that logout cancels it.
        new Alarm().SetAlarm(activity);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        assertEquals(string(R.string.email_not_verified_desc),
                dialogAfter(() -> activity.findViewById(R.id.next).performClick()));
        clickDialog(R.id.ok);
        // OK only closes the dialog; it neither logs out nor leaves the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The count is taken before the resend, so the waitFor below passes only once a new mail
        // file appears.
        int mails = mailsTo(email);
        // The previous button closed the dialog, so next is clicked again to bring it back before
        // each button is tried.
        dialogAfter(() -> activity.findViewById(R.id.next).performClick());
        assertEquals(string(R.string.confirmation_email), dialogAfter(() -> clickDialog(R.id.resend)));
        waitFor(() -> mailsTo(email) > mails);

        dialogAfter(() -> activity.findViewById(R.id.next).performClick());
        clickDialog(R.id.logout);
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void verifiedUserGoesOnToMain() throws Exception {
        String email = freshEmail();
        signUp(email, "secret1");
        verifyEmail(email);
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        activity.findViewById(R.id.next).performClick();
        assertEquals(ActivityMain.class.getName(), nextActivity(activity));
    }

    @Test
    public void leavingWhileTheUserIsFetchedShowsNoDialogLater() throws Exception {
        signUp(freshEmail(), "secret1");
        ActivityController<TutorialActivity> screen = Robolectric.buildActivity(TutorialActivity.class).setup();
        Dialog before = ShadowDialog.getLatestDialog();
        screen.get().findViewById(R.id.next).performClick();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        // waitFor serves here as a plain two-second wall-clock wait, which gives the pending fetch
        // time to answer after the screen is destroyed.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        // If the latest dialog is the same one as before the click, no dialog was shown after
        // leaving.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
