/*
 * Builds the form in onCreate. The save button checks the two text fields and passes a fresh UUID
 * to save, which writes the entry to the local table and then queues it for Parse. The date picker
 * writes into startCalendar, the same Calendar that save reads. The fields are protected so a
 * subclass can override save alone and reuse the rest of the form.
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

import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.db.DAOFactory;
import ma.altensoftwareawards.mbo.models.RDVM;
import ma.altensoftwareawards.mbo.utils.DialogMessage;

/**
 * Form that creates one RDVM for the current Parse user, written to the local database and queued
 * for upload to Parse. AddRDVEActivity uses the same form for an RDVE.
 */
public class AddRDVMActivity extends Activity {
    /**
     * These fields are set in onCreate and read in save, including the override in
     * AddRDVEActivity.
     */
    protected EditText name;
    protected EditText description;
    protected Spinner frequency;
    protected Spinner frequency2;
    protected CheckBox alarm;
    /**
     * Starts at the moment the form opens, and the picker replaces only year, month and day. If no
     * date is picked, the start date is the opening time; otherwise it is the picked day at that
     * time of day.
     */
    protected Calendar startCalendar;
    /**
     * Read once in onCreate; its object id becomes the entry's user_id in save.
     */
    protected ParseUser parseUser;
    private TextView start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_rdv_activity);
        parseUser = ParseUser.getCurrentUser();
        startCalendar = Calendar.getInstance();
        ImageView back = (ImageView) findViewById(R.id.back);
        name = (EditText) findViewById(R.id.name);
        description = (EditText) findViewById(R.id.description);
        frequency = (Spinner) findViewById(R.id.frequency);
        frequency2 = (Spinner) findViewById(R.id.frequency2);
        start = (TextView) findViewById(R.id.start);
        alarm = (CheckBox) findViewById(R.id.alarm);
        if (getString(R.string.language).equals("ar")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.go));
        }
        // Back and cancel share this listener, and both close the form without saving.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        back.setOnClickListener(close);
        findViewById(R.id.cancel).setOnClickListener(close);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and description are checked, since the spinners, the date and the
                // checkbox always hold a value. isEmpty does not trim, so text made only of spaces
                // passes.
                if (!name.getText().toString().isEmpty() && !description.getText().toString().isEmpty()) {
                    // A new random UUID per save fills the uuid column, which is declared unique
                    // in both the rdvm and rdve tables. finish right after means one tap creates
                    // one entry.
                    save(UUID.randomUUID().toString());
                    finish();
                } else {
                    DialogMessage.showErrorMessage(AddRDVMActivity.this, getString(R.string.fields_empty),
                            getString(R.string.fields_empty_desc));
                }
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date currently held in startCalendar, so reopening it
                // shows the last pick.
                new DatePickerDialog(AddRDVMActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month is zero-based, as Calendar expects: picking 1 January 2030
                        // passes (2030, 0, 1). The hour and minute already held are kept.
                        startCalendar.set(year, monthOfYear, dayOfMonth);
                        // French day-first format with a two-digit year, e.g. 01/01/30.
                        start.setText(new SimpleDateFormat("dd/MM/yy", Locale.FRANCE).format(startCalendar.getTime()));
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Stores the form's entry locally, then queues it for Parse.
     */
    protected void save(String uuid) {
        // This is the hook AddRDVEActivity overrides; the click handler calls it only after the
        // name and description check passes.
        RDVM rdvm = new RDVM();
        rdvm.setUuid(uuid);
        rdvm.setName(name.getText().toString());
        rdvm.setDescription(description.getText().toString());
        // Spinner positions are stored, not labels, so reordering the spinner entries changes the
        // meaning of rows already saved.
        rdvm.setFrequency(frequency.getSelectedItemPosition());
        rdvm.setFrequency_2(frequency2.getSelectedItemPosition());
        // Epoch milliseconds, stored in the integer start_date column.
        rdvm.setStart_date(startCalendar.getTimeInMillis());
        rdvm.setHasAlarm(alarm.isChecked());
        rdvm.setUser_id(parseUser.getObjectId());
        DAOFactory.getInstance().getRDVMDAO().insertOneRDVM(rdvm);
        RDVM.getParseObject(rdvm).saveEventually();
    }
}
