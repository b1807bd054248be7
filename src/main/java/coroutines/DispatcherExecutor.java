/*
 * Adapts a CoroutineDispatcher to Executor. A task is dispatched when the dispatcher says dispatch
 * is needed, and otherwise runs inline on the calling thread.
 */
package coroutines;

import java.util.concurrent.Executor;

import context.EmptyContext;

public final class DispatcherExecutor implements Executor {
    public final CoroutineDispatcher dispatcher;

    public DispatcherExecutor(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable runnable) {
        // The check is made with EmptyContext, so no caller context can affect the choice.
        if (this.dispatcher.isDispatchNeeded(EmptyContext.INSTANCE)) {
            this.dispatcher.dispatch(EmptyContext.INSTANCE, runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public String toString() {
        return this.dispatcher.toString();
    }
}
