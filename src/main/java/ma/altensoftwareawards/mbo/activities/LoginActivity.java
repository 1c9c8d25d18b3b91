/*
 * Signs a user in with email and password through Parse, or requests a password-reset email, and
 * routes to the next screen on success. Each network action first checks connectivity and the
 * form. It then shows the logo overlay with a rotating image, posts a 30-second timeout and starts
 * the Parse call in the background. The callback hides the overlay, cancels the timeout, and
 * either moves on or maps the error code to a message. If the timeout runs first, it hides the
 * overlay and reports a late server; onDestroy drops any pending timeout.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.receirvers.Alarm;
import ma.altensoftwareawards.mbo.utils.DialogMessage;
import ma.altensoftwareawards.mbo.utils.Validator;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText email;
    private EditText password;
    private TextView passord_forgot;
    private TextView connect;
    private TextView new_account;
    private Animation animRotate2;
    private ImageView logo_3;
    private RelativeLayout logo;

    /**
     * Static reference to the most recently created LoginActivity, used as the context for dialogs
     * and string lookups throughout this class.
     */
    static Activity activity;
    private Handler handler;
    /**
     * Shared by login and password reset: it is posted before each Parse call and removed both in
     * the callback and in onDestroy.
     */
    Runnable timeoutRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        activity = this;
        handler = new Handler();
        // Runs on the main thread 30000 ms after a request starts unless removed first. It does
        // not cancel the Parse request, whose callback can still arrive afterwards.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                logo.setVisibility(View.GONE);
                stopAnimations();
                DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                        activity.getString(R.string.server_late));
            }
        };
        initViews();
        initAnimations();
        initClickListners();

    }


    private void initClickListners() {
        passord_forgot.setOnClickListener(this);
        connect.setOnClickListener(this);
        new_account.setOnClickListener(this);
        // The overlay is registered as well, but onClick has no case for its id, so taps on it do
        // nothing here.
        logo.setOnClickListener(this);

    }

    private void initViews() {
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        passord_forgot = (TextView) findViewById(R.id.passord_forgot);
        connect = (TextView) findViewById(R.id.connect);
        new_account = (TextView) findViewById(R.id.new_account);
        logo_3 = (ImageView) findViewById(R.id.logo_3);
        logo = (RelativeLayout) findViewById(R.id.logo);
    }

    private void initAnimations() {
        animRotate2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_r2);
    }

    private void startAnimations() {
        logo_3.startAnimation(animRotate2);
    }

    private void stopAnimations() {
        // Cancelling the Animation object stops the rotation that startAnimations began on logo_3.
        animRotate2.cancel();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Both network actions check connectivity before the fields, so an offline user sees only
        // the not-connected message.
        switch (v.getId()) {
            case R.id.passord_forgot:
                if (Validator.isNetworkAvailable(activity)) {
                    if (emailValidate()) {
                        logo.setVisibility(View.VISIBLE);
                        startAnimations();
                        resetePassword();
                    }
                } else {
                    DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                            activity.getString(R.string.not_connected));
                }
                break;
            case R.id.connect:
                if (Validator.isNetworkAvailable(activity)) {
                    if (allFieldsValidate()) {
                        logo.setVisibility(View.VISIBLE);
                        startAnimations();
                        login();
                    }
                } else {
                    DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                            activity.getString(R.string.not_connected));
                }
                break;
            case R.id.new_account:
                // Opening account creation finishes this screen, so going back from there does not
                // return here.
                i = new Intent(this, NewAccountActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    private void resetePassword() {
        final String email_v = email.getText().toString();
        // The timeout is posted before the request so that a slow server still releases the
        // overlay after 30 seconds.
        handler.postDelayed(timeoutRunnable, 30000);
        ParseUser.requestPasswordResetInBackground(email_v,
                new RequestPasswordResetCallback() {
                    public void done(ParseException e) {
                        logo.setVisibility(View.GONE);
                        stopAnimations();
                        // removeCallbacks clears every pending post of this runnable, so two quick
                        // taps that posted it twice are both cancelled.
                        handler.removeCallbacks(timeoutRunnable);
                        // The user has left this screen: nothing more is shown.
                        if (isFinishing()) return;
                        if (e == null) {
                            // An email was successfully sent with reset instructions.
                            Intent i = new Intent(LoginActivity.this, PasswordForgotActivity.class);
                            // The address is passed on under the key "email" for the next screen.
                            i.putExtra("email", email_v);
                            startActivity(i);
                            finish();
                        } else {
                            switch (e.getCode()) {
                                // EMAIL_NOT_FOUND gets its own message; any other code shows the
                                // generic one.
                                case ParseException.EMAIL_NOT_FOUND:
                                    DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                                            activity.getString(R.string.email_not_correct));
                                    break;
                                default:
                                    DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                                            activity.getString(R.string.other_exist));
                                    break;
                            }
                        }
                    }
                });
    }

    private void login() {
        handler.postDelayed(timeoutRunnable, 30000);
        final String email_v = email.getText().toString();
        String password_ = password.getText().toString();
        ParseUser.logInInBackground(email_v, password_, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                logo.setVisibility(View.GONE);
                stopAnimations();
                handler.removeCallbacks(timeoutRunnable);
                // Stops here once the activity is finishing, so a closed login screen opens no new
                // screen or dialog.
                if (isFinishing()) return;
                if(user != null){
                    // A successful login schedules the app's alarm through Alarm.SetAlarm, then
                    // moves to SyncActivity and finishes this screen.
                    Alarm alarm = new Alarm();
                    alarm.SetAlarm(LoginActivity.this);
                    Intent i = new Intent(LoginActivity.this, SyncActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    switch (e.getCode()) {
                        // OBJECT_NOT_FOUND is reported as a wrong email or password; other codes
                        // get the generic message.
                        case ParseException.OBJECT_NOT_FOUND:
                            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                                    activity.getString(R.string.email_password_error));
                            break;
                        default:
                            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                                    activity.getString(R.string.other_exist));
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot show a dialog after the activity is gone.
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: both fields filled, then
     * email format through Validator, then the password rule. Example: a malformed email with an
     * empty password shows the fields-empty message, not the email error.
     */
    private boolean allFieldsValidate() {
        boolean valid = false;
        String email_v = email.getText().toString();
        String password_ = password.getText().toString();
        if (email_v.length() != 0 && password_.length() != 0) {
            if (Validator.isEmailCorrect(email_v)) {
                if (Validator.validatePassword(activity, password_)) {
                    valid = true;
                } else {
                    DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                            activity.getString(R.string.password_error));
                }
            } else {
                DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                        activity.getString(R.string.email_error));
            }
        } else {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.fields_empty),
                    activity.getString(R.string.fields_empty_desc));
        }
        return valid;
    }

    /**
     * Used by the reset path, which needs only the email. An empty field shows email_empty_desc, a
     * malformed address shows email_error, and otherwise the method returns true.
     */
    private boolean emailValidate() {
        boolean valid = false;
        String email_v = email.getText().toString();
        if (email_v.length() == 0) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                    activity.getString(R.string.email_empty_desc));
        } else if (!Validator.isEmailCorrect(email_v)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error),
                    activity.getString(R.string.email_error));
        } else {
            valid = true;
        }
        return valid;
    }
}
