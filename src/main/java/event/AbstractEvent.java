package event;

/**
 * An event to be sent: its optional code, payload, priority, product data and context.
 */
public abstract class AbstractEvent {
    public abstract Integer code();

    public abstract EventContext eventContext();

    public abstract Object payload();

    public abstract Priority priority();

    public abstract ButtonState productData();
}
