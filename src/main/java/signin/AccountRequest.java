/*
 * Parcelable request carrying a version number and an AccountParcel, written as field 1 and field
 * 2; AccountRequestCreator reads the same numbers back, and SignInServiceProxy.signIn sends it.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import common.AccountParcel;

import parcel.AbstractSafeParcel;
import parcel.ParcelFieldWriter;

public final class AccountRequest extends AbstractSafeParcel {

    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();

    public final int gmsVersion;
    public final AccountParcel account;

    public AccountRequest(int gmsVersion, AccountParcel account) {
        this.gmsVersion = gmsVersion;
        this.account = account;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by beginObject is passed to finishObject after the last field, so the
        // two calls must stay paired around the writes.
        int start = ParcelFieldWriter.beginObject(parcel);
        ParcelFieldWriter.writeInt(parcel, 1, gmsVersion);
        ParcelFieldWriter.writeParcelable(parcel, 2, account, flags, false);
        ParcelFieldWriter.finishObject(parcel, start);
    }
}
