/*
 * Schedules a repeating inexact wakeup alarm that broadcasts back to this receiver. On each
 * broadcast it starts PullService with a feed URL when the update-frequency preference and the
 * current connection allow it. Scheduling enables BootReceiver and cancelling disables it, so the
 * receiver's enabled state follows the alarm. Schedule and cancel both build the same broadcast
 * PendingIntent, so a cancel matches the alarm that was set.
 */
package app.feed2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import app.feed.FeedUtils;

import androidx.legacy.content.WakefulBroadcastReceiver;

import info.lanletec.newsfeedutil.CountryChecker;
import info.lanletec.newsfeedutil.PullService;
import info.lanletec.newsfeedutil.R;

public final class AlarmScheduler extends WakefulBroadcastReceiver {

    /**
     * Static, so it is shared by every instance and holds the result of the most recent check in
     * onReceive.
     */
    private static boolean wifiConnected = false;
    private String updateMode;

    private AlarmManager alarmManager;

    private PendingIntent alarmIntent;

    /**
     * The fixed request code 1000 and an intent for this class give an equal PendingIntent on each
     * call, which alarm cancellation relies on.
     */
    static PendingIntent getAlarmPendingIntent(Context context, Intent alarmIntent) {
        // From Android 12 on, a PendingIntent must state its mutability, so FLAG_MUTABLE is passed
        // there; earlier versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, 1000,
                    alarmIntent, PendingIntent.FLAG_MUTABLE);
        } else {

            return PendingIntent.getBroadcast(context, 1000,
                    alarmIntent, 0);
        }
    }

    // Cancel the scheduled alarm
    public void cancelAlarm(Context context) {

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmScheduler.class);
        alarmIntent = getAlarmPendingIntent(context, intent);

        alarmManager.cancel(getAlarmPendingIntent(context, intent));

        alarmManager.cancel(alarmIntent);
        try {
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();

            // Disabling the receiver component keeps it from running until scheduleAlarm enables
            // it again; DONT_KILL_APP leaves the app process running during the change.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception ex) {

        }

    }

    // Start a repeating alarm
    public void scheduleAlarm(Context context, String millis) {

        try {
            // Set the alarm here.
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmScheduler.class);
            alarmIntent = getAlarmPendingIntent(context, intent);


            // The first trigger is one interval from now, measured as elapsed time since boot, and
            // the same value is the repeat interval. The alarm is inexact, so the system may shift
            // it. A non-numeric string throws NumberFormatException, which is caught, so nothing
            // is scheduled and the boot receiver stays as it was.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + Long.parseLong(millis), Long.parseLong(millis), alarmIntent);

            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        } catch (Exception ex) {

        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);


        // The value "A" permits either Wi-Fi or mobile data, and "W" permits only Wi-Fi. A missing
        // preference counts as "A", and any other value starts nothing.
        updateMode = sharedPref.getString(context.getString(R.string.FrequencyOfUpdates), "A");
        wifiConnected = FeedUtils.isWifiConnected(context);
        boolean mobileConnected = FeedUtils.isMobileConnected(context);



        if (((updateMode.equals("A") && (wifiConnected || mobileConnected))
                || (updateMode.equals("W") && wifiConnected))) {



            Intent pushIntent = new Intent(context, PullService.class);
            pushIntent.setData(Uri
                    .parse(CountryChecker.getUrl(context)));
            // startWakefulService holds a wake lock while the service is started, so the device
            // stays awake for the pull.
            WakefulBroadcastReceiver.startWakefulService(context, pushIntent);
        }

    }


}
