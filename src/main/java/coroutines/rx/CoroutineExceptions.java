/*
 * Routes coroutine failures that cannot be delivered to an Rx emitter. Cancellations are dropped;
 * anything else goes to RxPlugins.onError. If that call throws, its failure is attached to the
 * original as suppressed, and the original goes to the coroutine exception handler of the context.
 */
package coroutines.rx;

import java.util.concurrent.CancellationException;

import jj.Exceptions;

import nj.CoroutineContext;

import coroutines.CoroutineExceptionHandlers;

import yi.RxPlugins;

public abstract class CoroutineExceptions {
    public static final void handleUncaught(final Throwable exception, final CoroutineContext context) {
        if (exception instanceof CancellationException) {
            return;
        }
        else {
            try {
                RxPlugins.onError(exception);
            }
            catch (final Throwable failure) {
                Exceptions.addSuppressed(exception, failure);
                CoroutineExceptionHandlers.handleCoroutineException(context, exception);
            }

        }
    }
}
