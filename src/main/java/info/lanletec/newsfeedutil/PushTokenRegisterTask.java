package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

import api.ApiRequester;

import org.json.JSONObject;

/**
 * Registers the push token with the app's identity, screen size, type and version. The response stays inside
 * this task.
 */
final class PushTokenRegisterTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Sent as the keyword argument of the search request.
	 */
	final String fcmToken;
	private JSONObject response;
	final AppPrefs source;
	
	PushTokenRegisterTask(AppPrefs source, String fcmToken) {
		this.source = source;
		this.fcmToken = fcmToken;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		// The request runs on the background thread. A network failure, or a response missing
		// "status" or "results", throws, and the catch swallows it. The task always returns null,
		// so onPostExecute receives nothing.
		try {
			ApiRequester requester = new ApiRequester(this.source.context);
			
			String appGuid = this.source.getAppGuid(); 
					
			String keyword = this.fcmToken;
					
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
