package app.errors;

public final class ExceptionWrapper extends Exception {

    public ExceptionWrapper(Exception e) {
        // The cause's toString becomes the message; null leaves it null.
        super(e);
    }

}
