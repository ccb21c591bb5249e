package net.jalvovia;

/** Base type of DefaultRequest. */
public class HttpClientConfig {
}
