/*
 * Wraps a Scheduler in a new SchedulerDispatcher on every call; dispatchers made for the same
 * scheduler still compare equal.
 */
package coroutines.rx;

import bi.Scheduler;

import coroutines.CoroutineDispatcher;

public abstract class SchedulerDispatchers {
    public static final CoroutineDispatcher asCoroutineDispatcher(Scheduler scheduler) {
        return new SchedulerDispatcher(scheduler);
    }
}
