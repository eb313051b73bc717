/*
 * Rebuilds a StringIntPair from a safe-parcel object. It reads the object header to learn where
 * the object ends, then reads tagged fields until it reaches that position, keeping field 1 as the
 * label and field 2 as the count.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what StringIntPair.writeToParcel writes: fields 1 and 2, unknown fields skipped.
 */
public final class StringIntPairCreator implements Parcelable.Creator<StringIntPair> {
    @Override
    public final StringIntPair createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults are kept when a field is absent: a null label and a zero count.
        String label = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                label = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                count = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Confirms that reading stopped exactly at the object's end before the pair is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringIntPair(label, count);
    }

    @Override
    public final StringIntPair[] newArray(int size) {
        return new StringIntPair[size];
    }
}
