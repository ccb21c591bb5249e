package net.client;

/** Marker type of the request listeners in net.jalvovia. */
public interface Callback {
}
