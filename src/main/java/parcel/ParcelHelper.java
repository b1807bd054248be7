/*
 * Rebuilds SafeParcel objects from marshalled bytes: unmarshall loads the bytes into a pooled
 * Parcel and runs a creator over it, and the two Intent readers fetch either one byte-array extra
 * or a serializable list of byte arrays and feed each through unmarshall.
 */
package parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import common.Checks;

public abstract class ParcelHelper {
    public static SafeParcel unmarshall(byte[] bytes, Parcelable.Creator creator) {
        Checks.checkNotNull(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds to the start after loading, since the creator reads from the current position.
        parcel.setDataPosition(0);
        SafeParcel result = (SafeParcel) creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    public static SafeParcel readFromIntent(Intent intent, String name, Parcelable.Creator creator) {
        byte[] bytes = intent.getByteArrayExtra(name);
        if (bytes == null) {
            return null;
        }
        return unmarshall(bytes, creator);
    }

    public static ArrayList readListFromIntent(Intent intent, String name, Parcelable.Creator creator) {
        // Each element must be a byte[], or the cast throws; a missing extra yields null rather
        // than an empty list.
        ArrayList serialized = (ArrayList) intent.getSerializableExtra(name);
        if (serialized == null) {
            return null;
        }
        ArrayList list = new ArrayList<>(serialized.size());
        int size = serialized.size();
        for (int i = 0; i < size; i++) {
            list.add(unmarshall((byte[]) serialized.get(i), creator));
        }
        return list;
    }
}
