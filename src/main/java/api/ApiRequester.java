package api;

import android.content.Context;

import app.groups.net.ApiRequest;
import net.jalvovia.QueryParams;

import org.json.JSONObject;

/**
 * The backend calls made outside the groups API: a channel screen's articles and the push token
 * registration. Both post through ApiRequest and return its {status, results} reply.
 */
public final class ApiRequester {
    private final Context context;

    public ApiRequester(Context context) {
        this.context = context;
    }

    /** Articles of the given channels (Gson JSON of the Channl list); results is an ArticleList. */
    public JSONObject post(String appGuid, String fcmToken, String channelsJson) {
        QueryParams params = new QueryParams();
        params.addParam("app_guid", appGuid);
        params.addParam("fcm_token", fcmToken);
        params.addParam("id", channelsJson);
        return send("/allarticles/list", params);
    }

    /** Registers the device's push token with its screen size, app type and app version. */
    public JSONObject search(String appGuid, String fcmToken, String screenSize, String appType, String appVersion) {
        QueryParams params = new QueryParams();
        params.addParam("app_guid", appGuid);
        params.addParam("fcm_token", fcmToken);
        params.addParam("screen_size", screenSize);
        params.addParam("app_type", appType);
        params.addParam("app_version", appVersion);
        return send("/search", params);
    }

    private JSONObject send(String path, QueryParams params) {
        ApiRequest request = new ApiRequest<>(this.context, path);
        request.setParams(params);
        return request.request();
    }
}
