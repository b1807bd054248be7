/*
 * Client-side binder proxy for the sign-in service: signIn writes the request and then the
 * callbacks binder into a data parcel and sends it as transaction 12.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelUtils;

public final class SignInServiceProxy extends BaseProxy implements IInterface {
    public SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(AccountRequest req, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainData();
        // The request goes in before the callback interface; the receiving side must read them in
        // this same order.
        ParcelUtils.writeTyped(parcel, req);
        ParcelUtils.writeStrongInterface(parcel, callbacks);
        transact(12, parcel);
    }
}
