/*
 * Receives incoming binder transactions for the sign-in callbacks interface and decodes each known
 * code's typed arguments from the data parcel. Codes 3, 4, 6, 7, 8 and 9 are handled; for each,
 * every argument is read in a fixed order before the end-of-data check, and a no-exception header
 * is then written to the reply.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.BaseStub;
import binder.ParcelUtils;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only the response transaction is passed on; the other known ones are read and acknowledged.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
                {
                    com.google.android.gms.common.b_2 connectionResult = (com.google.android.gms.common.b_2) ParcelUtils
                            .readTyped(data, com.google.android.gms.common.b_2.CREATOR);
                    SignInIntentResult intentResult = (SignInIntentResult) ParcelUtils.readTyped(data,
                            SignInIntentResult.CREATOR);
                    // Runs after all arguments of the case are read, so moving it before a read
                    // would check the parcel midway.
                    ParcelUtils.enforceNoDataAvail(data);
                    break;
                }
            case 4:
                {
                    Status status = (Status) ParcelUtils.readTyped(data, Status.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    break;
                }
            case 6:
                {
                    Status status = (Status) ParcelUtils.readTyped(data, Status.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    break;
                }
            case 7:
                {
                    Status status = (Status) ParcelUtils.readTyped(data, Status.CREATOR);
                    GoogleSignInAccount account = (GoogleSignInAccount) ParcelUtils.readTyped(data,
                            GoogleSignInAccount.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    break;
                }
            case 8:
                {
                    SignInResponse response = (SignInResponse) ParcelUtils.readTyped(data, SignInResponse.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    // onResponse runs only after the parcel is fully read and checked; if it
                    // throws, the reply header below is never written.
                    onResponse(response);
                    break;
                }
            case 9:
                {
                    SignInListResult listResult = (SignInListResult) ParcelUtils.readTyped(data,
                            SignInListResult.CREATOR);
                    ParcelUtils.enforceNoDataAvail(data);
                    break;
                }
            // Unknown codes return false and leave the reply untouched.
            default:
                return false;
        }
        // Reached by every handled code, including the ones whose arguments are dropped.
        reply.writeNoException();
        return true;
    }
}
