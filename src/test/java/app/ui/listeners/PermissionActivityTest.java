/*
 * Drives PermissionActivity with Robolectric's permission and dialog shadows. The first test
 * grants each request and checks that the next request follows. The second test denies a request
 * and checks the dialog's text, theme and two buttons. Grants are recorded on the shadow
 * application before the result callback, so the activity's next check finds the permission held.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** checkPermissions asks SMS, camera, then phone state, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /**
     * Each request must carry exactly one permission with the given request code.
     */
    private void assertAsked(PermissionActivity activity, String permission, int code) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        assertEquals(1, request.requestedPermissions.length);
        assertEquals(code, request.requestCode);
    }

    /** The system's answer: the permission granted, then the result delivered. */
    private void grant(PermissionActivity activity, String permission, int code) {
        shadowOf(app).grantPermissions(permission);
        // The shadow grant comes first so that any check made during the callback already sees the
        // permission as held.
        activity.onRequestPermissionsResult(code, new String[]{permission}, GRANTED);
    }

    @Test
    public void asksEachPermissionInTurnUntilAllAreHeld() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.checkPermissions(new CoordinatorLayout(activity));
        // In asking order the request codes are 110, 100 and 120, which is not ascending.
        assertAsked(activity, Manifest.permission.RECEIVE_SMS, 110);
        grant(activity, Manifest.permission.RECEIVE_SMS, 110);
        assertAsked(activity, Manifest.permission.CAMERA, 100);
        grant(activity, Manifest.permission.CAMERA, 100);
        assertAsked(activity, Manifest.permission.READ_PHONE_STATE, 120);
        // Kept to show that the final grant starts no new request: the last request object stays
        // the same.
        PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        grant(activity, Manifest.permission.READ_PHONE_STATE, 120);
        assertSame(last, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.hasAllPermissions());
    }

    @Test
    public void denialShowsTheDialogWhoseButtonsRetryOrClose() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // A null view is accepted on this path.
        activity.checkPermissions(null);
        activity.onRequestPermissionsResult(110, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App needs to access Permissions.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Context themed = dialog.getContext();
        while (!(themed instanceof ContextThemeWrapper)) themed = ((ContextWrapper) themed).getBaseContext();
        assertEquals(R.style.RowAppLists, ((ContextThemeWrapper) themed).getThemeResId());

        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the next request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest retry = shadowOf(activity).getLastRequestedPermission();
        // A fresh request object shows that the positive button asked again instead of leaving the
        // old request in place.
        assertNotSame(first, retry);
        assertAsked(activity, Manifest.permission.RECEIVE_SMS, 110);

        // With ALLOWED set in camera_pref, the check shows the dialog instead of asking.
        app.getSharedPreferences("camera_pref", 0).edit().putBoolean("ALLOWED", true).commit();
        activity.checkPermissions(null);
        // No new permission request is made while the flag is set.
        assertSame(retry, shadowOf(activity).getLastRequestedPermission());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is a new instance, not the earlier one shown again.
        assertNotSame(dialog, shown);
        assertTrue(shown.isShowing());
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
