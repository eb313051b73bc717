/*
 * Holds process-wide static flags and a number that other code sets and reads around the ad flow,
 * and checks whether a network is connected.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdConsentHelper {
    /** Set before the ad flow so AdManager opens CallActivity after it. */
    public static boolean pendingCallActivity;
    /** Set before the ad flow so AdManager opens the announcement settings after it. */
    public static boolean pendingAnnouncementSettings;
    /** The number of the call being screened, spoken by CallBackGroundService on Q and later. */
    public static String incomingNumber;

    /**
     * Ads cannot load offline, so they are shown only while the device has a connected network.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both lead to false, so an
        // absent service or network just means no ads.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
