package ma.altensoftwareawards.mbo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseReset;
import com.parse.ParseUser;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import ma.altensoftwareawards.mbo.services.DBProvider;
import ma.altensoftwareawards.mbo.services.SyncService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric against the local Parse Server of
 * stubs/parse-server; Parse and the shared database are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * What Android grants at install for the manifest's normal permissions.
     */
    @Before
    public void grantInstallPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void resetStatics() throws Exception {
        ParseReset.reset();
        Field db = DBProvider.class.getDeclaredField("db");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((SQLiteDatabase) db.get(null)).close();
            db.set(null, null);
        }
    }

    /**
     * Runs the main looper, where Parse delivers its callbacks, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The text of a view of the dialog shown last.
     */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The content text of the dialog that the action brings up.
     */
    protected static String dialogAfter(Runnable action) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return dialogText(R.id.content);
    }

    /**
     * Waits for the activity to start another one, and gives that one's class name.
     */
    protected static String nextActivity(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The user presses back while the screen's request is pending, and the screen is destroyed.
     * Gives whether a dialog came up later: once the server timeout's delay has passed and once the
     * request has answered (the loading overlay is hidden).
     */
    protected static boolean dialogAfterLeaving(ActivityController<? extends Activity> screen) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> screen.get().findViewById(R.id.logo).getVisibility() == View.GONE);
        return ShadowDialog.getLatestDialog() != before;
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The device has no network from now on.
     */
    protected static void offline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * A user made straight through the SDK, logged in afterwards.
     */
    protected static ParseUser signUp(String email, String password) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.put("first_name", "Amal");
        user.put("last_name", "Idrissi");
        user.put("gender", false);
        user.put("birthday", 0L);
        user.put("first_time", true);
        user.signUp();
        return user;
    }

    /**
     * Follows the link of the verification mail that the server's mail stand-in wrote for the
     * address.
     */
    protected static void verifyEmail(String email) throws Exception {
        for (File mail : new File("stubs/parse-server/data/mails").listFiles()) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(mail.toPath()), "UTF-8"));
            if (json.getString("to").equals(email) && json.getString("link").contains("verify_email")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(json.getString("link")).openConnection();
                connection.setInstanceFollowRedirects(false);
                assertTrue(connection.getResponseCode() < 400);
                return;
            }
        }
        throw new AssertionError("no verification mail for " + email);
    }

    /**
     * Whether the server logs the user in with that password, asked outside the app.
     */
    protected static boolean serverAccepts(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:1337/parse/login?username="
                + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).openConnection();
        connection.setRequestProperty("X-Parse-Application-Id", "ecancer");
        connection.setRequestProperty("X-Parse-Client-Key", "ecancer-client-key");
        return connection.getResponseCode() == 200;
    }

    /**
     * One pass of the background sync, as ECancer starts it.
     */
    protected static void runService() throws Exception {
        ServiceController<SyncService> controller = Robolectric.buildService(SyncService.class).create();
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    protected static String freshEmail() {
        return "user" + System.nanoTime() + "@example.org";
    }
}
