/*
 * Coroutine that finishes a CompletableEmitter: a normal result calls onComplete, and a
 * cancellation cause is offered to the emitter first.
 */
package coroutines.rx;

import jj.Exceptions;

import jj.Unit;

import nj.CoroutineContext;

import bi.CompletableEmitter;

import coroutines.AbstractCoroutine;

public final class EmitterCoroutine extends AbstractCoroutine {
    public final CompletableEmitter emitter;

    @Override
    public void onCancelled(Throwable cause, boolean handled) {
        try {
            // tryOnError returns false when the downstream is already disposed or finished. The
            // cause then falls through to handleUncaught instead of being lost.
            if (this.emitter.tryOnError(cause)) {
                return;
            }
        } catch (Throwable failure) {
            Exceptions.addSuppressed(cause, failure);
        }

        CoroutineExceptions.handleUncaught(cause, this.getContext());
    }

    @Override
    public void V0(Object value) {
        // The Unit result carries no data; only the fact of completion is emitted.
        this.emitSuccess((Unit) value);
    }

    public void emitSuccess(Unit value) {
        try {
            this.emitter.onComplete();
        } catch (Throwable e) {
            // A throw from downstream onComplete is routed to the uncaught handler rather than
            // back into the coroutine.
            CoroutineExceptions.handleUncaught(e, this.getContext());
        }
    }

    public EmitterCoroutine(CoroutineContext context, CompletableEmitter emitter) {
        super(context, false, true);
        this.emitter = emitter;
    }
}
