/*
 * Abstract base adding nothing to SignInCallbacksStub; concrete subclasses must still implement
 * onResponse.
 */
package signin;

public abstract class SignInCallbacksAdapter extends SignInCallbacksStub {}
