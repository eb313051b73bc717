/*
 * Shows the splash layout and starts loading an interstitial through AdManager. After 3.5 seconds
 * it opens MainActivity and finishes itself, so back does not return to the splash.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import app.announcer.AdManager;

public class PixoSplashActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_splash);

        AdManager.loadInterstitial(this);

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted on the main looper, so the activity start and finish run on the UI thread; 3500
        // ms is the fixed splash time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }, 3500);

    }

}
