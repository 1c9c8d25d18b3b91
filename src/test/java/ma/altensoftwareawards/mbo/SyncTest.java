package ma.altensoftwareawards.mbo;

import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
 * J6 the sync screen, J7 the background sync and J19 the Version record that they store.
 */
public class SyncTest extends AppTest {

    private static DAOFactory dao() {
        return DAOFactory.getInstance();
    }

    /**
     * One row of the class for the user and one for somebody else.
     */
    private static void serverRows(String className, String userId) throws Exception {
        for (String owner : new String[]{userId, "somebody-else"}) {
            ParseObject row = new ParseObject(className);
            row.put("uuid", UUID.randomUUID().toString());
            row.put("user_id", owner);
            row.put("name", className + " of " + owner);
            row.put("title_id", 1);
            row.put("score", 4);
            row.put("date_", System.currentTimeMillis());
            row.save();
        }
    }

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
        for (String className : new String[]{"Treatment", "RDVM", "RDVE", "Moral"}) {
            serverRows(className, user.getObjectId());
        }
        verifyEmail(email);
        ParseUser.logIn(email, "secret1");
        assertEquals(ActivityMain.class.getName(), syncToTheEnd());
        assertEquals(4, dao().getTitleDAO().selectAll().size());
        assertEquals("ok", dao().getStateDAO().selectWithID(1).getState_5());
        assertEquals(2, dao().getCancerAO().selectAll().size());
        assertEquals(2, dao().getYouKnowDAO().selectAll().size());
        assertTrue(dao().getCitationDAO().selectOne() != null);
        assertEquals(1, dao().getTreatmentDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, dao().getRDVMDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, dao().getRDVEDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, dao().getMoralDAO().selectAll(user.getObjectId()).size());
        assertEquals(0, dao().getTreatmentDAO().selectAll("somebody-else").size());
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
        assertEquals(0, dao().getTitleDAO().selectAll().size());
    }

    @Test
    public void serviceWithAUserSyncsItsRowsAndTheVersion() throws Exception {
        ParseUser user = signUp(freshEmail(), "secret1");
        serverRows("RDVM", user.getObjectId());
        runService();
        assertEquals(4, dao().getTitleDAO().selectAll().size());
        assertEquals(1, dao().getRDVMDAO().selectAll(user.getObjectId()).size());
        assertEquals(1, Version.getInstance(RuntimeEnvironment.getApplication()).getCurrent_version());
    }

    @Test
    public void serviceWithoutAUserStopsAfterYouKnow() throws Exception {
        runService();
        assertEquals(2, dao().getYouKnowDAO().selectAll().size());
        assertEquals(0, Version.getInstance(RuntimeEnvironment.getApplication()).getCurrent_version());
    }

    @Test
    public void serviceOfflineStopsAtOnce() throws Exception {
        offline();
        runService();
        assertEquals(0, dao().getTitleDAO().selectAll().size());
    }
}
