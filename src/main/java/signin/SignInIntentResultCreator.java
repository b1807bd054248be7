/*
 * Reads a SignInIntentResult from a parcel by looping over field headers until the end position
 * and switching on field numbers 1 to 3, the numbers SignInIntentResult writes; other numbers go
 * to the default branch.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInIntentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        int gmsVersion = 0;
        // A parcel without field 2 leaves resultCode at 0, so the rebuilt result reports Status.C
        // from getStatus.
        int resultCode = 0;
        Intent data = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = SafeParcelReader.t(parcel);
            switch (SafeParcelReader.l(fieldHeader)) {
                case 1:
                    gmsVersion = SafeParcelReader.v(parcel, fieldHeader);
                    break;
                case 2:
                    resultCode = SafeParcelReader.v(parcel, fieldHeader);
                    break;
                case 3:
                    // The Intent is read with the platform Intent.CREATOR and stays null when
                    // field 3 is absent.
                    data = (Intent) SafeParcelReader.e(parcel, fieldHeader, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.A(parcel, fieldHeader);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        return new SignInIntentResult(gmsVersion, resultCode, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInIntentResult[size];
    }
}
