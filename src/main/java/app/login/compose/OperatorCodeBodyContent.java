/*
 * Two-argument function object that stores every argument of showOperatorCodeScreen except the
 * composer and a trailing integer. On invocation it passes the stored arguments, plus those two
 * from the caller, to that function and returns its result. This lets the screen be called again
 * later with the same captured state, theme, flag and callbacks.
 */
package app.login.compose;

import galsatia.pgs.com.galsatia.features.login.LoginViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.State;

public final class OperatorCodeBodyContent implements Function2 {
    public final LoginViewModel.LoginState callbacks;
    public final State theme;
    public final boolean enabled;
    public final Function1 onSubmit;
    public final Function0 onBack;
    public final Function0 onError;
    public final Function2 content;
    public final Function1 onDone;
    public final Function1 onRetry;
    /**
     * Passed along unchanged next to the caller's integer; the two values are not merged here.
     */
    public final int changedFlags;

    public OperatorCodeBodyContent(LoginViewModel.LoginState callbacks, State theme, boolean enabled, Function1 onSubmit, Function0 onBack, Function0 onError, Function2 content, Function1 onDone, Function1 onRetry, int changedFlags) {
        this.callbacks = callbacks;
        this.theme = theme;
        this.enabled = enabled;
        this.onSubmit = onSubmit;
        this.onBack = onBack;
        this.onError = onError;
        this.content = content;
        this.onDone = onDone;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 an Integer, or the casts throw ClassCastException.
        return OperatorCodeScreenKt.showOperatorCodeScreen(
                callbacks,
                theme,
                enabled,
                onSubmit,
                onBack,
                onError,
                content,
                onDone,
                onRetry,
                changedFlags,
                (androidx.compose.runtime.Composer) p1,
                (Integer) p2
        );
    }
}
