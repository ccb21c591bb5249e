/*
 * Google API client request initializer that does nothing, so each request is left unchanged.
 */
package info.lanletec.newsfeedutil;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

final class NoOpRequestInitializer2 implements HttpRequestInitializer {
    @Override
    public void initialize(HttpRequest request) {
        //Silently ignored.
    }
}
