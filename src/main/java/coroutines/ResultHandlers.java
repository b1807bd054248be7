/*
 * Builds ResultReceivers that wrap a Scope, and completes one from a Result-encoded value.
 */
package coroutines;

import lang.Result;

public abstract class ResultHandlers {
    public static final ResultReceiver createReceiver(Scope scope) {
        return new ScopeWrapper(scope);
    }

    public static ResultReceiver createReceiverDefault(Scope scope, int i, Object obj) {
        // Mask bit 0 set means the scope was defaulted: i=1 passes null, i=0 the given scope.
        Scope parent = (i & 1) != 0 ? null : scope;
        return createReceiver(parent);
    }

    public static final boolean completeWith(ResultReceiver resultReceiver, Object result) {
        Throwable it = Result.exceptionOrNull(result);
        // Any value whose exceptionOrNull is null counts as success.
        return it == null ? resultReceiver.onSuccess(result) : resultReceiver.onFailure(it);
    }
}
