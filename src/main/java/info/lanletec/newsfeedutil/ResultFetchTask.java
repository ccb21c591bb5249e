package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

import api.ApiRequester;

import org.json.JSONObject;

/**
 * Runs a search with the app's identity, screen size, type and version. The response stays inside
 * this task.
 */
final class ResultFetchTask extends AsyncTask<Void, Void, Void> {
	final String query;
	private JSONObject response;
	final AppPrefs source;
	
	ResultFetchTask(AppPrefs source, String query) {
		this.source = source;
		this.query = query;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		// Any exception, including a missing "status" or "results" key, ends the task quietly and
		// returns null.
		try {
			ApiRequester requester = new ApiRequester(this.source.context);
			
			String appGuid = this.source.getAppGuid(); 
					
			String keyword = this.query;
					
			String screenSize = AppPrefs.getScreenSize(this.source);
					
			String appType = this.source.getAppType();
			
			String appVersion = this.source.getAppVersion();
			
			this.response = requester.search(appGuid, keyword, screenSize, appType, appVersion);

			this.response.get("status").toString().equals("SUCCESS");
			
			this.response.get("results").toString();
		} catch (Exception e) {
		}
		
		return null;
	}
}
