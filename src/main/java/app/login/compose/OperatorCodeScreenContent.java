package app.login.compose;

import galsatia.pgs.com.galsatia.features.login.LoginViewModel;

import xj.a_2;
import xj.l_2;
import xj.p_2;

import z0.x3_2;

/**
 * Captures every argument so invoke can forward them unchanged, together with the composer and the
 * int it receives.
 */
public final class OperatorCodeScreenContent implements p_2 {
    public final LoginViewModel.LoginState callbacks;
    public final x3_2 theme;
    public final boolean enabled;
    public final l_2 onSubmit;
    public final a_2 onBack;
    public final a_2 onError;
    public final p_2 content;
    public final l_2 onDone;
    public final l_2 onRetry;
    public final a_2 primaryAction;
    public final a_2 secondaryAction;
    public final l_2 footer;
    /**
     * Both flag ints are stored as given and are never changed here.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public OperatorCodeScreenContent(LoginViewModel.LoginState callbacks, x3_2 theme, boolean enabled, l_2 onSubmit, a_2 onBack, a_2 onError, p_2 content, l_2 onDone, l_2 onRetry, a_2 primaryAction, a_2 secondaryAction, l_2 footer, int changedFlags, int defaultFlags) {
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
        // The argument order must match operatorCodeScreenContent. p2 must be an Integer; any
        // other Number type throws ClassCastException.
        return OperatorCodeScreenContentKt.operatorCodeScreenContent(callbacks, theme, enabled, onSubmit, onBack, onError, content, onDone,
                onRetry, primaryAction, secondaryAction, footer, changedFlags, defaultFlags, (z0.l_2) p1,
                (Integer) p2);
    }
}
