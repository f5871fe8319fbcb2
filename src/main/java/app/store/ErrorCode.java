package app.store;

/**
 * Error categories carried by StoreException.
 */
public enum ErrorCode {
    INVALID_ARGUMENT, NOT_FOUND, FAILED_PRECONDITION, UNAVAILABLE
}
