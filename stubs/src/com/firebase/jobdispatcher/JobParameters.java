// Stands in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher): what a job
// service is handed when its job starts.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
