/*
 * Collects a new treatment from a form and stores it for the signed-in Parse user. The form holds
 * name, description, dosage, two frequency spinners, start and end dates, and an alarm flag. Two
 * date pickers write into startCalendar and endCalendar, and each picker's listener refreshes only
 * its own label. Save validates the form, writes the treatment to the local DAO, queues the
 * matching Parse object for upload, then closes the screen; back and cancel just close it.
 */
package ma.altensoftwareawards.mbo.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.Treatment;
import ma.altensoftwareawards.mbo.utils.DialogMessage;

public class AddTraitmentsActivity extends Activity {
    private ImageView back;
    private String language;
    private TextView save;
    private TextView cancel;
    private TextView start;
    private TextView end;
    private EditText name;
    private EditText description;
    private EditText dosage;
    private CheckBox alarm;
    private Spinner frequency;
    private Spinner frequency2;
    /**
     * These listeners are created at the end of onCreate, after initOnClick has run; the click
     * handlers read the fields only when tapped, so both are set by then.
     */
    private DatePickerDialog.OnDateSetListener startDateListener;
    private DatePickerDialog.OnDateSetListener endDateListener;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Current Parse user, read once in onCreate; its objectId becomes the treatment's user_id.
     */
    private ParseUser parseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_traitment_actvity);
        language = getString(R.string.language);
        parseUser = ParseUser.getCurrentUser();
        // Both calendars start at the same instant, time of day included, so equal days pass the
        // start <= end check. The pickers only overwrite year, month and day, so the stored millis
        // keep the time this screen was opened.
        endCalendar = Calendar.getInstance();
        startCalendar = (Calendar) endCalendar.clone();
        initViews();
        initOnClick();
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker counts months from 0, the same base Calendar.MONTH uses, so the value
                // is stored unchanged.
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel2();
            }
        };
    }

    private void initOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTreatment();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently held in startCalendar, so reopening it
                // shows the last choice.
                DatePickerDialog dialog = new DatePickerDialog(AddTraitmentsActivity.this, startDateListener, startCalendar
                        .get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(AddTraitmentsActivity.this, endDateListener, endCalendar
                        .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

    }

    /**
     * Nothing is saved unless validate passes; otherwise one error dialog is shown and the screen
     * stays open.
     */
    private void saveTreatment() {
        if(validate()) {
            Treatment treatment = new Treatment();
            treatment.setName(name.getText().toString());
            // A fresh random UUID is generated for each saved treatment.
            treatment.setUuid(UUID.randomUUID().toString());
            treatment.setDescription(description.getText().toString());
            // Integer.valueOf parses the dosage text as a decimal int, so "2" is stored as 2.
            treatment.setDosage(Integer.valueOf(dosage.getText().toString()));
            // Spinner positions are stored, not their labels: the first entry is 0, the second 1,
            // and so on.
            treatment.setFrequency(frequency.getSelectedItemPosition());
            treatment.setFrequency_2(frequency2.getSelectedItemPosition());
            // Both dates are stored as epoch milliseconds taken from the calendars.
            treatment.setStart_date(startCalendar.getTimeInMillis());
            treatment.setEnd_date(endCalendar.getTimeInMillis());
            treatment.setHasAlarm(alarm.isChecked());
            treatment.setUser_id(parseUser.getObjectId());
            // The local insert comes first, then saveEventually queues the Parse copy for upload
            // when a connection is available; the screen closes without waiting for the upload.
            DAOFactory.getInstance().getTreatmentDAO().insertOneTreatment(treatment);
            ParseObject parseObject = Treatment.getParseObject(treatment);
            parseObject.saveEventually();
            finish();
        }else {
            // The same fields-empty message is shown when the start date falls after the end date.
            DialogMessage.showErrorMessage(AddTraitmentsActivity.this, getString(R.string.fields_empty), getString(R.string.fields_empty_desc));
        }
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        name = (EditText) findViewById(R.id.name);
        dosage = (EditText) findViewById(R.id.dosage);
        description = (EditText) findViewById(R.id.description);
        frequency = (Spinner) findViewById(R.id.frequency);
        frequency2 = (Spinner) findViewById(R.id.frequency2);
        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        cancel = (TextView) findViewById(R.id.cancel);
        save = (TextView) findViewById(R.id.save);
        alarm = (CheckBox) findViewById(R.id.alarm);

        // When the language string resource is "ar", the back button shows the go drawable in
        // place of the layout's image.
        if (language.equals("ar")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.go));
        }
    }

    /**
     * Returns true only when name, description and dosage have text and start is not later than
     * end. Example: both calendars begin at the same instant, so picking the same day for both
     * gives equal millis and passes, while picking an earlier end day fails.
     */
    private boolean validate(){
        return !name.getText().toString().isEmpty() &&
                !description.getText().toString().isEmpty() &&
                !dosage.getText().toString().isEmpty() &&
                startCalendar != null && endCalendar != null &&
                startCalendar.getTimeInMillis() <= endCalendar.getTimeInMillis();
    }

    /**
     * Shows the start date as a two-digit day, month and year separated by slashes. Only the
     * picker listener calls this, so the label keeps its layout text until a date is picked.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.FRANCE);
        start.setText(sdf.format(startCalendar.getTime()));
    }

    /**
     * Uses the same format as updateLabel, but for the end label and endCalendar.
     */
    private void updateLabel2() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.FRANCE);
        end.setText(sdf.format(endCalendar.getTime()));
    }
}
