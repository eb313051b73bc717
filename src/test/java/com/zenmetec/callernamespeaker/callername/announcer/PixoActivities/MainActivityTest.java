/*
 * Robolectric checks of MainActivity, the home screen. They cover its launch-time prompts: the
 * contacts and phone-state permission requests, an explanation dialog and the call-screening role
 * dialog. They also cover the rows and links that start other screens, the banner frame, the exit
 * confirmation and the store-listing launch after a destroy. Every test builds fresh activities
 * through start(), which runs the whole launch sequence, then reads what was started from the
 * shadow activity's queue, one intent per call and in order. Static ad and consent fields are
 * cleared before each test because they outlive any single activity. Permissions,
 * notification-listener access and preferences live on the shared application, so every activity a
 * test starts afterwards sees them.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.OtherApps.OtherAppActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.GetPixoNotificationSerice;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ads.AdConsentHelper;
import app.announcer.AdManager;

/** The home screen's controls and prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The one application that all activities in a test share; permissions granted and preferences
     * written on it are seen by every later start().
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // These statics live outside any activity, so a value left by an earlier test would change
        // what the next launch does.
        AdManager.interstitialAd = null;
        AdConsentHelper.pendingCallActivity = false;
        AdConsentHelper.pendingAnnouncementSettings = false;
    }

    private MainActivity start() {
        // setup() runs create through resume, so any prompt or request issued at launch already
        // exists when this returns; each call makes a new instance while earlier ones stay alive.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs whatever the click posted to the paused main looper, so the caller sees its effect,
        // such as a replacement dialog or a finishing activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantPermissions() {
        // Grants both runtime permissions that launch requests one after the other, under codes
        // 100 and then 300.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    private void grantListenerAccess() {
        // Listing this app's listener component in the secure setting of enabled notification
        // listeners makes the home screen treat notification access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, GetPixoNotificationSerice.class).flattenToString());
    }

    private String clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes the next queued started intent; if the click started nothing this is null and the
        // call throws instead of failing an assertion.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeRowsOpenTheirScreens() {
        MainActivity main = start();

        assertEquals(CallActivity.class.getName(), clickAndGetStarted(main, R.id.relCall));
        assertEquals(SMSActivity.class.getName(), clickAndGetStarted(main, R.id.relSMS));
        assertEquals(PixoUnseenSettings.class.getName(), clickAndGetStarted(main, R.id.relSettings));
    }

    @Test
    public void contactsThenPhoneStateAreRequested() {
        MainActivity main = start();
        // With nothing granted, launch asks for contacts first, under request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once contacts is granted, the result for code 100 chains the phone-state request under
        // code 300.
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0});
        request = shadowOf(main).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // A denied contacts request explains why the permissions are needed.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertEquals("App needs to access Permissions.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storedAllowedShowsTheExplanationDialog() {
        // A stored true under ALLOWED in camera_pref makes launch skip the permission request and
        // show the explanation dialog at once.
        app.getSharedPreferences("camera_pref", 0).edit().putBoolean("ALLOWED", true).commit();
        MainActivity main = start();
        assertNull(shadowOf(main).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App needs to access Permissions.", shadowOf(dialog).getMessage().toString());

        // The positive button does not simply close it: a new instance of the same explanation
        // appears.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // The negative button on the repeated dialog finishes the home screen.
        press(again, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void callScreeningRoleDialogUntilGranted() {
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Next closes the role dialog and starts the system role request under code 1210, naming
        // the call-screening role.
        dialog.findViewById(R.id.relPopupNextBtn).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1210, request.requestCode);
        assertEquals(RoleManager.ROLE_CALL_SCREENING,
                request.intent.getStringExtra("android.intent.extra.ROLE_NAME"));

        // A cancelled result leaves the role ungranted, so the next launch builds a new dialog.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        start();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());

        main = start();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.relPopupNextBtn).performClick();
        // This time the role request returns OK; a further launch then opens no new dialog, so the
        // latest one is still this round's.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        start();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherAppsNeedsNotificationAccess() {
        grantPermissions();
        MainActivity main = start();
        main.findViewById(R.id.relOtherApps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining closes the access dialog and starts nothing.
        dialog.findViewById(R.id.btnDisAllowPermission).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.relOtherApps).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAllowPermission).performClick();
        // Allowing opens notification-listener settings under code 444, and even a cancelled
        // result from there goes on to open the other-apps screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(444, request.requestCode);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(OtherAppActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With access already listed, the row skips the dialog and opens the other-apps screen
        // directly.
        grantListenerAccess();
        assertEquals(OtherAppActivity.class.getName(), clickAndGetStarted(main, R.id.relOtherApps));
    }

    @Test
    public void shareRateAndLinks() {
        MainActivity main = start();
        String pkg = app.getPackageName();
        main.findViewById(R.id.linShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text travels inside the chooser as EXTRA_INTENT and must contain the store web
        // listing for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + pkg));

        main.findViewById(R.id.linRateUs).performClick();
        // Rate us opens the market: listing for this package, while policy and more apps open
        // https pages.
        assertEquals("market://details?id=" + pkg, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.linPolicy).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://"));
        main.findViewById(R.id.linMoreApps).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://"));
    }

    @Test
    public void bannerShimmerHiddenOnNoFillAndFrameGoneOffline() {
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.adFrame.getVisibility());
        assertEquals(main.shimmerLayout, main.adContainer.getChildAt(0));
        // After setup the shimmer placeholder is still the container's first child but already
        // gone, while the frame itself stays visible.
        assertEquals(View.GONE, main.shimmerLayout.getVisibility());

        // With no active network, a fresh launch hides the whole ad frame instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().adFrame.getVisibility());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // NO closes the question and keeps the screen; YES then finishes it.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void reviewAfterDestroyOpensStoreListing() {
        grantPermissions();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // With both permissions granted, the first launch starts no other activity.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        grantListenerAccess();
        // After the first instance is destroyed, app_rating reads true in PixoCallerName; listener
        // access was granted just before.
        first.pause().stop().destroy();
        assertTrue(app.getSharedPreferences("PixoCallerName", 0).getBoolean("app_rating", false));

        String pkg = app.getPackageName();
        // The next launch, with app_rating stored, opens the market: listing for this package.
        assertEquals("market://details?id=" + pkg, shadowOf(start()).getNextStartedActivity().getDataString());

        // Nothing handles market: here, so the web listing opens.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes a start fail when no activity resolves the intent; this fake
        // browser resolves only https views, so the market: start fails and the web listing opens
        // instead.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg,
                shadowOf(start()).getNextStartedActivity().getDataString());
    }
}
