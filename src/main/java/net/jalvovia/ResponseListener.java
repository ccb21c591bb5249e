/*
 * An empty final implementation of ResultCallback that declares no members of its own.
 */
package net.jalvovia;

import net.client.ResultCallback;

final class ResponseListener implements ResultCallback {

}
