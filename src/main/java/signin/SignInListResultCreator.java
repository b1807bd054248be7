/*
 * Reads a SignInListResult from a parcel by looping over field headers until the end position,
 * taking field 1 as the account id list and field 2 as the token; other numbers go to the default
 * branch.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInListResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        ArrayList accountIds = null;
        String token = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = SafeParcelReader.t(parcel);
            switch (SafeParcelReader.l(fieldHeader)) {
                case 1:
                    accountIds = SafeParcelReader.h(parcel, fieldHeader);
                    break;
                case 2:
                    token = SafeParcelReader.f(parcel, fieldHeader);
                    break;
                default:
                    SafeParcelReader.A(parcel, fieldHeader);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        // With neither field present, both values stay null, so the result reports Status.G.
        return new SignInListResult(accountIds, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInListResult[size];
    }
}
