/*
 * POST request used by ApiRequest.execute, which passes one RequestFuture as both listeners, so
 * the future ends with the response string or the error.
 */
package app.groups.net;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

final class ApiRequestTask extends StringRequest {
    final Map params;

    ApiRequestTask(String url, RequestFuture future, Response.ErrorListener errorHandler, HashMap paramsMap) {
        super(Request.Method.POST, url, future, errorHandler);
        this.params = paramsMap;
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }
}
