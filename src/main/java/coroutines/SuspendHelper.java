/*
 * Implements yield for a suspended continuation. It checks the context with ensureActive, then
 * intercepts the continuation. A plain continuation gets Unit back with no suspension. A
 * DispatchedContinuation is resumed through its dispatcher when dispatch is needed. Otherwise it
 * is resumed with a YieldContext marker whose flag, together with YieldChecker, decides whether to
 * suspend. Each suspension is reported to DebugProbes.
 */
package coroutines;

import context.Continuation;
import context.CoroutineContext;
import debug.DebugProbes;
import dispatch.DispatchedContinuation;
import dispatch.YieldChecker;
import intrinsics.CoroutineIntrinsics;
import intrinsics.Intercepted;
import lang.Unit;

public abstract class SuspendHelper {
    public static final Object yieldCoroutine(Continuation continuation) {
        CoroutineContext contextOfPermittedContinuation = continuation.getContext();
        ScopeFacade.ensureActive(contextOfPermittedContinuation);
        Continuation continuation2 = Intercepted.intercepted(continuation);
        DispatchedContinuation it = null;
        // Only a DispatchedContinuation exposes a dispatcher; any other intercepted continuation
        // keeps the result at Unit.
        if (continuation2 instanceof DispatchedContinuation) {
            it = (DispatchedContinuation) continuation2;
        }
        Object objectOrCancelInternal = Unit.INSTANCE;
        if (it != null) {
            if (it.dispatcher.isDispatchNeeded(contextOfPermittedContinuation)) {
                // The continuation is queued for a later resume, so this call must report
                // suspension rather than continue inline.
                it.resume(contextOfPermittedContinuation, Unit.INSTANCE);
                objectOrCancelInternal = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            } else {
                // A fresh marker for each call; the context passed to resume carries it, and its
                // resumedInPlace flag is read once resume returns.
                YieldContext yieldContext = new YieldContext();
                CoroutineContext backDoorContext = contextOfPermittedContinuation.plus(yieldContext);
                it.resume(backDoorContext, Unit.INSTANCE);
                if (yieldContext.resumedInPlace) {
                    // The flag alone does not force suspension; YieldChecker decides whether this
                    // continuation must still give up its turn.
                    if (YieldChecker.isYieldRequired(it)) {
                        objectOrCancelInternal = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                    } else {
                        objectOrCancelInternal = Unit.INSTANCE;
                    }
                } else {
                    // Another dispatcher took over the continuation.
                    objectOrCancelInternal = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                }
            }
        }
        if (objectOrCancelInternal == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            // The original continuation is reported, not the intercepted wrapper.
            DebugProbes.probeCoroutineSuspended(continuation);
        }
        return objectOrCancelInternal == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? objectOrCancelInternal : Unit.INSTANCE;
    }
}
