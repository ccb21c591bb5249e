// Stands in for Firebase JobDispatcher's GooglePlayDriver (com.firebase.jobdispatcher): no Play
// services here; the driver only carries the context the dispatcher starts job services from.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
