/*
 * Parcelable result pairing a list of account ids with a token string, written as fields 1 and 2
 * for SignInListResultCreator.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import api.StatusResult;
import parcel.AbstractSafeParcel;
import parcel.ParcelFieldWriter;

public final class SignInListResult extends AbstractSafeParcel implements StatusResult {

    public static final Parcelable.Creator<SignInListResult> CREATOR = new SignInListResultCreator();

    public final List accountIds;
    public final String token;

    public SignInListResult(List accountIds, String token) {
        this.accountIds = accountIds;
        this.token = token;
    }

    @Override
    public final Status getStatus() {
        // Status depends only on the token: a non-null token gives Status.C even with an empty or
        // null list, and a null token gives Status.G.
        return token != null ? Status.C : Status.G;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        List accountIds = this.accountIds;
        int start = ParcelFieldWriter.beginObject(parcel);
        ParcelFieldWriter.writeList(parcel, 1, accountIds, false);
        ParcelFieldWriter.writeString(parcel, 2, token, false);
        ParcelFieldWriter.finishObject(parcel, start);
    }
}
