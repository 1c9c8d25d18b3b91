/*
 * Starts the app only through what its manifest declares, and then inspects the first screen.
 * Robolectric creates the named Application before the test runs, and its start must already have
 * queued the sync service. The package manager's launch intent then picks the activity, which is
 * created and shown. Its visible texts are gathered from the view tree and must include the login
 * labels. The drawn decor view is saved as a PNG, and NATIVE graphics mode is what gives that
 * bitmap real pixels.
 */
package ma.altensoftwareawards.mbo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.app.ECancer;
import ma.altensoftwareawards.mbo.services.SyncService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app starts as Android starts it, from the Application
 * that the manifest names and the activity of its launcher intent; the first screen's texts are
 * printed and its picture is written to target/login-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void startsOnTheLoginScreen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof ECancer);
        // getNextStartedService consumes the first intent still queued, so the sync service must
        // be the first service started since the application was created.
        assertEquals(SyncService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Taking the class from the launch intent means the test does not name the first activity.
        // asSubclass throws ClassCastException if that class is not an Activity.
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("First screen: " + screen.getClass().getSimpleName() + " " + texts);
        // containsAll ignores order and extra entries, and the expected English texts assume the
        // default locale.
        assertTrue(texts.containsAll(List.of("E-mail", "Password", "Log in",
                "Forgotten password?", "Create an account")));

        View root = screen.getWindow().getDecorView();
        // Width and height come from the layout pass done by setup(); if either is zero,
        // createBitmap throws IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File file = new File("target/login-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth first, parents before children; an invisible or gone view is skipped with its whole
     * subtree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so empty input fields yield labels such as
            // "E-mail". Appending "" turns a null hint into "null" instead of throwing.
            texts.add(textView.getText().length() > 0 ? textView.getText().toString() : textView.getHint() + "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
