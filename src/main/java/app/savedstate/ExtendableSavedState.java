/*
 * Saved view state that carries, besides the parent state, any number of Bundles keyed by name,
 * and round-trips them through a Parcel. writeToParcel emits the parent state, then a count, a key
 * array and a typed Bundle array, and the Parcel constructor reads them back in that same order
 * before rebuilding the map. The two methods must stay in step or reading misaligns.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state which can hold extra {@link Bundle} objects, keyed by name, along with its own
 * contents
 */
public final class ExtendableSavedState extends AbsSavedState {
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };

  /**
   * Name-to-Bundle map filled only from a Parcel; when written, index i pairs keyAt(i) with
   * valueAt(i) so keys and bundles line up.
   */
  public final SimpleArrayMap<String, Bundle> bundles;

  public ExtendableSavedState(Parcel parcel, ClassLoader loader) {
    super(parcel, loader);
    // Read the other bundles
    int size = parcel.readInt();
    // Both arrays are sized from the stored count because readStringArray and readTypedArray fill
    // caller-supplied arrays of the written length; with a count of 0 the map stays empty.
    String[] keys = new String[size];
    parcel.readStringArray(keys);
    Bundle[] bundles = new Bundle[size];
    parcel.readTypedArray(bundles, Bundle.CREATOR);

    this.bundles = new SimpleArrayMap<>(size);
    for (int i = 0; i < size; i++) {
      this.bundles.put(keys[i], bundles[i]);
    }
  }

  /** Parcelable Contract methods */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Save the savedState
    parcel.writeParcelable(getSuperState(), flags);

    // Save the other bundles
    int size = this.bundles.size();
    parcel.writeInt(size);
    String[] keys = new String[size];
    Bundle[] bundles = new Bundle[size];
    for (int i = 0; i < size; i++) {
      keys[i] = this.bundles.keyAt(i);
      bundles[i] = this.bundles.valueAt(i);
    }
    parcel.writeStringArray(keys);
    parcel.writeTypedArray(bundles, 0);
  }

  /** {@link Object} methods */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ExtendableSavedState");
    // The identity hash in hex tells instances apart even when their bundles print alike.
    builder.append("{").append(Integer.toHexString(System.identityHashCode(this)));
    builder.append(" states=").append(bundles);
    builder.append("}");
    return builder.toString();
  }
}
