/*
 * A Parcelable pair of two strings, written in the SafeParcel format. The first string is field 1
 * and the second is field 2, inside one object header. CREATOR rebuilds instances and must read
 * the same field ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();
    public final String first;
    public final String second;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // 20293 is the object header id
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null string is left out of the parcel instead of being written as null.
        SafeParcelWriter.writeString(parcel, 1, first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        // This fills in the total length after both fields, so it must come after the last write.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
