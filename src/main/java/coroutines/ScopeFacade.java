/*
 * Exposes scope operations as public static methods: making cancellables, cancelling a context or
 * scope (optionally with a message and cause), cancelling and awaiting, checking or enforcing
 * activity, looking up a context's scope and launching jobs. Each method passes its arguments
 * unchanged to the ScopeOperations method of the same name and returns its result as is. Behaviour
 * therefore lives entirely in ScopeOperations, and a change there reaches every caller of this
 * facade.
 */
package coroutines;

import java.util.concurrent.CancellationException;

import context.Continuation;
import context.CoroutineContext;

// Static entry points that forward to ScopeOperations; the ...Default variants take the default-argument mask and marker.
public abstract class ScopeFacade {
    public static final Cancellable newCancellable(Scope scope) {
        return ScopeOperations.newCancellable(scope);
    }

    /**
     * Neither the mask nor the marker is read here; ScopeOperations receives both exactly as
     * given.
     */
    public static Cancellable newCancellableDefault(Scope scope, int i, Object obj) {
        return ScopeOperations.newCancellableDefault(scope, i, obj);
    }

    public static final void cancel(CoroutineContext coroutineContext, CancellationException cancellationException) {
        ScopeOperations.cancel(coroutineContext, cancellationException);
    }

    public static final void cancelWithMessage(Scope scope, String message, Throwable cause) {
        ScopeOperations.cancelWithMessage(scope, message, cause);
    }

    public static void cancelDefault(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        ScopeOperations.cancelDefault(coroutineContext, cancellationException, i, obj);
    }

    public static void cancelWithMessageDefault(Scope scope, String message, Throwable cause, int i, Object obj) {
        ScopeOperations.cancelWithMessageDefault(scope, message, cause, i, obj);
    }

    /**
     * The Object return mirrors ScopeOperations and carries either a result or a suspension
     * marker, depending on that method.
     */
    public static final Object cancelAndAwait(Scope scope, Continuation continuation) {
        return ScopeOperations.cancelAndAwait(scope, continuation);
    }

    /**
     * SuspendHelper.yieldCoroutine calls this first, before intercepting or resuming anything.
     */
    public static final void ensureActive(CoroutineContext coroutineContext) {
        ScopeOperations.ensureActive(coroutineContext);
    }

    public static final void ensureScopeActive(Scope scope) {
        ScopeOperations.ensureScopeActive(scope);
    }

    public static final Scope getScope(CoroutineContext coroutineContext) {
        return ScopeOperations.getScope(coroutineContext);
    }

    /**
     * The start flag and block go through untouched; whether the job starts right away is decided
     * in ScopeOperations.
     */
    public static final Job launchJob(Scope scope, boolean start, Block block) {
        return ScopeOperations.launchJob(scope, start, block);
    }

    public static Job launchJobDefault(Scope scope, boolean start, Block block, int i, Object obj) {
        return ScopeOperations.launchJobDefault(scope, start, block, i, obj);
    }

    public static final boolean isActive(CoroutineContext coroutineContext) {
        return ScopeOperations.isActive(coroutineContext);
    }
}
