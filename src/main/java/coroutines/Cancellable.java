/*
 * Extends Scope with a cancel callback that takes a cause and returns a boolean.
 */
package coroutines;

public interface Cancellable extends Scope {
    boolean onCancel(Throwable cause);
}
