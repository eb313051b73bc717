// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
