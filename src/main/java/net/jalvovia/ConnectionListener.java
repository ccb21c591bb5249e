/*
 * An empty final implementation of Callback that declares no members of its own.
 */
package net.jalvovia;

import net.client.Callback;

final class ConnectionListener implements Callback {

}
