package event;

/**
 * Identifiers sent along with an event; each may be null.
 */
public final class EventContext {
    public final String pseudonymousId;
    public final byte[] experimentIdsClear;
    public final byte[] experimentIdsEncrypted;

    public EventContext(String pseudonymousId, byte[] experimentIdsClear, byte[] experimentIdsEncrypted) {
        this.pseudonymousId = pseudonymousId;
        this.experimentIdsClear = experimentIdsClear;
        this.experimentIdsEncrypted = experimentIdsEncrypted;
    }
}
