package info.lanletec.newsfeedutil;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

/**
 * Passes every request through unchanged: initialize adds no headers, timeouts or credentials.
 */
final class NoOpRequestInitializer implements HttpRequestInitializer {
	@Override
	public final void initialize(HttpRequest request) {
	}
}
