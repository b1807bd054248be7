/*
 * Uses its own AtomicBoolean value as an emitted-once flag. Only the first positive request wins
 * compareAndSet, so later or concurrent requests return without emitting.
 */
package subscription;

import java.util.concurrent.atomic.AtomicBoolean;

import errors.ErrorHandler;
import reactive.Subscriber;
import reactive.Subscription;

// Emits the single value and completes on the first positive request.
public final class SingleValueSubscription extends AtomicBoolean implements Subscription {
    public final Subscriber subscriber;
    public final Object value;

    public SingleValueSubscription(Subscriber subscriber, Object value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        // Negative counts throw; zero is ignored and does not use up the single emission.
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0 || !compareAndSet(false, true) || this.subscriber.isUnsubscribed()) {
            return;
        }
        try {
            this.subscriber.onNext(this.value);
        } catch (Throwable e) {
            ErrorHandler.handleError(e, this.subscriber, this.value);
            return;
        }
        // Checked again in case the subscriber unsubscribed while handling the value.
        if (this.subscriber.isUnsubscribed()) {
            return;
        }
        this.subscriber.onCompleted();
    }
}
