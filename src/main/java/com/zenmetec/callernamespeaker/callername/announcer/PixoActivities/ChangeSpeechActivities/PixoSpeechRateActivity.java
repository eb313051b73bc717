/*
 * Shows five speech rate names, plus the rate name stored in the "PixoCallerName" preferences
 * under "rateName". When none is stored, the "normal" string is shown instead. Clicks on the back
 * area, the rate area and the list rows go to listener objects built with this activity.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.RateItemClickListener;
import app.listeners.RateSelectToast;
import app.listeners.RateSettingsClick;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PixoSpeechRateActivity extends BaseActivity {

    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public RelativeLayout backLayout, rateButton;
    public TextView rateText;
    public ListView rateList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_speech_rate);

        // Same preferences file as the pitch screen.
        prefs = getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
        backLayout=findViewById(R.id.relBack);
        rateList=findViewById(R.id.listViewRate);
        rateText=findViewById(R.id.txtRate);
        rateButton=findViewById(R.id.relRate);
        rateText.setText(
                String.valueOf(prefs.getString("rateName", getResources().getString(R.string.normal)))
        );

        backLayout.setOnClickListener(new RateSettingsClick(this));
        rateButton.setOnClickListener(new RateSelectToast(this));

        // Entries run from slowest to fastest, so row 0 is very slow, row 2 is normal and row 4 is
        // very fast.
        List<String> rateNameList = new ArrayList<>();
        rateNameList.add(getResources().getString(R.string.veryslow));
        rateNameList.add(getResources().getString(R.string.slow));
        rateNameList.add(getResources().getString(R.string.normal));
        rateNameList.add(getResources().getString(R.string.fast));
        rateNameList.add(getResources().getString(R.string.veryfast));

        // Rows use the same layout and text view id as the pitch screen, filled in list order.
        rateList.setAdapter(
                new ArrayAdapter<>(
                        this,
                        R.layout.custom_languge_list_layout,
                        R.id.tvLanguage,
                        rateNameList
                )
        );

        // The listener receives the activity itself, so it can reach the public fields above.
        rateList.setOnItemClickListener(
                new RateItemClickListener(this)
        );
    }

}
