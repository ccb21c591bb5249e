package net.client;

/** Marker type of the response listener in net.jalvovia. */
public interface ResultCallback {
}
