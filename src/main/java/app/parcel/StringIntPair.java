/*
 * A Parcelable pair of a label and a count, written in the SafeParcel format. The label is field 1
 * and the count is field 2, both inside one object header. CREATOR rebuilds instances and must
 * read the same field ids.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringIntPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringIntPair> CREATOR = new StringIntPairCreator();

    public final String label;

    public final int count;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // 20293 is the object header id
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null label is left out of the parcel instead of being written as null.
        SafeParcelWriter.writeString(parcel, 1, label, false);
        SafeParcelWriter.writeInt(parcel, 2, this.count);
        // This fills in the total length after the fields, so it must come after the last write.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public StringIntPair(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
