/*
 * Runs source-file imports on a background HandlerThread. Each start queues a message carrying the
 * start id and the intent, and the single looper processes them one at a time in arrival order.
 * The first-time-refresh preference is read once in onCreate, so every import by this instance
 * sees the same value. START_STICKY lets the system restart the service after it is killed, and
 * such a restart delivers a null intent.
 */
package info.lanletec.newsfeedutil;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

public final class PullService extends Service {

    private boolean firstTimeRefresh;
    private Application app;
    private ServiceHandler svcHandler;
    private Looper svcLooper;

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {

            NewsSyncManager syncManager = new NewsSyncManager(app);
            // Both strings are lists split on "\t\t". Only the first path and dir are imported.
            String sourcePath = CountryChecker.getSourcePaths(app).split("\t\t")[0];
            String sourceDir = CountryChecker.getSourceDirs(app).split("\t\t")[0];

            syncManager.importSourceFiles(sourcePath, sourceDir,  firstTimeRefresh);

            // Releases the wake lock the alarm receiver took for this start (a sticky restart
            // brings no intent).
            if (msg.obj != null) WakefulBroadcastReceiver.completeWakefulIntent((Intent) msg.obj);

            // stopSelf with the start id stops the service only if no later start has arrived, so
            // queued imports still run.
            stopSelf(msg.arg1);
        }
    }

    @Override
    public final void onCreate() {
        app = getApplication();
        // The preference defaults to true when it has never been written.
        firstTimeRefresh = PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", true);

        // Background priority keeps the import from competing with the UI thread.
        HandlerThread thread = new HandlerThread("NNFPullService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        svcLooper = thread.getLooper();
        svcHandler = new ServiceHandler(svcLooper);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = svcHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        svcHandler.sendMessage(msg);
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Quitting the looper ends the handler thread, and any messages still queued are dropped.
        svcLooper.quit();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }
}
