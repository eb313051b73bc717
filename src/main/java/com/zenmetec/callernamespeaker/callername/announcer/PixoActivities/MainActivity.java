/*
 * Runs the home screen. onCreate checks that the bottom sheet sits in a CoordinatorLayout with
 * BottomSheetBehavior, sets up a process-wide ReviewClient, starts the permission chain, and may
 * show a call-screening dialog or start an in-app review request. It then wires the navigation and
 * link buttons and, with consent, loads a banner. The permission chain loops through
 * checkAndRequestPermissions, onRequestPermissionsResult and showPermissionAlert: contacts first,
 * then phone state. The "app_rating" flag is written true in onDestroy and read in onCreate, so
 * the review request runs only after an earlier instance has been destroyed. onDestroy also
 * disables and then re-enables the notification listener component.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import logging.Logger;

import review.InAppReviewManager;
import review.InAppReviewTask;
import review.ReviewFallback;
import review.ReviewManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.OtherApps.OtherAppActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.GetPixoNotificationSerice;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import ads.AdConsentHelper;

import tasks.Task;
import tasks.TaskCompletionSource;

import app.announcer.AdManager;
import app.announcer.AppSettings;

import app.ui.listeners.AdLoadListener;
import app.ui.listeners.CallScreeningRoleClickListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.DismissClickListener;
import app.ui.listeners.NotificationAccessListener;
import app.ui.listeners.PermissionActivity;
import app.ui.listeners.PreferenceWriter;
import app.ui.listeners.ReviewCompleteListener;

import v4.ReviewClient;
import v4.ReviewClientHolder;
import v4.ReviewHandle;
import v4.StorageHelper;

public class MainActivity extends PermissionActivity {

    public AppSettings prefs;
    public RelativeLayout otherAppsLayout;
    public LinearLayout moreAppsLayout,rateUsLayout,shareLayout,policyLayout;
    public RelativeLayout callLayout,smsLayout,settingsLayout;
    public LinearLayout adsProgressLayout;
    public FrameLayout adContainer;
    public RelativeLayout adFrame;
    public RelativeLayout shimmerLayout;
    public AdView bannerAdView;
    /**
     * Wraps an InAppReviewManager. Its manager field is what the rating flow in onCreate uses.
     */
    public ReviewManager reviewRequester;
    public ReviewHandle reviewHandle;
    /**
     * Used in onCreate only to validate the layout structure.
     */
    public View bottomSheet;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = new AppSettings(this);
        adsProgressLayout = findViewById(R.id.ll_showAdsProgress);
        bottomSheet = findViewById(R.id.bottom_sheet);

        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // Fails fast with an exception if a layout change moves the bottom sheet out of a
        // CoordinatorLayout or drops its BottomSheetBehavior, instead of letting the problem
        // surface later.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (!(behavior instanceof BottomSheetBehavior)) {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }

        otherAppsLayout = findViewById(R.id.relOtherApps);
        callLayout = findViewById(R.id.relCall);
        smsLayout = findViewById(R.id.relSMS);
        settingsLayout = findViewById(R.id.relSettings);

        shareLayout = findViewById(R.id.linShare);
        rateUsLayout = findViewById(R.id.linRateUs);
        policyLayout = findViewById(R.id.linPolicy);
        moreAppsLayout = findViewById(R.id.linMoreApps);
        adContainer = findViewById(R.id.adView);
        adFrame = findViewById(R.id.rel_adFrame);

        // Lazily create the shared client once per process
        Context applicationContext = getApplicationContext();
        ReviewClient reviewClient;
        // Locking on the holder class makes the null check and the creation one step, so two
        // threads cannot each build a client.
        synchronized (ReviewClientHolder.class) {
            if (ReviewClientHolder.instance == null) {
                // Falls back to the context it was given if getApplicationContext() returns null.
                Context appContext = applicationContext.getApplicationContext();
                StorageHelper storageHelper = new StorageHelper(appContext != null ? appContext : applicationContext, 0);
                ReviewClientHolder.instance = new ReviewClient(storageHelper);
            }
            reviewClient = ReviewClientHolder.instance;
        }
        // The handle comes from the shared client's component, so every MainActivity instance in
        // the process draws from the same client.
        reviewHandle = reviewClient.component.provideHandle();
        Context reviewContext = getApplicationContext();
        // Uses the activity itself only when the application context is null.
        Context context = reviewContext == null ? this : reviewContext;
        reviewRequester = new ReviewManager(new InAppReviewManager(context));

        // Strictly greater than LOLLIPOP, so API 21 itself skips the permission chain.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            checkAndRequestPermissions();
        }

        // The flag defaults to true, so on API 29 and above the dialog appears on every onCreate
        // until onActivityResult stores false after a RESULT_OK for request 1210.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && prefs.prefs.getBoolean("call_screenings", true)) {
            Dialog dialog=new Dialog(this);
            // Not cancelable, so back or an outside tap cannot close it. Only the close and next
            // buttons can.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialer_permission);
            dialog.findViewById(R.id.popup_close).setOnClickListener(new DismissClickListener(dialog));
            dialog.findViewById(R.id.relPopupNextBtn).setOnClickListener(new CallScreeningRoleClickListener(this, dialog));
            dialog.show();
        }



        // Defaults to false, so the first launch never requests a review. onDestroy writes true.
        if(prefs.prefs.getBoolean("app_rating",false)){
            InAppReviewManager reviewManager = reviewRequester.manager;
            Logger logger = InAppReviewManager.logger;
            logger.info("requestInAppReview (%s)", reviewManager.packageName);
            Task reviewTask;
            // A null connection means no usable store service. The task is then created already
            // failed with a ReviewFallback instead of being sent anywhere.
            if (reviewManager.connection == null) {
                logger.error("Play Store app is either not installed or not the official version");
                ReviewFallback fallback = new ReviewFallback();
                reviewTask = new Task<>();
                reviewTask.setException(fallback);
            } else {
                TaskCompletionSource taskSource = new TaskCompletionSource<>();
                // taskSource is passed both as a task argument and as the completion target, so
                // the InAppReviewTask can complete taskSource.task, the task returned below.
                reviewManager.connection.execute(new InAppReviewTask(reviewManager, taskSource, taskSource), taskSource);
                reviewTask = taskSource.task;
            }
            // Both branches end with a Task here, so ReviewCompleteListener is called on success
            // and on the ReviewFallback failure alike.
            reviewTask.addOnCompleteListener(new ReviewCompleteListener(this));
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The same text goes into both subject and body, since some share targets read
                    // only one of them.
                    String body = "\nLet me recommend you this application\n\n"
                            + "Caller NameAnnouncer"
                            + " \n\n"
                            + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    share.putExtra(Intent.EXTRA_SUBJECT, body);
                    share.putExtra(Intent.EXTRA_TEXT, body);
                    // The chooser lets the user pick the target even if a default app for
                    // text/plain is set.
                    startActivity(Intent.createChooser(share, "Share Now"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme needs a store app. Without one, startActivity throws
                    // ActivityNotFoundException, which the catch below swallows.
                    final Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(appStoreIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opening the page needs a browser. If none can handle the intent, the
                    // exception is caught and only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-policy.example/2022/01/privacy-policy.html")));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before AdManager is called, so it is already in place
                // when AdManager runs with this activity and the progress layout.
                AdConsentHelper.pendingCallActivity = true;
                AdManager.showAdThenNavigate(MainActivity.this,adsProgressLayout);

            }
        });

        smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent smsIntent  = new Intent(getApplicationContext(), SMSActivity.class);
                startActivity(smsIntent);

            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent unseenIntent  = new Intent(getApplicationContext(), PixoUnseenSettings.class);
                startActivity(unseenIntent);

            }
        });

        otherAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so access granted in system settings takes effect on the
                // next tap without recreating the activity.
                if (isNotificationListenerEnabled()){

                    Intent otherAppsIntent  = new Intent(getApplicationContext(), OtherAppActivity.class);
                    startActivity(otherAppsIntent);

                } else {
                    Dialog dialog=new Dialog(MainActivity.this);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.custom_other_app_permission);
                    TextView allowListener = dialog.findViewById(R.id.btnAllowPermission);
                    TextView dontAllow = dialog.findViewById(R.id.btnDisAllowPermission);
                    // The allow button gets both this activity and the dialog, so it can act on
                    // the activity and dismiss the dialog. The deny button only gets the dialog.
                    allowListener.setOnClickListener(new NotificationAccessListener(MainActivity.this,dialog));
                    dontAllow.setOnClickListener(new DialogDismissListener(dialog));
                    dialog.show();
                }



            }
        });






        // Same banner setup as the other ad screens: shimmer placeholder, anchored adaptive size
        // from the screen width in dp, load events to AdLoadListener, and the frame hidden when
        // consent is missing.
        if (AdConsentHelper.canShowAds(this)) {
            adFrame.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shimmerLayout = (RelativeLayout) inflater.inflate(R.layout.shimmer_banner_layout, null);
            adContainer.removeAllViews();
            adContainer.addView(shimmerLayout);
            shimmerLayout.startLayoutAnimation();

            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getResources().getString(R.string.BannerAd));
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // For example, 1440 px at density 3.5 gives 411.4, truncated to 411 dp.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            bannerAdView.setAdSize(adSize);

            bannerAdView.setAdListener(new AdLoadListener(this));
            bannerAdView.loadAd(adRequest);

        } else {
            adFrame.setVisibility(View.GONE);
        }




    }


    @Override
    public final void onDestroy() {

        // Written on every destroy, so the next onCreate in any later instance starts the review
        // request.
        PreferenceWriter.saveBoolean(prefs.prefs,"app_rating",true);

        // Null when ads were not allowed, since the AdView is only created in the consent branch.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        if (isNotificationListenerEnabled()){
            // Toggle the listener component so the system binds it again
            PackageManager packageManager = getPackageManager();
            // Disable must come before enable. Reversed, the component would end up disabled.
            // DONT_KILL_APP keeps the process alive across both changes.
            packageManager.setComponentEnabledSetting(
                    new ComponentName(this, GetPixoNotificationSerice.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(
                    new ComponentName(this, GetPixoNotificationSerice.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            // requestRebind exists only from API 24, so older versions rely on the component
            // toggle alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationListenerService.requestRebind(new ComponentName(
                        getApplicationContext(), GetPixoNotificationSerice.class));
            }
        }


        super.onDestroy();
    }
    public final boolean isNotificationListenerEnabled() {
        // The secure setting holds the enabled listeners' flattened component names, joined by
        // colons.
        final String flat = Settings.Secure.getString(this.getContentResolver(),
                "enabled_notification_listeners");
        // A null setting (no listeners enabled) counts as not enabled.
        if (flat != null) {
            // This is a substring test against the package/class form produced by flattenToString.
            return flat.contains(new ComponentName(this,
                    GetPixoNotificationSerice.class).flattenToString());
        }
        return false;
    }


    /**
     * Asks for READ_CONTACTS first with request code 100. Only once contacts is granted does a
     * later call move on to READ_PHONE_STATE with code 300. When both are granted, it does
     * nothing.
     */
    public final void checkAndRequestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                // When "ALLOWED" in "camera_pref" is true, the alert is shown instead of the
                // system request. When it is false or missing, the request goes straight to the
                // system.
                SharedPreferences settings = getSharedPreferences("camera_pref", MODE_PRIVATE);
                boolean allowed = settings.getBoolean("ALLOWED", false);
                if (allowed) {

                    showPermissionAlert();

                } else {


                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                        // The boolean returned here is not used, so it has no effect on what
                        // follows.
                        ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_CONTACTS);
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
                    }

                }

            }

        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    // Unlike the contacts branch, the alert here does not replace the request.
                    // When ALLOWED is true, the alert is shown and the request below is still
                    // made.
                    SharedPreferences settings = getSharedPreferences("camera_pref", MODE_PRIVATE);
                    boolean allowed = settings.getBoolean("ALLOWED", false);
                    if (allowed) {
                        showPermissionAlert();


                    }


                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 300);
                    }




                }

            }

        }

    }

    /**
     * The negative button finishes the activity. The positive button calls
     * checkAndRequestPermissions again, so the chain repeats until the permissions are granted or
     * the user declines.
     */
    public final void showPermissionAlert() {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("App needs to access Permissions.");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "DONT ALLOW",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ALLOW",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkAndRequestPermissions();
                    }
                });
        alertDialog.show();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // For 444 the other-apps screen opens whatever the resultCode is.
        if (requestCode == 444) {
            Intent otherAppsIntent  = new Intent(getApplicationContext(),OtherAppActivity.class);
            startActivity(otherAppsIntent);
        }else if(requestCode == 1210){
            // Only RESULT_OK clears call_screenings. Any other result leaves the flag true, so the
            // dialog shows again on the next onCreate.
            if (resultCode == RESULT_OK) {
              PreferenceWriter.saveBoolean(prefs.prefs,"call_screenings",false);
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // Not cancelable, so the user must choose. Yes calls finishAffinity to finish this
        // activity and those below it in the task with the same affinity. No has a null listener,
        // so it only dismisses.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        finishAffinity();

                    }})
                .setNegativeButton("No", null).show();
    }



    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For 100, 110 and 120, a first result of granted calls checkAndRequestPermissions again
        // to move to the next permission. Denial, or an empty result array from a cancelled
        // request, shows the alert. Codes not listed do nothing.
        switch (requestCode) {
            case 100: {
                // Checking the length first guards against the empty array delivered when the
                // request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermissions();

                } else {
                    showPermissionAlert();

                }
                return;
            }
            case 110: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermissions();
                } else {
                    showPermissionAlert();

                }
                return;
            }
            case 120: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermissions();
                } else {
                    showPermissionAlert();

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
            }
        }
    }



}
