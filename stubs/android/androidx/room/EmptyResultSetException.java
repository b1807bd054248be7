/*
 * Stand-in for androidx.room:room-rxjava2 (androidx.room.EmptyResultSetException), which the package
 * registry does not serve.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
