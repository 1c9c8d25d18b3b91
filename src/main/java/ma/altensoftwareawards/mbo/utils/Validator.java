package ma.altensoftwareawards.mbo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * The checks behind the forms: network, e-mail form, password rule and names.
 */
public class Validator {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern NAME = Pattern.compile("^[\\p{L}][\\p{L}\\p{M} '-]*$");
    private static final int PASSWORD_MIN_LENGTH = 6;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmailCorrect(String email) {
        return EMAIL.matcher(email).matches();
    }

    /**
     * At least six characters.
     */
    public static boolean validatePassword(Context context, String password) {
        return password.length() >= PASSWORD_MIN_LENGTH;
    }

    /**
     * Letters of any alphabet, spaces, hyphens and apostrophes, starting with a letter.
     */
    public static boolean validateNames(Context context, String name) {
        return NAME.matcher(name).matches();
    }
}
