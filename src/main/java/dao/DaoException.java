package dao;

/**
 * Thrown by the DAOs with the database error as its cause.
 */
public final class DaoException extends RuntimeException {

    public DaoException(Exception e) {
        super(e);
    }
}
