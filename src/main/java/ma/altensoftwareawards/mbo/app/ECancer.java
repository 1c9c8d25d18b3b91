/*
 * Sets up the app process. On creation it enables the Parse local datastore, initializes Parse,
 * saves the current installation in the background, initializes the Facebook SDK, stores itself as
 * the shared instance and starts SyncService. The citation flag and citation_rand are static
 * values for the whole process, read and written through the static accessors.
 */
package ma.altensoftwareawards.mbo.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ma.altensoftwareawards.mbo.services.SyncService;

public class ECancer extends Application {
    private static ECancer instance;
    private static boolean citation = false;
    private static int citation_rand = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The local datastore is enabled before Parse.initialize, which is the order Parse
        // requires.
        Parse.enableLocalDatastore(this);
        Parse.initialize(this);

        ParseInstallation.getCurrentInstallation().saveInBackground();
        FacebookSdk.sdkInitialize(this);
        // Stored before the Intent is built, because the Intent uses this instance as its context.
        instance = this;
        Intent intent = new Intent(instance, SyncService.class);
        startService(intent);
    }

    /**
     * Returns the object stored by onCreate; it is synchronized, so concurrent first calls create
     * at most one object.
     */
    public static synchronized ECancer getInstance() {
        if (instance == null) {
            instance = new ECancer();
        }
        return instance;
    }

    /**
     * Static, so the value is shared by every caller and starts as false each time the process
     * starts.
     */
    public static boolean isCitation() {
        return citation;
    }

    public static void setCitation(boolean citation) {
        ECancer.citation = citation;
    }

    /**
     * Starts at 0 in every new process and keeps whatever value setCitation_rand last stored.
     */
    public static int getCitation_rand() {
        return citation_rand;
    }

    public static void setCitation_rand(int citation_rand) {
        ECancer.citation_rand = citation_rand;
    }

    /**
     * Logs the Base64 SHA hash of each signing certificate of the app.
     */
    private void print() {
        // If the package is not found or the digest algorithm is missing, the method returns
        // without logging anything.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "ma.altensoftwareawards.mbo",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest for each signature makes each logged hash cover exactly one
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("ECancer SHA:",
                        Base64.encodeToString(
                                md.digest(),
                                Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }
}
