package net.client;

import java.io.IOException;

/** A network failure worth retrying (listed by net.jalvovia.RetryExceptions). */
public class NetworkException extends IOException {
}
