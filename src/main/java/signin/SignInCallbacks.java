/*
 * Binder callback interface whose single method SignInCallbacksStub calls for transaction 8.
 */
package signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onResponse(SignInResponse response);
}
