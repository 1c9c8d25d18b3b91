/*
 * Each message dialog is built by messageDialog on the dialog_error layout, and the public methods
 * differ only in what their OK button does. The month chooser reads and writes "selected_date"
 * through Preferences. The stored value then seeds the picker the next time it opens.
 */
package ma.altensoftwareawards.mbo.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.activities.SyncActivity;

/**
 * The app's message dialogs, on the R.layout.dialog_error layout, and the month chooser.
 */
public class DialogMessage {

    /**
     * OK only dismisses. The dialog stays cancelable, so Back or a touch outside also closes it.
     */
    public static void showErrorMessage(Activity context, String title, String content) {
        final Dialog dialog = messageDialog(context, title, content);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The user is logged in after sign-up: OK goes on to the sync screen.
     */
    public static void successCreateAccountMessage(final Activity context, String title, String content) {
        final Dialog dialog = messageDialog(context, title, content);
        // Not cancelable, so OK is the only way out, and it always moves on to the sync screen.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing the caller after starting SyncActivity means Back does not return to
                // the sign-up form.
                context.startActivity(new Intent(context, SyncActivity.class));
                context.finish();
            }
        });
        dialog.show();
    }

    public static void successResendMessage(Activity context, String title, String content) {
        // The same dialog as an error; only the title and text passed in differ.
        showErrorMessage(context, title, content);
    }

    /**
     * Stores the chosen month as "selected_date" and shows it as month/year, e.g. 3/2026.
     */
    public static void seleteDate(final Activity context, final TextView choose_day) {
        final Calendar calendar = Calendar.getInstance();
        // Preferences returns 0 for a key never saved, and then the picker opens on today.
        long time = Preferences.readLongFromPreferences(context, "selected_date");
        if (time != 0) {
            calendar.setTimeInMillis(time);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The day is forced to 1, so the stored value is the first of the month at the
                // current time of day. Picking 20 November 2025 stores 1 November 2025 and shows
                // "11/2025", because monthOfYear 10 plus 1 is 11.
                calendar.set(year, monthOfYear, 1);
                Preferences.saveLongToPreferences(context, "selected_date", calendar.getTimeInMillis());
                choose_day.setText((monthOfYear + 1) + "/" + year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the latest selectable date, so months in the future cannot be chosen.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    private static Dialog messageDialog(Activity context, String title, String content) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView. The title is set on the layout's own title view instead
        // of a window title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        return dialog;
    }
}
