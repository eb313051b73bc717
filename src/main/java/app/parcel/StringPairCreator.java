/*
 * Rebuilds a StringPair from a safe-parcel object. The header gives the object's end position, and
 * tagged fields are read until that position is reached, with field 1 becoming first and field 2
 * becoming second.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what StringPair.writeToParcel writes: fields 1 and 2, unknown fields skipped.
 */
public final class StringPairCreator implements Parcelable.Creator<StringPair> {
    @Override
    public final StringPair createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Either string stays null when its field is missing from the parcel.
        String first = null;
        String second = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                first = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                second = SafeParcelReader.createString(parcel, header);
            } else {
                // Unknown ids are skipped by their encoded size, so a writer that adds fields does
                // not break this reader.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringPair(first, second);
    }

    @Override
    public final StringPair[] newArray(int size) {
        return new StringPair[size];
    }
}
