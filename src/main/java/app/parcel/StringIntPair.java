package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.BaseParcelable;
import serialization.ParcelWriter;

public final class StringIntPair extends BaseParcelable {
    public static final Parcelable.Creator<StringIntPair> CREATOR = new StringIntPairCreator();

    public final String label;

    public final int count;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // 20293 is the object header id
        int header = ParcelWriter.beginHeader(parcel, 20293);
        // Ids 1 and 2 fix where label and count sit in the header block; changing them changes the
        // written layout.
        ParcelWriter.writeString(parcel, 1, label);
        ParcelWriter.writeInt(parcel, 2, this.count);
        ParcelWriter.finishHeader(parcel, header);
    }

    public StringIntPair(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
