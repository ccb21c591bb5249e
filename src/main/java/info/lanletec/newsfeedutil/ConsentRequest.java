/*
 * Volley POST request to the consents endpoint that sends the map given to its constructor as the
 * form body and hands the string response or error to the supplied listeners.
 */
package info.lanletec.newsfeedutil;

import app.groups.net.ApiRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class ConsentRequest extends StringRequest {

    private final Map params;

    ConsentRequest(Response.Listener listener, Response.ErrorListener errorListener,
                          HashMap params) {
        // The endpoint URL is passed through ApiRequest.backendUrl before use.
        super(Request.Method.POST, ApiRequest.backendUrl("https://www.consents-api.example/_consents"), listener, errorListener);
        this.params = params;
    }


    @Override
    public final Map<String, String> getParams() {
        // Volley encodes this map as the POST form body.
        return params;
    }

}
