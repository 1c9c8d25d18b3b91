/*
 * SetAlarm and CancelAlarm build the same broadcast PendingIntent, which aims at this receiver.
 * Because of that, cancel removes what set scheduled, even from a new Alarm instance. Each
 * delivery lands in onReceive, which makes sure the channel exists on Android O and later. It then
 * posts a notification whose tap opens LoginActivity.
 */
package ma.altensoftwareawards.mbo.receirvers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import ma.altensoftwareawards.mbo.R;
import ma.altensoftwareawards.mbo.activities.LoginActivity;

/**
 * Daily reminder: SetAlarm schedules it at login and sign-up, CancelAlarm removes it at logout, and
 * each time it fires a notification asks the user to enter today's moral.
 */
public class Alarm extends BroadcastReceiver {

    /**
     * The channel id used both when creating the channel and when building the notification; both
     * must match for the notification to show on Android O and later.
     */
    private static final String CHANNEL = "moral_reminder";
    private static final int REMINDER_HOUR = 20;
    /**
     * A fixed id, so a reminder still on screen is replaced by the next one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with no extras; tapping the notification starts LoginActivity.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, LoginActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.good)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.moral_reminder))
                .setContentIntent(open)
                .setAutoCancel(true);
        // setAutoCancel above removes the notification once it is tapped.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void SetAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Worked example: at 18:30 the first trigger is today at 20:00:00. At 21:00 the time is
        // already past, so the next line moves it to tomorrow at 20:00:00. Milliseconds are not
        // cleared.
        calendar.set(Calendar.HOUR_OF_DAY, REMINDER_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Inexact repeating lets the system shift delivery to batch alarms, so the reminder comes
        // around 20:00 rather than exactly then, and repeats every INTERVAL_DAY. RTC_WAKEUP wakes
        // the device.
        alarmManager(context).setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent(context));
    }

    public void CancelAlarm(Context context) {
        // The cancel works because the PendingIntent equals the one SetAlarm scheduled: same
        // target, same request code and no extras.
        alarmManager(context).cancel(pendingIntent(context));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context) {
        // Shared by both methods so set and cancel always refer to the same alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm.class),
                PendingIntent.FLAG_IMMUTABLE);
    }
}
