/*
 * An unchecked exception that carries an IOException as its cause.
 */
package util.io;

import java.io.IOException;

public final class IoRuntimeException extends RuntimeException {

	public IoRuntimeException(IOException ex) {
		super(ex);
	}

}
