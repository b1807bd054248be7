package app.login.compose;

import android.content.Context;

import g.a_2;

import galsatia.pgs.com.galsatia.features.login.LoginOption;

import xj.l_2;
import xj.p_2;

import z0.p1_2;

/**
 * Holds the values that onGoogleSignInResult needs and passes them along when the result arrives.
 */
public final class LoginNavigationLambda implements l_2 {
    public final l_2 onResult;
    public final Context context;
    public final p_2 content;
    public final LoginOption.Google launcher;
    public final p1_2 stateOne;
    public final p1_2 stateTwo;

    public LoginNavigationLambda(l_2 onResult, Context context, p_2 content, LoginOption.Google launcher,
                          p1_2 stateOne, p1_2 stateTwo) {
        this.onResult = onResult;
        this.context = context;
        this.content = content;
        this.launcher = launcher;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
    }

    @Override
    public final Object invoke(Object it) {
        // The argument must be a g.a_2; any other type throws ClassCastException.
        return OperatorCodeScreenKt.onGoogleSignInResult(onResult, context, content, launcher, stateOne, stateTwo,
                (a_2) it);
    }
}
