package app.feed2;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Alarms do not survive a reboot: re-arms the pull alarm with the chosen refresh interval. It is
 * enabled only while an alarm is scheduled (AlarmScheduler).
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new AlarmScheduler().scheduleAlarm(context, PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_refresh_frequency", String.valueOf(AlarmManager.INTERVAL_HALF_HOUR)));
        }
    }
}
