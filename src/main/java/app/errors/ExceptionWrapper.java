/*
 * Wraps any exception in an unchecked one, keeping it as the cause.
 */
package app.errors;

public final class ExceptionWrapper extends RuntimeException {

    public ExceptionWrapper(Exception e) {
        super(e);
    }

}
