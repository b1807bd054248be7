/*
 * Function object that keeps the Google sign-in inputs. When invoked with an activity result, it
 * passes them unchanged, together with that result, to onGoogleSignInResult and returns what that
 * call returns. The context, the two mutable states and the callbacks are captured at
 * construction, so the later call sees those same references.
 */
package app.login.compose;

import android.content.Context;

import androidx.activity.result.ActivityResult;

import galsatia.pgs.com.galsatia.features.login.LoginOption;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.MutableState;

public final class LoginNavigationLambda implements Function1 {
    public final Function1 onResult;
    public final Context context;
    public final Function2 content;
    public final LoginOption.Google launcher;
    public final MutableState stateOne;
    public final MutableState stateTwo;

    public LoginNavigationLambda(Function1 onResult, Context context, Function2 content, LoginOption.Google launcher,
                          MutableState stateOne, MutableState stateTwo) {
        this.onResult = onResult;
        this.context = context;
        this.content = content;
        this.launcher = launcher;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
    }

    @Override
    public final Object invoke(Object it) {
        // The argument is cast to ActivityResult; any other type throws ClassCastException.
        return OperatorCodeScreenKt.onGoogleSignInResult(onResult, context, content, launcher, stateOne, stateTwo,
                (ActivityResult) it);
    }
}
