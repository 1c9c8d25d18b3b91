/*
 * Shows the logged-in Parse user's account details in a form. onCreateView inflates the layout,
 * binds the widgets in initViews and then fills them in initValues, which must come second because
 * it writes into the bound fields. Email, names, gender and birthday come from the user's fields;
 * the password box is bound but left empty.
 */
package ma.altensoftwareawards.mbo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;

public class AccountFragment extends Fragment {

    private EditText email;
    private EditText password;
    private EditText first_name;
    private EditText last_name;
    private TextView birth_day ;
    private Spinner gender ;
    /**
     * Captured once when the fragment object is built, so the form shows the user who was current
     * at that moment; a logged-in user is assumed.
     */
    private ParseUser parseUser=ParseUser.getCurrentUser();
    Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.account_fragment, container, false);
        initViews(v);
        activity=getActivity();
        initValues();
        return v;
    }






    private void initValues() {
        email.setText(parseUser.getEmail());
        first_name.setText(parseUser.getString("first_name"));
        last_name.setText(parseUser.getString("last_name"));
        // A true gender flag selects the spinner's first entry (index 0); a false value selects
        // the second (index 1).
        if (parseUser.getBoolean("gender")){
            gender.setSelection(0);

        }else gender.setSelection(1);
        // The birthday is stored as epoch milliseconds and is turned into a Calendar so that
        // DateFormatHelper can render it.
        long bd = parseUser.getLong("birthday");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bd);
        birth_day.setText(DateFormatHelper.getDateFormatOne(calendar));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View v) {
        email       = (EditText) v.findViewById(R.id.email);
        password       = (EditText)v.findViewById(R.id.password);
        first_name       = (EditText) v.findViewById(R.id.first_name);
        last_name        = (EditText)v.findViewById(R.id.last_name);
        birth_day       =(TextView) v.findViewById(R.id.birth_day);
        gender       =(Spinner) v.findViewById(R.id.gender);


    }

    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.FRANCE);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
