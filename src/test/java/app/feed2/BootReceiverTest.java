/*
 * Stores a one-hour refresh interval, runs BootReceiver with a boot intent and inspects
 * Robolectric's shadow alarm manager. Exactly one alarm is expected: an elapsed-realtime wakeup
 * alarm that repeats at the stored interval, first fires one interval from now and targets
 * AlarmScheduler.
 */
package app.feed2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import info.lanletec.newsfeedutil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** After a reboot the pull alarm is armed again with the interval chosen in Settings. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootRearmsPullAlarmWithChosenInterval() {
        Context context = RuntimeEnvironment.getApplication();
        // The interval is stored as a string of milliseconds under the refreshService key; commit
        // writes it before the receiver reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.refreshService), "3600000").commit();
        // Read before onReceive; the exact trigger check relies on the Robolectric clock not
        // advancing during the call.
        long now = SystemClock.elapsedRealtime();

        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(3600000L, alarm.getIntervalMs());
        assertEquals(now + 3600000L, alarm.getTriggerAtMs());
        // The alarm's pending intent is checked through the saved intent's component class.
        assertEquals(AlarmScheduler.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
