package app.store;

/**
 * Checked store failure carrying a message and an ErrorCode.
 */
public class StoreException extends Exception {
    public final ErrorCode code;

    public StoreException(String message, ErrorCode code) {
        super(message);
        this.code = code;
    }
}
