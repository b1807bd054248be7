/*
 * Bridges a coroutine block to an Rx Completable. completable checks the context and delegates to
 * completableWith, which wraps subscribeCompletable in Completable.create. Each subscription then
 * starts a fresh EmitterCoroutine that reports completion or a cancellation cause to the emitter.
 * Disposing the subscription cancels that coroutine through CancelJobHandle.
 */
package coroutines.rx;

import bi.Completable;

import bi.CompletableEmitter;

import nj.CoroutineContext;

import coroutines.AbstractCoroutine;
import coroutines.CoroutineScope;
import coroutines.CoroutineScopes;
import coroutines.CoroutineStart;
import coroutines.GlobalScope;
import coroutines.Scope;

import xj.Function2;

public abstract class CompletableRx {
    public static final Completable completable(CoroutineContext context, Function2 block) {
        // A job in the context is rejected because the coroutine's lifetime must follow the Rx
        // disposable. For example, passing a context taken from a scope that carries a job throws
        // IllegalArgumentException naming that context.
        if (context.get(Scope.Key) != null) {
            String message = "Completable context cannot contain job in it. Its lifecycle should be managed via Disposable handle. Had " + context;
            throw new IllegalArgumentException(message.toString());
        }
        else {
            // Because no job may be supplied, GlobalScope serves as the parent scope.
            return completableWith(GlobalScope.INSTANCE, context, block);
        }
    }

    public static final Completable completableWith(final CoroutineScope scope, final CoroutineContext context, final Function2 block) {
        return Completable.create(emitter -> subscribeCompletable(scope, context, block, emitter));
    }

    public static final void subscribeCompletable(CoroutineScope scope, CoroutineContext context, Function2 block, CompletableEmitter emitter) {
        // The scope's context and the given context are combined into one before the coroutine is
        // built.
        CoroutineContext newContext = CoroutineScopes.newCoroutineContext(scope, context);
        AbstractCoroutine coroutine = new EmitterCoroutine(newContext, emitter);
        // The cancellable is registered before start, so a disposal that happens while the block
        // is running already reaches the coroutine.
        emitter.setCancellable(new CancelJobHandle(coroutine));
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
    }


}
