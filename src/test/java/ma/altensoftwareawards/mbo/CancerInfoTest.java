/*
 * Checks the cancer information reached from the main screen against reference data that one
 * background sync pass writes to the local database. In French by default, a signed-up user opens
 * the main screen's section through the drawer and follows its buttons: one opens the cancer list,
 * and three each start the web page activity with a URL that must match a string resource. The
 * "ar" case runs only the sync and reads the same first row in Arabic.
 */
package ma.altensoftwareawards.mbo;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import ma.altensoftwareawards.mbo.activities.AboutMyCancerActivity;
import ma.altensoftwareawards.mbo.activities.ActivityMain;
import ma.altensoftwareawards.mbo.activities.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancer information.
 */
public class CancerInfoTest extends AppTest {

    /**
     * Starts the cancer list screen on its own. It expects exactly two rows, so the sync pass must
     * already have filled the database, and it reads the name in the first row.
     */
    private static String firstCancerName() {
        AboutMyCancerActivity about = Robolectric.setupActivity(AboutMyCancerActivity.class);
        LinearLayout cancers = (LinearLayout) about.findViewById(R.id.cancers);
        assertEquals(2, cancers.getChildCount());
        return ((TextView) cancers.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void cancerScreenListsTheSyncedCancersAndOpensTheLinks() throws Exception {
        signUp(freshEmail(), "secret1");
        runService();
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // Shows the section whose buttons are clicked below; the idle commits the fragment
        // transaction, so findViewById can find those buttons.
        main.onDrawerItemClicked(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_cancer).performClick();
        assertEquals(AboutMyCancerActivity.class.getName(), nextActivity(main));
        assertEquals("Cancer du sein", firstCancerName());

        // The two arrays pair up by index: the button at i must open the URL held in the string
        // resource at i.
        int[] links = {R.id.my_right, R.id.forum, R.id.notice};
        int[] urls = {R.string.my_right_url, R.string.facebook_page_url, R.string.notices_url};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop reads only the
            // one its own click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The page is built from that intent, so it gets the URL the way a real start would
            // hand it over.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(string(urls[i]), shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    @Config(qualifiers = "ar")
    public void cancersInArabic() throws Exception {
        // No user is signed up here; the test expects the sync to fill the cancer list anyway.
        runService();
        assertEquals("سرطان الثدي", firstCancerName());
    }
}
