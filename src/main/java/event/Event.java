/*
 * Immutable value object for an event: a numeric code, a required payload and priority, and an
 * optional ButtonState, exposed through the AbstractEvent accessors. Equality and hashing cover
 * those four fields and leave the event context out, so two events that differ only in context
 * compare equal.
 */
package event;

public final class Event extends AbstractEvent {
    public final Integer code;
    public final Object payload;
    public final Priority priority;
    public final ButtonState productData;

    /**
     * Payload and priority are rejected when null so that equals and hashCode can call them
     * without checks; code and productData may be null.
     */
    public Event(Integer code, Object payload, Priority priority, ButtonState productData, EventContext eventContext) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public Integer code() {
        return code;
    }

    // The event context passed to the constructor is not kept.
    @Override
    public EventContext eventContext() {
        return null;
    }

    @Override
    public Object payload() {
        return payload;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public ButtonState productData() {
        return productData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any AbstractEvent qualifies, not only Event, so an event of another subclass with the
        // same four values is equal to this one.
        if (o instanceof AbstractEvent) {
            AbstractEvent other = (AbstractEvent) o;
            if ((code == null ? other.code() == null : code.equals(other.code())) && payload.equals(other.payload())
                    && priority.equals(other.priority())) {
                if (productData == null ? other.productData() == null : productData.equals(other.productData())) {
                    other.eventContext();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by XOR and then multiplied by 1000003; a null code or
        // productData contributes 0 in its slot.
        int h = ((((code == null ? 0 : code.hashCode()) ^ 0xf4243) * 1000003 ^ payload.hashCode()) * 1000003
                ^ priority.hashCode()) * 1000003;
        return (h ^ (productData != null ? productData.hashCode() : 0)) * 1000003;
    }

    @Override
    public String toString() {
        return "Event{code=" + code + ", payload=" + payload + ", priority=" + priority + ", productData="
                + productData + ", eventContext=" + null + "}";
    }
}
