package app.groups.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.jalvovia.d_2;
import net.jalvovia.f_2;
import net.jalvovia.h_2;

import com.google.gson.Gson;
import com.welnetia.api.newsfeed.model.NewsFeedRequestError;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import n0.o_2;
import n0.p_2;
import n0.t;

import o0.i_2;
import o0.j_2;
import o0.l;

import org.json.JSONException;
import org.json.JSONObject;

import app.feed.HtmlUtils;

/**
 * Sends the query params to a v1 API path and blocks until a JSON reply or an error object is
 * ready.
 */
public class ApiRequest<T> {
    private d_2 client = new h_2();

    private String path;
    private f_2 params;
    private Object tag;
    private Context context;
    private JSONObject response = null;


    ApiRequest(Context context, String path, Object tag) {
        this.path = path;
        this.tag = tag;
        this.context = context;
        if ( null == this.context )
            this.context = context;

        // The string passed to the client includes the app's versionCode and versionName.
        client.a("AsyncHTTPClient/1.4.9 (loopj.com/android-async-http) Asset Manager (Cloud) App/" + getPackageInfo3().versionCode + "/" + getPackageInfo3().versionName);
    }

    /**
     * Unlike the tagged constructor, this one and those below pass no version string to the
     * client.
     */
    public ApiRequest(Context context, String path) {
        this.path = path;
        this.context = context;
    }

    public ApiRequest(Context context) {
        this.context = context;
    }

    public ApiRequest() {
    }

    /** Do the request!
     *
     * @return JSONObject: The parsed result of the request
     */
    public final JSONObject request() {
        final o_2 queue = l.a(context.getApplicationContext());
        JSONObject object = new JSONObject();

        // Get the params.
        HashMap<String, String> paramsMap = new HashMap<>();
        String query = params.toString();
        // Pairs are split as "key=value". For example, "a=1&b=" gives a:"1" and b:"". With the -1
        // limit, a trailing "&" yields an empty pair with key "". Only the text up to a second "="
        // is kept, so "c=1=2" gives c:"1".
        String[] pairs = query.split("\\&", -1);
        for (String pair : pairs) {
            String[] p = pair.split("=");
            String key = p[0];
            String value = "";
            if (p.length > 1) value = p[1];
            try {
                object.put(key, value);
                // A key that appears again overwrites its earlier value.
                paramsMap.put(key, value);
                object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Construct the url.
        String url = "https://api.backend.example/api/v1" + path;

        // Send the request.
        String resp = null;
        try {
            // On failure, the handler stores an error object before execute returns null.
            resp = execute(queue, url, paramsMap, new p_2.a_2() {
                @Override
                public final void a(t error) {
                    error.getMessage();
                    response = errorResponse(error);
                }
            });
            // A blank, null or unparseable reply keeps whatever the error handler stored.
            if (!HtmlUtils.isBlankString(resp)) {
                try {
                    response = new JSONObject(resp);
                    response.toString();
                } catch (JSONException e) {
                    // ignored
                }
            }
        } catch (Exception e) {
            // ignored
        }

        // This is null when neither a reply nor an error set the field.
        return response;
    }

    // Waits up to 20 seconds for the response; failures go to the error handler.
    private static String execute(o_2 queue, String url,
                                      HashMap paramsMap,
                                      final p_2.a_2 errorHandler) {

        String response;

        i_2 future = i_2.d();
        j_2 request = new ApiRequestTask(url, future, errorHandler, paramsMap);
        queue.a(request);
        try {
            // This waits at most 20 seconds. Interruption, a failed request and a timeout each go
            // to errorHandler, and null is returned.
            response = (String) future.get(20L, TimeUnit.SECONDS);
            return response;
        } catch (InterruptedException e) {
            t requestError = new t(e);
            errorHandler.a(requestError);
        } catch (ExecutionException e) {
            t requestError = new t(e);
            errorHandler.a(requestError);
        } catch (TimeoutException e) {
            t requestError = new t(e);
            errorHandler.a(requestError);
        }

        return null;
    }

    /** Returns a PackageInfo class for the application.
     * @return The PackageInfo or null.
     */
    public final PackageInfo getPackageInfo3() {
        PackageInfo pInfo = null;

        try {
            // Any failure here yields null instead of throwing.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }

        return pInfo;
    }


    /**
     * Set the params.
     *
     * @param params params
     */
    public final void setParams(f_2 params) {
        this.params = params;
    }

    /**
     * @param errorJSON The error message.
     * @return String : The error in JSON format.
     */
    private static String errorJson(String errorJSON) {
        // The text is inserted without escaping. The callers here pass only fixed messages without
        // quotes, so the result stays valid JSON.
        return "{\"status\":\"ERROR\",\"results\":\"" + errorJSON + "\"}";
    }

    /**
     * @param exception The exception containing the error.
     * @return JSONOBject : An object containing the error.
     */
    public static JSONObject errorResponse(Exception exception) {
        String errorJSON = errorJson("Error returned. Please try again.");
        NewsFeedRequestError responseError = null;
        // Timeouts and unknown hosts get their own message. Anything else keeps the generic one.
        if (exception instanceof SocketTimeoutException || exception instanceof TimeoutException)
            errorJSON = errorJson("Request timed out. Please try again.");
        else if (exception instanceof UnknownHostException)
            errorJSON = errorJson("Error connecting to host. Please try again.");
        try {
            // The result looks like {"status":"ERROR","results":"Request timed out. Please try
            // again."}.
            responseError = new Gson().fromJson(errorJSON, NewsFeedRequestError.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject errorResponse = new JSONObject();
        try {
            errorResponse.put("status", responseError.getStatus());
            errorResponse.put("results", responseError.getResults());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorResponse;
    }
}
