/*
 * Writes each pair with its own writeToParcel and reads it back with its CREATOR, checking that
 * both fields survive.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pairs written to a parcel and read back through their creators. */
@RunWith(RobolectricTestRunner.class)
public class ParcelPairsTest {

    private static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Reading must start from the beginning, where the writer began.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The parcel goes back to the pool once the value has been read out.
        parcel.recycle();
        return read;
    }

    @Test
    public void stringPairRoundTrip() {
        StringPair read = roundTrip(new StringPair("a", "b"), StringPair.CREATOR);
        assertEquals("a", read.first);
        assertEquals("b", read.second);
    }

    @Test
    public void stringIntPairRoundTrip() {
        // A non-zero count shows that field 2 is actually read rather than left at its default.
        StringIntPair read = roundTrip(new StringIntPair("n", 7), StringIntPair.CREATOR);
        assertEquals("n", read.label);
        assertEquals(7, read.count);
    }
}
