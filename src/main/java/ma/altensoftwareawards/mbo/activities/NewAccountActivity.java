/*
 * Sign-up screen: it collects an email, a password, names, a gender and a birthday, checks them
 * and creates a Parse user in the background, while a rotating logo and a 30-second timeout cover
 * the wait. The birthday lives in myCalendar. The date picker, the Facebook profile lookup and
 * createAccount all share it, and updateLabel copies it to the birthday text after each change. A
 * Facebook login through the button fills the names, and through a "me" Graph request the gender
 * and birthday, both when the screen resumes and whenever the current profile changes. Cancel and
 * Back both open LoginActivity and close this screen.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.receirvers.Alarm;
import ma.altensoftwareawards.mbo.utils.DialogMessage;
import ma.altensoftwareawards.mbo.utils.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreate and used as the context for every dialog and string
     * lookup; being static, it is shared by all instances of this screen.
     */
    static Activity activity;
    private TextView new_account, birth_day, cancel;
    private RelativeLayout logo;
    private EditText email, password, first_name, last_name;
    private Spinner gender;
    /**
     * Holds the chosen birthday and starts at the current date and time, so a form whose date is
     * never touched sends today as the birthday.
     */
    private Calendar myCalendar;
    private Animation animRotate2;
    private ImageView logo_3;
    /**
     * Posts the timeout task on the main thread; createAccount schedules it, and the sign-up
     * callback and onDestroy remove it.
     */
    private Handler handler;
    Runnable timeoutRunnable;
    LoginButton button_facebook;
    /**
     * Receives the login button's results, which reach it only through onActivityResult.
     */
    private CallbackManager callbackManager;
    /**
     * Watches the current Facebook profile; it is started at the end of initViews and stopped in
     * onDestroy.
     */
    private ProfileTracker profileTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_account_activity);
        activity = this;

        // Must exist before initViews, which registers the login button's callback on it.
        callbackManager = CallbackManager.Factory.create();

        myCalendar = Calendar.getInstance();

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

        // initViews must run first, because the click listeners, updateLabel and the animation
        // target all use the views it looks up.
        initViews();
        initClickListners();
        updateLabel();
        initAnimations();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the names from a profile the SDK already holds, for example when already logged in
        // or after coming back from the Facebook login; the tracker handles changes while the
        // screen stays open.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            first_name.setText(profile.getFirstName());
            last_name.setText(profile.getLastName());
            getFriendProfile(profile.getId());
        }
    }

    private void initAnimations() {
        animRotate2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_r2);

    }

    private void startAnimations() {
        logo_3.startAnimation(animRotate2);
    }


    private void stopAnimations() {
        // Stops the rotation started on logo_3; callers hide the overlay themselves.
        animRotate2.cancel();
    }

    private void initClickListners() {
        birth_day.setOnClickListener(this);
        new_account.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    private void initViews() {
        button_facebook = (LoginButton) findViewById(R.id.button_facebook);
        birth_day = (TextView) findViewById(R.id.birth_day);
        new_account = (TextView) findViewById(R.id.new_account);
        cancel = (TextView) findViewById(R.id.cancel);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        first_name = (EditText) findViewById(R.id.first_name);
        last_name = (EditText) findViewById(R.id.last_name);
        gender = (Spinner) findViewById(R.id.gender);
        logo_3 = (ImageView) findViewById(R.id.logo_3);
        logo = (RelativeLayout) findViewById(R.id.logo);

        adapteButton(button_facebook, this);

        // These permissions let the Graph request in getFriendProfile read the gender and birthday
        // fields.
        button_facebook.setReadPermissions(Arrays.asList(
                "public_profile", "email", "user_birthday", "user_friends"));
        button_facebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        });

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                // A logout reports a null profile, which leaves the fields as they are.
                if (currentProfile != null) {
                    first_name.setText(currentProfile.getFirstName());
                    last_name.setText(currentProfile.getLastName());
                    getFriendProfile(currentProfile.getId());
                }
            }
        };
        profileTracker.startTracking();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birth_day:
                DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // getDatePicker and its min and max dates exist only from API 11, and on older
                // devices onDateSet still clamps the picked date.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
                    dialog.getDatePicker().setMinDate(getMinTime());
                }
                dialog.show();
                break;
            case R.id.new_account:
                // The network check comes first, then validation, and only a valid form shows the
                // spinner and starts sign-up.
                if (Validator.isNetworkAvailable(activity)) {
                    if (allFieldsValidate()) {
                        logo.setVisibility(View.VISIBLE);
                        startAnimations();
                        createAccount();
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

    private void createAccount() {
        String email_ = email.getText().toString();
        String password_ = password.getText().toString();
        String first_name_ = first_name.getText().toString();
        String last_name_ = last_name.getText().toString();
        ParseUser user = new ParseUser();
        // The email doubles as the username, so a taken username means the email is already
        // registered, which is how the callback picks its message.
        user.setUsername(email_);
        user.setPassword(password_);
        user.setEmail(email_);
        user.put("first_name", first_name_);
        user.put("last_name", last_name_);
        // Stored as epoch milliseconds, including the time of day held in myCalendar.
        user.put("birthday", myCalendar.getTimeInMillis());
        user.put("first_time", true);
        // Spinner position 0, which getFriendProfile selects for "male", is saved as true; any
        // other position is saved as false.
        if (gender.getSelectedItemPosition() == 0) {
            user.put("gender", true);
        } else {
            user.put("gender", false);
        }
        // 30000 ms is 30 seconds; if sign-up has not answered by then, timeoutRunnable hides the
        // spinner and shows the server-late error.
        handler.postDelayed(timeoutRunnable, 30000);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                // Runs for both outcomes: it hides the spinner and cancels a timeout that is still
                // pending.
                logo.setVisibility(View.GONE);
                stopAnimations();
                handler.removeCallbacks(timeoutRunnable);
                // The user has left this screen: no dialog on its window.
                if (isFinishing()) return;
                // The alarm is set up and the confirmation-email message is shown only when
                // sign-up succeeds.
                if (e == null) {
                    Alarm alarm = new Alarm();
                    alarm.SetAlarm(NewAccountActivity.this);
                    DialogMessage.successCreateAccountMessage(activity, activity.getString(R.string.create_usccess)
                            , activity.getString(R.string.confirmation_email));
                } else {
                    Log.i("parse error", "" + e.getCode());
                    // USERNAME_TAKEN gets its own message, and every other error code shares a
                    // generic one.
                    switch (e.getCode()) {
                        case ParseException.USERNAME_TAKEN:
                            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                                    , activity.getString(R.string.email_exist));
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
     * Checks run in a fixed order and only the first failure is shown; for example, an empty
     * password together with a bad email shows just the empty-fields message. The last name is
     * checked before the first name.
     */
    private boolean allFieldsValidate() {
        boolean valid = false;
        String email_ = email.getText().toString();
        String password_ = password.getText().toString();
        String first_name_ = first_name.getText().toString();
        String last_name_ = last_name.getText().toString();
        if (email_.length() == 0 || password_.length() == 0 ||
                first_name_.length() == 0 || last_name_.length() == 0) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.fields_empty)
                    , activity.getString(R.string.fields_empty_desc));
        } else if (!Validator.isEmailCorrect(email_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.email_error));
        } else if (!Validator.validateNames(activity, last_name_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.last_name_error));
        } else if (!Validator.validateNames(activity, first_name_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.first_name_error));
        } else if (!Validator.validatePassword(activity, password_)) {
            DialogMessage.showErrorMessage(activity, activity.getString(R.string.error)
                    , activity.getString(R.string.password_error));
        } else {
            valid = true;
        }
        return valid;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picker's month is zero-based, as Calendar expects, so it is stored unchanged;
            // the time of day already in myCalendar is kept.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Keep the birthday between 01/01/1900 and today
            if(myCalendar.getTimeInMillis()>Calendar.getInstance().getTimeInMillis()){
                myCalendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            }
            // For example, a picked date of 01/01/1850 is moved to the start of 1 January 1900,
            // and a future date is moved to now by the check above.
            if(myCalendar.getTimeInMillis()<getMinTime()){
                myCalendar.setTimeInMillis(getMinTime());
            }
            updateLabel();
        }
    };

    /**
     * Shows the date day first with two-digit fields; 5 March 1990 gives "05/03/90".
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.FRANCE);

        birth_day.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen, and LoginActivity is then started in
        // its place.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot show a dialog once the screen is gone.
        handler.removeCallbacks(timeoutRunnable);
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login button's result never reaches callbackManager and the
        // SDK does not finish the login.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Issues a "me" request with the current access token and fills the gender spinner and
     * birthday from it. getString throws when the gender is absent, so that also skips the
     * birthday; a missing birthday only leaves the calendar as it is.
     */
    public void getFriendProfile(String id) {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {
                            if (object != null) {
                                String gender_ = object.getString("gender");
                                String birthday_ = object.optString("birthday");
                                // Any other gender value leaves the spinner where it was.
                                switch (gender_) {
                                    case "male":
                                        gender.setSelection(0);
                                        break;
                                    case "female":
                                        gender.setSelection(1);
                                        break;
                                }
                                // Graph gives the birthday month first, unlike the day-first
                                // label; "03/05/1990" parses as 5 March 1990, because a year of
                                // more than two digits is read literally.
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
                                try {
                                    myCalendar.setTime(sdf.parse(birthday_));
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                                // Runs even when parsing failed, which redraws the unchanged date.
                                updateLabel();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        // Returns at once; the callback above fills the views when Graph answers.
        request.executeAsync();
    }


    /**
     * Gives midnight on 1 January 1900 in the device time zone as epoch milliseconds, the lower
     * bound for both the picker and onDateSet; it returns 0 if parsing fails.
     */
    private long getMinTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String birthday_ = "01/01/1900";
        long time = 0;
        try {
            time = sdf.parse(birthday_).getTime();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    private void adapteButton(LoginButton button_facebook, Activity activity) {

        // Scales the Facebook icon by 1.45; a 24-pixel icon gets bounds of 34 pixels after the int
        // cast truncates 34.8, and setCompoundDrawables draws it at those bounds.
        float fbIconScale = 1.45F;
        Drawable drawable = activity.getResources().getDrawable(
                R.drawable.com_facebook_button_icon);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * fbIconScale),
                (int) (drawable.getIntrinsicHeight() * fbIconScale));
        button_facebook.setCompoundDrawables(drawable, null, null, null);
        button_facebook.setCompoundDrawablePadding(activity.getResources().
                getDimensionPixelSize(R.dimen.fb_margin_override_textpadding));
        button_facebook.setBackgroundColor(activity.getResources().
                getColor(R.color.com_facebook_button_background_color));
        // The left, top and bottom padding come from dimension resources, and the right padding is
        // 0.
        button_facebook.setPadding(activity.getResources().
                        getDimensionPixelSize(R.dimen.fb_margin_override_lr),
                activity.getResources().
                        getDimensionPixelSize(R.dimen.fb_margin_override_top),
                0,
                activity.getResources().
                        getDimensionPixelSize(R.dimen.fb_margin_override_bottom));
    }
}
