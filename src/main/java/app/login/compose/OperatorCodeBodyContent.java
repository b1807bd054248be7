package app.login.compose;

import galsatia.pgs.com.galsatia.features.login.LoginViewModel;

import xj.a_2;
import xj.l_2;
import xj.p_2;

import z0.x3_2;

/**
 * Forwards like OperatorCodeScreenContent, but without the action and footer arguments and with a
 * single flag int.
 */
public final class OperatorCodeBodyContent implements p_2 {
    public final LoginViewModel.LoginState callbacks;
    public final x3_2 theme;
    public final boolean enabled;
    public final l_2 onSubmit;
    public final a_2 onBack;
    public final a_2 onError;
    public final p_2 content;
    public final l_2 onDone;
    public final l_2 onRetry;
    public final int changedFlags;

    public OperatorCodeBodyContent(LoginViewModel.LoginState callbacks, x3_2 theme, boolean enabled, l_2 onSubmit, a_2 onBack, a_2 onError, p_2 content, l_2 onDone, l_2 onRetry, int changedFlags) {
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
        // The argument order must match showOperatorCodeScreen. The cast throws if p2 is not an
        // Integer.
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
                (z0.l_2) p1,
                (Integer) p2
        );
    }
}
