/*
 * Shows the tutorial pages in a pager and, when the user taps next, fetches the current Parse user
 * from the server and opens the main screen only if its emailVerified field is true. Otherwise a
 * dialog that the back key cannot close offers to close it, to resend the verification email, or
 * to log out; resend and logout both show the rotating logo while they run. The static
 * fragmentActivity, set in onCreate, supplies the activity used for dialogs and strings inside the
 * fetch callback. initViews has to run before initOnClick and before any animation starts, because
 * the listener and the animation use the views it looks up.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.adapters.TutorialPagerAdapter;
import ma.altensoftwareawards.mbo.receirvers.Alarm;
import ma.altensoftwareawards.mbo.utils.DialogMessage;

public class TutorialActivity extends FragmentActivity implements View.OnClickListener{
    private ViewPager pager;
    private TutorialPagerAdapter tutorialPagerAdapter;
    private TextView next;
    /**
     * Static, so it holds whichever TutorialActivity ran onCreate last; the fetch callback in
     * onClick shows its dialogs on that instance.
     */
    static FragmentActivity fragmentActivity;
    private RelativeLayout logo;
    private ImageView logo_3;
    private Animation animRotate2;
    private ParseUser parseUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_actvity);
        /*
        * Get current User and instance of connected activity.
        *
         */
        parseUser = ParseUser.getCurrentUser();
        // Set before any click can happen, so the fetch callback in onClick always finds an
        // activity here.
        fragmentActivity = this;
        /*
        * Initialize ui and animations.
         */
        initViews();
        initAnimations();
        /*
        * Initialize on click ui elements.
         */
        initOnClick();
        /*
        * Build tutorial pager layout.
         */
        tutorialPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        // The tutorial pages themselves come from TutorialPagerAdapter; the only way out of this
        // screen is the next button or the dialog's logout.
        pager.setAdapter(tutorialPagerAdapter);
    }

    /*
    * Initialize on click ui elements.
     */
    private void initOnClick() {
        next.setOnClickListener(this);
    }

    /*
    * Initialize ui elements.
     */
    private void initViews() {
        pager = (ViewPager)findViewById(R.id.pager);
        next = (TextView)findViewById(R.id.next);
        logo_3 = (ImageView)findViewById(R.id.logo_3);
        logo = (RelativeLayout)findViewById(R.id.logo);
    }

    /*
    * Initialize animations resource.
     */
    private void initAnimations() {
        animRotate2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_r2);
    }

    /*
    * Start the loading logo animation.
    */
    private void startAnimations() {
        // Both start and stop act on the one animation loaded in initAnimations, so the logo shown
        // by resend and logout rotates through that shared object.
        logo_3.startAnimation(animRotate2);
    }

    /*
    * Stop the loading logo animation.
     */
    private void stopAnimations() {
        // Cancelling the animation object stops the rotation on logo_3, the view it was started
        // on.
        animRotate2.cancel();
    }
    /*
    * handle ui actons with on click listener.
    */
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.next:
               // Read again at tap time instead of reusing the user from onCreate, so a user
               // changed since then is the one checked.
               parseUser = ParseUser.getCurrentUser();
               // The fetch replaces the locally cached user fields with the server copy, so a
               // verification done outside the app counts here.
               parseUser.fetchInBackground(new GetCallback<ParseObject>() {
                   @Override
                   public void done(ParseObject parseObject, ParseException e) {
                       // The user has left, or an earlier tap's fetch already opened the main
                       // screen: nothing more is shown.
                       if (isFinishing()) return;
                       if (e == null){
                           boolean value = parseObject.getBoolean("emailVerified");
                           // Only a true value moves on; false and a failed fetch both keep the
                           // user on this screen.
                           if(value){
                               Intent intent = new Intent(TutorialActivity.this,ActivityMain.class);
                               startActivity(intent);
                               // Finishing removes the tutorial from the back stack, and the
                               // isFinishing check above then drops callbacks of any further
                               // fetches.
                               finish();
                           }else {
                               emailVerificationMessage(fragmentActivity, fragmentActivity.getString(R.string.email_not_verified), fragmentActivity.getString(R.string.email_not_verified_desc));

                           }
                       }else {
                           DialogMessage.showErrorMessage(fragmentActivity, fragmentActivity.getString(R.string.error), fragmentActivity.getString(R.string.other_exist));
                       }
                   }
               });

               break;
           default:
               break;
        }
    }

    /*
    * Dialog to control validity of email adress on sign_up action.
    *
    * @param context context to handle successive to dialog fonctions.
    * @param title title of dialog.
    * @param content message or instruction to be displayed inside dialog.
     */
    public void emailVerificationMessage(final Activity context, String title, String content) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_email_verification);
        // Not cancelable: the user has to pick ok, resend or logout.
        dialog.setCancelable(false);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        final TextView contentView = (TextView) dialog.findViewById(R.id.content);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        TextView resend = (TextView) dialog.findViewById(R.id.resend);
        TextView logout = (TextView) dialog.findViewById(R.id.logout);
        titleView.setText(title);
        contentView.setText(content);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                * Show the loading logo and start its animation.
                 */
                logo.setVisibility(View.VISIBLE);
                startAnimations();
                ParseUser user = ParseUser.getCurrentUser();
                // Re-setting the email to its current value and saving is all resend does; a
                // successful save is reported as a sent confirmation email.
                user.setEmail(user.getEmail());
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        /*
                        * Hide the loading logo and stop its animation.
                        */
                        logo.setVisibility(View.GONE);
                        // The logo is hidden before the finishing check, so it stops spinning even
                        // when no message is shown afterwards.
                        stopAnimations();
                        if (context.isFinishing()) return;
                        if(e==null){
                            DialogMessage.successResendMessage(context, context.getString(R.string.resend), context.getString(R.string.confirmation_email));
                        }else {
                            DialogMessage.showErrorMessage(context, context.getString(R.string.error), context.getString(R.string.other_exist));
                        }
                    }
                });
                // Dismissed at once without waiting for the save; from here the activity's logo is
                // the only sign that the save is running.
                dialog.dismiss();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alarm alarm = new Alarm();
                // The alarm is cancelled before logout so it does not keep firing for a user who
                // is no longer signed in.
                alarm.CancelAlarm(TutorialActivity.this);
                /*
                * Show the loading logo and start its animation.
                 */
                logo.setVisibility(View.VISIBLE);
                startAnimations();
                ParseUser.logOut();
                // The Facebook session is closed too, so the next login screen does not reuse it.
                if(LoginManager.getInstance() != null ) {
                    LoginManager.getInstance().logOut();
                }
                Intent intent = new Intent(context,LoginActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
                // Finishing after starting LoginActivity leaves no tutorial screen behind it for
                // the back key.
                context.finish();
            }
        });
        dialog.show();
    }
}
