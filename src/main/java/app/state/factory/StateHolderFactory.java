/*
 * Generic factory that returns a new Holder around the given value.
 */
package app.state.factory;

public abstract class StateHolderFactory {
    public static final <T> Holder<T> create(T o) {
        return new Holder<>(o);
    }
}
