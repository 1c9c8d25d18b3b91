/*
 * Changes the password of the account whose email arrives in the launching intent's "email" extra.
 * The user types the current password and the new one twice. After validation the code logs in
 * with the email and the current password, which proves the old password, then sets the new
 * password on the returned user and saves it. A spinner and a 30-second timeout cover the login,
 * and a success dialog that cannot be cancelled logs out and returns to LoginActivity; Cancel and
 * Back also return there.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.utils.DialogMessage;
import ma.altensoftwareawards.mbo.utils.Validator;

public class PasswordForgotActivity extends Activity implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreate and used as the context for dialogs and strings.
     */
    static Activity activity;
    private TextView confirm, cancel;
    private EditText password_pro, password_new, password_new_c, email;
    private String email_;
    private RelativeLayout logo;
    private Animation animRotate2;
    private ImageView logo_3;
    Runnable timeoutRunnable;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_forgot_activity);
        activity = this;
        // The intent must carry extras; getExtras returns null otherwise, and this line throws.
        email_ = getIntent().getExtras().getString("email");
        handler = new Handler();
        // Shown when the server does not answer in time
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                logo.setVisibility(View.GONE);
                stopAnimations();
                DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                        , activity.getString(R.string.server_late));
            }
        };
        initViews();
        initAnimations();
        initClickListners();
    }

    private void initClickListners() {
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initViews() {
        email = (EditText) findViewById(R.id.email);
        email.setText(email_);
        // Removing the key listener makes the email read-only, so login uses the address passed
        // in.
        email.setKeyListener(null);
        password_pro = (EditText) findViewById(R.id.password_pro);
        password_new = (EditText) findViewById(R.id.password_new);
        password_new_c = (EditText) findViewById(R.id.password_new_c);
        confirm = (TextView) findViewById(R.id.confirm);
        cancel = (TextView) findViewById(R.id.cancel);
        logo_3 = (ImageView) findViewById(R.id.logo_3);
        logo = (RelativeLayout) findViewById(R.id.logo);
    }
    private void initAnimations() {
        animRotate2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_r2);
    }

    private void startAnimations() {
        logo_3.startAnimation(animRotate2);
    }


    /**
     * Stops only the rotation; callers hide the overlay.
     */
    private void stopAnimations() {
        animRotate2.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The network check comes first, and the spinner and login start only for a form
                // that passes validation.
                if(Validator.isNetworkAvailable(activity)) {
                    if (allFieldsValidate()) {
                        logo.setVisibility(View.VISIBLE);
                        startAnimations();
                        login();
                    }
                }else{
                    DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                            , activity.getString(R.string.not_connected));
                }
                break;

            case R.id.cancel:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen, and LoginActivity is then started in
        // its place.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot show a dialog after the screen is gone.
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Only the first failure is shown, in this order: an empty field, the current password's rule,
     * the new password's rule, then the confirmation, which must equal the new password exactly.
     */
    private boolean allFieldsValidate() {
        boolean valid = false;
        String password_pro_ = password_pro.getText().toString();
        String password_new_ = password_new.getText().toString();
        String password_new_c_ = password_new_c.getText().toString();
        if (password_pro.length() == 0 || password_new.length() == 0 ||
                password_new_c.length() == 0) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.fields_empty)
                    , activity.getString(R.string.fields_empty_desc));
        } else if (!Validator.validatePassword(activity, password_pro_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.password_error));
        } else if (!Validator.validatePassword(activity, password_new_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.password_error));
        } else if (!password_new_c_.equals(password_new_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.password_error_confi));
        } else {
            valid = true;
        }
        return valid;
    }

    private void login() {
        // 30000 ms is 30 seconds; the login callback removes this task whatever the outcome.
        handler.postDelayed(timeoutRunnable, 30000);
        String email_ = email.getText().toString();
        String password_ = password_pro.getText().toString();
        final String password_new_ = password_new.getText().toString();
        // Logging in with the current password is what checks it; the new password is sent only by
        // the later save.
        com.parse.ParseUser.logInInBackground(email_, password_, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                logo.setVisibility(View.GONE);
                stopAnimations();
                handler.removeCallbacks(timeoutRunnable);
                // The user has left this screen: no dialog on its window.
                if (isFinishing()) return;
                if (user != null) {
                    // The success dialog waits until the new password is saved; a failed save is
                    // reported instead.
                    user.setPassword(password_new_);
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (isFinishing()) return;
                            if (e == null) {
                                successPasswordModifiedMessage(activity, activity.getString(R.string.password_modified)
                                        , activity.getString(R.string.password_modified_desc));
                            } else {
                                DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                                        , activity.getString(R.string.other_exist));
                            }
                        }
                    });
                } else {
                    // OBJECT_NOT_FOUND is shown as a wrong current password, and every other code
                    // gets the generic error.
                    switch (e.getCode()) {
                        case ParseException.OBJECT_NOT_FOUND:
                            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                                    , activity.getString(R.string.password_error_pro));
                            break;
                        default:
                            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                                    , activity.getString(R.string.other_exist));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Reuses the error dialog layout. Because the dialog cannot be cancelled, OK is the only way
     * out: it shows the spinner, logs out the session the login opened, opens LoginActivity and
     * finishes the given activity.
     */
    public void successPasswordModifiedMessage(final Activity context, String title, String content) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCancelable(false);
        TextView title_ = (TextView) dialog.findViewById(R.id.title);
        TextView content_ = (TextView) dialog.findViewById(R.id.content);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        title_.setText(title);
        content_.setText(content);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logo.setVisibility(View.VISIBLE);
                startAnimations();
                com.parse.ParseUser.logOut();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });
        dialog.show();
    }

}
