// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package v4;

import android.content.Context;

public final class StorageHelper {
    public StorageHelper(Context context, int mode) {
    }
}
