/*
 * Reads a SignInResponse from a parcel by looping over field headers until the end position and
 * switching on field numbers 1 to 3; the two nested objects are built with their own CREATOR
 * fields.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import common.SignInAccountParcel;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        // Missing fields keep these defaults, so a parcel holding only field 1 gives a response
        // whose getConnectionResult and getSignInAccount both return null.
        int gmsVersion = 0;
        com.google.android.gms.common.b_2 connectionResult = null;
        SignInAccountParcel signInAccount = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = SafeParcelReader.t(parcel);
            // Fields are accepted in any order; a repeated number overwrites the earlier value.
            switch (SafeParcelReader.l(fieldHeader)) {
                case 1:
                    gmsVersion = SafeParcelReader.v(parcel, fieldHeader);
                    break;
                case 2:
                    connectionResult = (com.google.android.gms.common.b_2) SafeParcelReader.e(parcel, fieldHeader, com.google.android.gms.common.b_2.CREATOR);
                    break;
                case 3:
                    signInAccount = (SignInAccountParcel) SafeParcelReader.e(parcel, fieldHeader, SignInAccountParcel.CREATOR);
                    break;
                default:
                    SafeParcelReader.A(parcel, fieldHeader);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new SignInResponse(gmsVersion, connectionResult, signInAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
