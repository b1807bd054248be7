/*
 * Adapts an Rx Scheduler into a coroutine dispatcher that also implements Delay. dispatch passes
 * each block to the scheduler's c method. The delay override schedules resumeTask on the scheduler
 * after the given milliseconds and disposes that task if the continuation is cancelled. Equality
 * and hashing both depend only on which scheduler instance is wrapped.
 */
package coroutines.rx;

import java.util.concurrent.TimeUnit;

import bi.Scheduler;

import jj.Unit;

import nj.CoroutineContext;

import coroutines.CancellableContinuation;
import coroutines.CoroutineDispatcher;
import coroutines.Delay;

public final class SchedulerDispatcher extends CoroutineDispatcher implements Delay {
    public final Scheduler scheduler;

    // Resumes the continuation on the scheduler after the delay; the task is disposed when the continuation is cancelled.
    @Override
    public void d(long timeMillis, CancellableContinuation continuation) {
        CancellableExtensions.disposeOnCancellation(
                continuation,
                scheduler.scheduleDirect(() -> resumeTask(continuation, SchedulerDispatcher.this),
                        timeMillis, TimeUnit.MILLISECONDS));
    }

    public static final void resumeTask(CancellableContinuation continuation, SchedulerDispatcher dispatcher) {
        // Resumes the waiting continuation with Unit, passing this dispatcher along.
        continuation.resumeUndispatched(dispatcher, Unit.INSTANCE);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        this.scheduler.c(block);
    }

    @Override
    public boolean equals(Object other) {
        // Scheduler identity decides equality, matching identityHashCode in hashCode. For example,
        // two dispatchers over one scheduler are equal; two over distinct schedulers are not, even
        // if those schedulers compare equal.
        return other instanceof SchedulerDispatcher && ((SchedulerDispatcher) other).scheduler == this.scheduler;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.scheduler);
    }

    @Override
    public String toString() {
        return this.scheduler.toString();
    }

    public SchedulerDispatcher(Scheduler scheduler) {
        super();
        this.scheduler = scheduler;
    }
}
