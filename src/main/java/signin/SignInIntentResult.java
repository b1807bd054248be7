/*
 * Parcelable result holding a version, an integer result code and an optional Intent, written as
 * fields 1 to 3 for SignInIntentResultCreator to read back.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.StatusResult;
import parcel.AbstractSafeParcel;
import parcel.ParcelFieldWriter;

public final class SignInIntentResult extends AbstractSafeParcel implements StatusResult {

    public static final Parcelable.Creator<SignInIntentResult> CREATOR = new SignInIntentResultCreator();

    public final int gmsVersion;
    /**
     * Unlike gmsVersion, these two fields are mutable, so the value getStatus returns can change
     * after construction.
     */
    public int resultCode;
    public Intent data;

    public SignInIntentResult(int gmsVersion, int resultCode, Intent data) {
        this.gmsVersion = gmsVersion;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Only a result code of 0 gives Status.C; any other value, such as -1 or 1, gives
        // Status.G.
        return resultCode == 0 ? Status.C : Status.G;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int gmsVersion = this.gmsVersion;
        int start = ParcelFieldWriter.beginObject(parcel);
        ParcelFieldWriter.writeInt(parcel, 1, gmsVersion);
        ParcelFieldWriter.writeInt(parcel, 2, resultCode);
        ParcelFieldWriter.writeParcelable(parcel, 3, data, flags, false);
        ParcelFieldWriter.finishObject(parcel, start);
    }
}
