/*
 * Two-argument function object that captures the full argument list of operatorCodeScreenContent,
 * including primary and secondary actions and a footer. When invoked with a composer and an
 * integer, it replays that list and returns the called function's result. Compared with the body
 * variant, it carries three more callbacks and a second flag word. Nothing is checked or copied at
 * construction; the stored references are passed on as they are.
 */
package app.login.compose;

import galsatia.pgs.com.galsatia.features.login.LoginViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.State;

public final class OperatorCodeScreenContent implements Function2 {
    public final LoginViewModel.LoginState callbacks;
    public final State theme;
    public final boolean enabled;
    public final Function1 onSubmit;
    public final Function0 onBack;
    public final Function0 onError;
    public final Function2 content;
    public final Function1 onDone;
    public final Function1 onRetry;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function1 footer;
    public final int changedFlags;
    /**
     * Passed on together with changedFlags, so the called function receives both words exactly as
     * captured.
     */
    public final int defaultFlags;

    public OperatorCodeScreenContent(LoginViewModel.LoginState callbacks, State theme, boolean enabled, Function1 onSubmit, Function0 onBack, Function0 onError, Function2 content, Function1 onDone, Function1 onRetry, Function0 primaryAction, Function0 secondaryAction, Function1 footer, int changedFlags, int defaultFlags) {
        this.callbacks = callbacks;
        this.theme = theme;
        this.enabled = enabled;
        this.onSubmit = onSubmit;
        this.onBack = onBack;
        this.onError = onError;
        this.content = content;
        this.onDone = onDone;
        this.onRetry = onRetry;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.footer = footer;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 an Integer, or the casts throw ClassCastException.
        return OperatorCodeScreenContentKt.operatorCodeScreenContent(callbacks, theme, enabled, onSubmit, onBack, onError, content, onDone,
                onRetry, primaryAction, secondaryAction, footer, changedFlags, defaultFlags, (androidx.compose.runtime.Composer) p1,
                (Integer) p2);
    }
}
