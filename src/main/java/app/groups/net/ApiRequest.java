package app.groups.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.jalvovia.QueryParams;

import com.google.gson.Gson;
import com.welnetia.api.newsfeed.model.NewsFeedRequestError;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import app.feed.HtmlUtils;

/**
 * Sends the query params to a v1 API path and blocks until a JSON reply or an error object is
 * ready.
 */
public class ApiRequest<T> {
    private String userAgent;

    private String path;
    private QueryParams params;
    private Object tag;
    private Context context;
    private JSONObject response = null;


    ApiRequest(Context context, String path, Object tag) {
        this.path = path;
        this.tag = tag;
        this.context = context;
        if ( null == this.context )
            this.context = context;

        // The user agent string includes the app's versionCode and versionName.
        userAgent = "AsyncHTTPClient/1.4.9 (loopj.com/android-async-http) Asset Manager (Cloud) App/" + getPackageInfo().versionCode + "/" + getPackageInfo().versionName;
    }

    /**
     * Unlike the tagged constructor, this one and those below set no user agent string.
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
        final RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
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
        String url = backendUrl("https://api.backend.example/api/v1" + path);

        // Send the request.
        String resp = null;
        try {
            // On failure, the handler stores an error object before execute returns null.
            resp = execute(queue, url, paramsMap, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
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

        // The queue's threads end with this request.
        queue.stop();
        // This is null when neither a reply nor an error set the field.
        return response;
    }

    // Waits up to 20 seconds for the response; failures go to the error handler.
    private static String execute(RequestQueue queue, String url,
                                      HashMap paramsMap,
                                      final Response.ErrorListener errorHandler) {

        RequestFuture future = RequestFuture.newFuture();
        Request request = new ApiRequestTask(url, future, future, paramsMap);
        queue.add(request);
        try {
            // This waits at most 20 seconds. Interruption, a failed request and a timeout each go
            // to errorHandler, and null is returned.
            return (String) future.get(20L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            errorHandler.onErrorResponse(new VolleyError(e));
        } catch (ExecutionException e) {
            errorHandler.onErrorResponse(new VolleyError(e));
        } catch (TimeoutException e) {
            errorHandler.onErrorResponse(new VolleyError(e));
        }

        return null;
    }

    /** Returns a PackageInfo class for the application.
     * @return The PackageInfo or null.
     */
    public final PackageInfo getPackageInfo() {
        PackageInfo pInfo = null;

        try {
            // Any failure here yields null instead of throwing.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }

        return pInfo;
    }


    /**
     * The one setting for the backend host: when the system property "backend.url" is set (e.g.
     * http://127.0.0.1:8080), it replaces the scheme and host of the given URL and keeps its path;
     * otherwise the URL is returned unchanged.
     */
    public static String backendUrl(String url) {
        String base = System.getProperty("backend.url");
        if (base == null || base.isEmpty()) return url;
        return base + java.net.URI.create(url).getRawPath();
    }

    /**
     * Set the params.
     *
     * @param params params
     */
    public final void setParams(QueryParams params) {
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
        // The cause arrives wrapped (VolleyError, ExecutionException), so the chain is walked.
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            if (cause instanceof SocketTimeoutException || cause instanceof TimeoutException || cause instanceof com.android.volley.TimeoutError) {
                errorJSON = errorJson("Request timed out. Please try again.");
                break;
            } else if (cause instanceof UnknownHostException) {
                errorJSON = errorJson("Error connecting to host. Please try again.");
                break;
            }
        }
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
