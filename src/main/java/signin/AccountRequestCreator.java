/*
 * Reads an AccountRequest back from a parcel by looping over field headers until the end position
 * and switching on the field number, matching the numbers AccountRequest writes.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import common.AccountParcel;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        // Fields absent from the parcel keep these defaults, so a parcel without field 1 yields
        // version 0 and one without field 2 yields a null account.
        int gmsVersion = 0;
        AccountParcel account = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = SafeParcelReader.t(parcel);
            // Fields may come in any order; if a number repeats, the later value overwrites the
            // earlier one.
            switch (SafeParcelReader.l(fieldHeader)) {
                case 1:
                    gmsVersion = SafeParcelReader.v(parcel, fieldHeader);
                    break;
                case 2:
                    account = (AccountParcel) SafeParcelReader.e(parcel, fieldHeader, AccountParcel.CREATOR);
                    break;
                default:
                    SafeParcelReader.A(parcel, fieldHeader);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new AccountRequest(gmsVersion, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountRequest[size];
    }
}
