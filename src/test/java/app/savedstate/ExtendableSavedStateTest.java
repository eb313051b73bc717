/*
 * Builds a parcel by hand in the layout ExtendableSavedState expects, reads it through CREATOR,
 * then writes the result out and reads it again. Both reading and writing are therefore checked
 * against the same layout.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Named bundles through a parcel and back via CREATOR. */
@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @Test
    public void namedBundlesSurviveAParcelRoundTrip() {
        Bundle first = new Bundle();
        first.putString("text", "hello");
        Bundle second = new Bundle();
        second.putInt("count", 3);
        // The caller's parcel, laid out as writeToParcel writes it: no super state, count, keys, bundles.
        Parcel in = Parcel.obtain();
        // A null parcelable means there is no super state.
        in.writeParcelable(null, 0);
        in.writeInt(2);
        in.writeStringArray(new String[]{"first", "second"});
        in.writeTypedArray(new Bundle[]{first, second}, 0);
        in.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        // The second round trip passes only if writeToParcel emits exactly what the creator reads.
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(out);
        // Two entries show that the count and the key array were matched to both bundles.
        assertEquals(2, read.bundles.size());
        assertEquals("hello", read.bundles.get("first").getString("text"));
        assertEquals(3, read.bundles.get("second").getInt("count"));
        in.recycle();
        out.recycle();
    }
}
