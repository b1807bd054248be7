package app.state.factory;

public abstract class StateHolderFactory {
    /**
     * Returns a new Holder on every call, with o passed as given.
     */
    public static final Holder create(Object o) {
        return new Holder(o);
    }
}
