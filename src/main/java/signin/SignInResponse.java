/*
 * Parcelable payload of the sign-in callback: a version number, a b_2 value and a
 * SignInAccountParcel, written as fields 1 to 3. SignInResponseCreator reads them back, and
 * SignInCallbacksStub passes the decoded object to onResponse for transaction 8.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import common.SignInAccountParcel;

import parcel.AbstractSafeParcel;
import parcel.ParcelFieldWriter;

public final class SignInResponse extends AbstractSafeParcel {

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    public final int gmsVersion;
    public final com.google.android.gms.common.b_2 connectionResult;
    public final SignInAccountParcel signInAccount;

    public SignInResponse(int gmsVersion, com.google.android.gms.common.b_2 connectionResult,
            SignInAccountParcel signInAccount) {
        this.gmsVersion = gmsVersion;
        this.connectionResult = connectionResult;
        this.signInAccount = signInAccount;
    }

    public final com.google.android.gms.common.b_2 getConnectionResult() {
        return this.connectionResult;
    }

    public final SignInAccountParcel getSignInAccount() {
        return this.signInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field numbers here must stay in step with the cases in SignInResponseCreator; a
        // renumbered field would be read into the wrong slot or fall to the default branch.
        int start = ParcelFieldWriter.beginObject(parcel);
        ParcelFieldWriter.writeInt(parcel, 1, gmsVersion);
        ParcelFieldWriter.writeParcelable(parcel, 2, connectionResult, flags, false);
        ParcelFieldWriter.writeParcelable(parcel, 3, signInAccount, flags, false);
        ParcelFieldWriter.finishObject(parcel, start);
    }
}
