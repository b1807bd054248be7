/*
 * Coroutine that delivers its single result to a SingleEmitter. The value goes to onSuccess; a
 * cancellation cause goes to tryOnError. Anything the emitter refuses, or any exception it throws,
 * goes to CoroutineExceptions.handleUncaught.
 */
package coroutines.rx;

import jj.Exceptions;

import nj.CoroutineContext;

import bi.SingleEmitter;

import coroutines.AbstractCoroutine;

public final class ObserverCoroutine extends AbstractCoroutine {
    public final SingleEmitter observer;

    @Override
    public void onCancelled(Throwable cause, boolean handled) {
        try {
            // A false result means the Single's downstream was already disposed or finished, so
            // the cause is reported as uncaught.
            if (this.observer.tryOnError(cause)) {
                return;
            }
        } catch (Throwable failure) {
            Exceptions.addSuppressed(cause, failure);
        }

        CoroutineExceptions.handleUncaught(cause, this.getContext());
    }

    @Override
    public void V0(Object value) {
        try {
            // The raw Object result is handed on without a cast; a throw from downstream goes to
            // the uncaught handler, not back into the coroutine.
            this.observer.onSuccess(value);
        } catch (Throwable e) {
            CoroutineExceptions.handleUncaught(e, this.getContext());
        }
    }


    public ObserverCoroutine(CoroutineContext context, SingleEmitter observer) {
        super(context, false, true);
        this.observer = observer;
    }
}
