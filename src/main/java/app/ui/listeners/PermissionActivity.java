/*
 * Base activity that walks the user through granting SMS receipt, camera and phone-state
 * permissions one at a time. checkPermissions finds the first of those three still denied, in that
 * order, and either asks for it directly or, when the "ALLOWED" flag in camera_pref is set, shows
 * an alert instead. Each permission result re-enters checkPermissions while any permission is
 * missing, or shows the alert again after a denial. The alert's ALLOW button calls
 * checkPermissions and its DON'T ALLOW button closes the activity. rootLayout is kept so those
 * re-entries can pass it along.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import base.BaseActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.zenmetec.callernamespeaker.callername.announcer.R;

public class PermissionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back leaves instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * The set hasAllPermissions tests; it holds the same three permissions checkPermissions
     * requests, so the re-checks stop once all three are granted.
     */
    public final String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS};


    public final void checkPermissions(CoordinatorLayout rootLayout) {
        // Stored so the ALLOW button and the permission-result callbacks can call checkPermissions
        // again with the same layout.
        this.rootLayout = rootLayout;


        // SMS is tried first; camera is looked at only once SMS is granted, and phone state only
        // once both are granted, so each call handles at most one permission.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_SMS") != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_SMS") != PackageManager.PERMISSION_GRANTED) {

                // When the stored ALLOWED flag is true, the alert is shown in place of the system
                // permission request.
                if (isAllowed(this)) {
                    showPermissionDialog();
                } else {

                    if (ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_SMS") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECEIVE_SMS");

                        // Request code 110 routes the answer to the SMS case of
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECEIVE_SMS"}, 110);
                    }
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    if (isAllowed(this)) {
                        showPermissionDialog();
                    } else {

                        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA");
                            // Request code 100 marks the camera request in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"},
                                    100);
                        }

                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(this,
                        "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    if (isAllowed(this)) {
                        showPermissionDialog();
                    } else {

                        if (ContextCompat.checkSelfPermission(this,
                                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE");
                            // Request code 120 marks the phone-state request in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"},
                                    120);
                        }
                    }
                }
            }
        }
    }

    public final void showPermissionDialog() {
        // The builder wraps this activity in the RowAppLists theme so the alert takes that
        // styling; being non-cancelable leaves the two buttons as the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PermissionActivity.this, R.style.RowAppLists));
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Alert");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("App needs to access Permissions.");

        DialogInterface.OnClickListener onNegativeListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // DON'T ALLOW finishes only this activity, unlike back, which calls
                // finishAffinity.
                PermissionActivity.this.finish();

            }
        };
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DON'T ALLOW", onNegativeListener);

        DialogInterface.OnClickListener onPositiveListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // ALLOW re-runs the whole check, so whichever permission is still missing is
                // handled next.
                checkPermissions(rootLayout);

            }
        };
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ALLOW", onPositiveListener);
        alertDialog.show();
    }

    public CoordinatorLayout rootLayout;

    /**
     * Reads the "ALLOWED" boolean from the private camera_pref file; a missing key counts as
     * false, which sends checkPermissions straight to the system request.
     */
    public static Boolean isAllowed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "camera_pref", MODE_PRIVATE
        );
        return prefs.getBoolean("ALLOWED", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 triggers a permission re-check here; other results just go to the
        // superclass.
        if (requestCode == 2000) {
            hasAllPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 100: {
                // An empty grantResults, as when the request is interrupted, takes the else branch
                // and shows the alert.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, checkPermissions runs again only while some listed permission
                    // is still missing; for example, granting SMS with the camera still denied
                    // leads to the camera request or to the alert.
                    if (!hasAllPermissions()) {
                        checkPermissions(rootLayout);
                    }
                } else {
                    showPermissionDialog();
                }
                return;
            }
            case 110: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!hasAllPermissions()) {
                        checkPermissions(rootLayout);
                    }
                } else {
                    showPermissionDialog();
                }
            }
            // This return ends case 110; without it, control would fall through into case 120.
            return;
            case 120: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!hasAllPermissions()) {
                        checkPermissions(rootLayout);
                    }
                } else {
                    showPermissionDialog();
                }
            }
            return;
        }
    }

    /**
     * Uses the platform checkSelfPermission, available from API 23. Returns false at the first
     * permission not granted and true only when all of them are; an empty array would give true.
     */
    public final boolean hasAllPermissions() {
        for (int i = 0; i < permissions.length; i++) {
            if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
