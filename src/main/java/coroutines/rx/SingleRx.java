/*
 * Bridges a coroutine block to an Observable3 fed through a SingleEmitter. single refuses a
 * context that holds a job and otherwise uses GlobalScope. singleWith wraps subscribeSingle in
 * Observable3.create, so each subscription starts its own ObserverCoroutine, whose result reaches
 * onSuccess. Disposing the subscription cancels the coroutine through CancelJobHandle.
 * single$default is the entry point for when the caller leaves out the context.
 */
package coroutines.rx;

import bi.Observable3;

import bi.SingleEmitter;

import nj.CoroutineContext;

import nj.Dispatchers;

import coroutines.AbstractCoroutine;
import coroutines.CoroutineScope;
import coroutines.CoroutineScopes;
import coroutines.CoroutineStart;
import coroutines.GlobalScope;
import coroutines.Scope;

import xj.Function2;

public abstract class SingleRx {
    public static final Observable3 single(CoroutineContext context, final Function2 block) {
        // A context with a job is rejected so that the Rx disposable alone controls the coroutine;
        // the exception message includes the offending context.
        if (context.get(Scope.Key) != null) {
            String message = "Single context cannot contain job in it.Its lifecycle should be managed via Disposable handle. Had " + context;
            throw new IllegalArgumentException(message.toString());
        }
        else {
            return singleWith(GlobalScope.INSTANCE, context, block);
        }
    }

    public static final Observable3 singleWith(final CoroutineScope scope, final CoroutineContext context, final Function2 block) {
        return Observable3.create(emitter -> subscribeSingle(scope, context, block, emitter));
    }


    public static final void subscribeSingle(CoroutineScope scope, CoroutineContext context, Function2 block, SingleEmitter emitter) {
        CoroutineContext newContext = CoroutineScopes.newCoroutineContext(scope, context);
        AbstractCoroutine coroutine = new ObserverCoroutine(newContext, emitter);
        // The cancellable is set before start, so disposal that happens while the block is still
        // running cancels the coroutine.
        emitter.setCancellable(new CancelJobHandle(coroutine));
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
    }

    public static Observable3 single$default(CoroutineContext context, Function2 block, int mask, Object marker) {
        // Bit 0 of the mask means the context argument was omitted.
        if ((mask & 1) != 0) {
            // An omitted context becomes Dispatchers.INSTANCE. For example, mask 1 discards the
            // passed context, and mask 0 leaves it as given.
            context = Dispatchers.INSTANCE;
        }

        return single(context, block);
    }
}
