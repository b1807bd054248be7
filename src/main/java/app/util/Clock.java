/*
 * Returns the current wall-clock time in epoch milliseconds from System.currentTimeMillis.
 */
package app.util;

public final class Clock {
    public final long now() {
        return System.currentTimeMillis();
    }
}
