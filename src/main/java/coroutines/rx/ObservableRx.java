/*
 * Bridges a coroutine block to an Observable2. observable refuses a context that holds a job and
 * otherwise uses GlobalScope. observableWith wraps subscribeObservable in Observable2.create, so
 * each subscription starts its own ObservableEmitterCoroutine, and disposing it cancels that
 * coroutine through CancelJobHandle. observable$default is the entry point for when the caller
 * leaves out the context.
 */
package coroutines.rx;

import bi.Observable2;

import bi.ObservableEmitter;

import nj.CoroutineContext;

import nj.Dispatchers;

import coroutines.AbstractCoroutine;
import coroutines.CoroutineScope;
import coroutines.CoroutineScopes;
import coroutines.CoroutineStart;
import coroutines.GlobalScope;
import coroutines.Scope;

import xj.Function2;

public abstract class ObservableRx {
    public static final Observable2 observable(CoroutineContext context, final Function2 block) {
        // The job check keeps cancellation in the hands of the Rx disposable; a context carrying a
        // job throws IllegalArgumentException naming it.
        if (context.get(Scope.Key) != null) {
            String message = "Observable context cannot contain job in it.Its lifecycle should be managed via Disposable handle. Had " + context;
            throw new IllegalArgumentException(message.toString());
        }
        else {
            return observableWith(GlobalScope.INSTANCE, context, block);
        }
    }

    public static final Observable2 observableWith(final CoroutineScope scope, final CoroutineContext context, final Function2 block) {
        return Observable2.create(emitter -> subscribeObservable(scope, context, block, emitter));
    }

    public static final void subscribeObservable(CoroutineScope scope, CoroutineContext context, Function2 block, ObservableEmitter emitter) {
        CoroutineContext newContext = CoroutineScopes.newCoroutineContext(scope, context);
        AbstractCoroutine coroutine = new ObservableEmitterCoroutine(newContext, emitter);
        // The cancellable is attached before start, so disposal during the block's run still
        // cancels the coroutine.
        emitter.setCancellable(new CancelJobHandle(coroutine));
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
    }

    public static Observable2 observable$default(CoroutineContext context, Function2 block, int mask, Object marker) {
        // Bit 0 of the mask means the context argument was omitted.
        if ((mask & 1) != 0) {
            // An omitted context becomes Dispatchers.INSTANCE. For example, mask 1 replaces
            // whatever context was passed, and mask 0 keeps the caller's context.
            context = Dispatchers.INSTANCE;
        }

        return observable(context, block);
    }
}
