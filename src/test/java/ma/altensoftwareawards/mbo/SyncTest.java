/*
 * Tests the sync screen and the background sync service under Robolectric against a test server.
 * serverRows seeds the server with rows for the signed-up user plus one foreign row, and
 * syncToTheEnd runs SyncActivity until it shows completed and returns the class of the screen it
 * opens next. The assertions then read the local tables through DAOFactory and the stored Version.
 * Per test, the user's state decides where the screen goes: a verified user reaches the main
 * screen, while an unverified, offline or refused one reaches the tutorial.
 */
package ma.altensoftwareawards.mbo;

import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.activities.SyncActivity;
import ma.altensoftwareawards.mbo.activities.TutorialActivity;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync screen, the background sync and the Version record that they store.
 */
public class SyncTest extends AppTest {

    /**
     * Singleton that reads the local tables the sync fills.
     */
    private static DAOFactory dao() {
        return DAOFactory.getInstance();
    }

    /**
     * That many rows of the class for the user, and one for somebody else.
     */
    private static void serverRows(String className, String userId, int mine) throws Exception {
        // The loop runs mine + 1 times, and only the last row goes to somebody-else. With mine = 1
        // that is one row for the user and one for somebody-else; with 101 it is 102 rows, all
        // saved in one saveAll call.
        List<ParseObject> rows = new ArrayList<>();
        for (int n = 0; n <= mine; n++) {
            String owner = n < mine ? userId : "somebody-else";
            ParseObject row = new ParseObject(className);
            row.put("uuid", UUID.randomUUID().toString());
            row.put("user_id", owner);
            row.put("name", className + " of " + owner);
            row.put("title_id", 1);
            row.put("score", 4);
            row.put("date_", System.currentTimeMillis());
            rows.add(row);
        }
        ParseObject.saveAll(rows);
    }

    /**
     * Waits until the progress text reads the completed string. It then idles the main looper for
     * 3 seconds of fake time, so a step posted with a delay up to that long runs, and returns the
     * class name of the activity that was started.
     */
    private static String syncToTheEnd() throws Exception {
        SyncActivity activity = Robolectric.setupActivity(SyncActivity.class);
        waitFor(() -> text(activity, R.id.progress).equals(string(R.string.completed)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextActivity(activity);
    }

    @Test
    public void verifiedUserSyncsTheReferenceAndOwnRowsThenOpensMain() throws Exception {
        String email = freshEmail();
        ParseUser user = signUp(email, "secret1");
        for (String className : new String[]{"RDVM", "RDVE", "Moral"}) {
            serverRows(className, user.getObjectId(), 1);
        }
        // 101 is one more than Parse's default query limit of 100, so finding all 101 rows locally
        // shows the sync reads past one default page.
        serverRows("Treatment", user.getObjectId(), 101);
        verifyEmail(email);
        ParseUser.logIn(email, "secret1");
        assertEquals(ActivityMain.class.getName(), syncToTheEnd());
        // This test writes none of these reference rows, so they come from data the server already
        // holds.
        assertEquals(4, dao().getTitleDAO().selectAll().size());
        assertEquals("ok", dao().getStateDAO().selectWithID(1).getState_5());
        assertEquals(2, dao().getCancerDAO().selectAll().size());
        assertEquals(2, dao().getYouKnowDAO().selectAll().size());
        assertTrue(dao().getCitationDAO().selectOne() != null);
        assertEquals(101, dao().getTreatmentDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, dao().getRDVMDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, dao().getRDVEDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, dao().getMoralDAO().selectAll(user.getObjectId()).size());
        // The foreign row that serverRows adds must not be stored locally.
        assertEquals(0, dao().getTreatmentDAO().selectAll("somebody-else").size());
        // The version is written as 1 after a full sync; serviceWithoutAUserStopsAfterYouKnow
        // shows it stays 0 when the chain stops early.
        assertEquals(1, Version.getInstance(RuntimeEnvironment.getApplication()).getCurrent_version());
    }

    @Test
    public void unverifiedUserGoesToTheTutorial() throws Exception {
        signUp(freshEmail(), "secret1");
        assertEquals(TutorialActivity.class.getName(), syncToTheEnd());
    }

    @Test
    public void offlineTheChainRunsWithoutTheNetwork() throws Exception {
        signUp(freshEmail(), "secret1");
        offline();
        assertEquals(TutorialActivity.class.getName(), syncToTheEnd());
        // The empty title table shows that nothing was fetched, yet the chain still ends on the
        // tutorial.
        assertEquals(0, dao().getTitleDAO().selectAll().size());
    }

    @Test
    public void failingQueriesStillLeaveTheSyncScreen() throws Exception {
        signUp(freshEmail(), "secret1");
        // The session ends on the server, so every query of this device is refused.
        ParseQuery.getQuery(ParseSession.class).getFirst().delete();
        // The screen never shows completed here, so each check advances fake time and waits only
        // for some next activity to be started.
        SyncActivity activity = Robolectric.setupActivity(SyncActivity.class);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertEquals(TutorialActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void serviceWithAUserSyncsItsRowsAndTheVersion() throws Exception {
        ParseUser user = signUp(freshEmail(), "secret1");
        serverRows("RDVM", user.getObjectId(), 101);
        runService();
        assertEquals(4, dao().getTitleDAO().selectAll().size());
        assertEquals(101, dao().getRDVMDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, Version.getInstance(RuntimeEnvironment.getApplication()).getCurrent_version());
    }

    @Test
    public void serviceWithoutAUserStopsAfterYouKnow() throws Exception {
        // Without a user the service still stores the YouKnow rows, but it stops before writing
        // the version, which stays 0.
        runService();
        assertEquals(2, dao().getYouKnowDAO().selectAll().size());
        assertEquals(0, Version.getInstance(RuntimeEnvironment.getApplication()).getCurrent_version());
    }

    @Test
    public void serviceOfflineStopsAtOnce() throws Exception {
        offline();
        runService();
        // Offline the service stores nothing, not even the titles.
        assertEquals(0, dao().getTitleDAO().selectAll().size());
    }
}
