/*
 * Shows a short "Done." toast once the task runs. The background step does nothing, so the toast
 * appears on the main thread right after the task is started.
 */
package app.feed2;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import info.lanletec.newsfeedutil.NewsFeedBaseActivity;

public final class ShowToastTask extends AsyncTask<Void, Void, Void> {
    private Context context;


    public ShowToastTask(NewsFeedBaseActivity context) {
        this.context = context;
    }


    @Override
    protected Void doInBackground(Void[] params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Toast.makeText(this.context, "Done.", Toast.LENGTH_SHORT).show();
    }
}
