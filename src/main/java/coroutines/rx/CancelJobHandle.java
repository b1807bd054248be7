package coroutines.rx;

import coroutines.Scope;

import hi.DisposableHandle;

/**
 * Disposable handle that cancels the wrapped coroutine job when disposed.
 */
public final class CancelJobHandle implements DisposableHandle {
    public final Scope job;

    public CancelJobHandle(final Scope job) {
        this.job = job;
    }

    @Override
    public void cancel() {
        // Cancels the job with the default (null) cause.
        Scope.Companion.cancel$default(this.job, null, 1, null);
    }
}
