/*
 * A final subclass of HttpClientConfig that adds no fields or methods.
 */
package net.jalvovia;

public final class DefaultRequest extends HttpClientConfig {
	
}
