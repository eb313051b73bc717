/*
 * Shows a list of seven speech pitch names, plus the pitch name stored in the "PixoCallerName"
 * preferences under "pitchName". When nothing is stored, the "normal" string is shown instead. The
 * activity passes itself to three listener objects, which receive clicks on the back area, the
 * save area and the list rows.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.PitchItemClickListener;
import app.listeners.PitchSelectToast;
import app.listeners.PitchSettingsClick;

import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PixoSpeechPitchActivity extends BaseActivity {

    public ListView pitchList;
    public RelativeLayout backLayout, saveButton;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public TextView pitchText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_speech_pitch);
        // Same preferences file the rate screen opens, so both speech settings are kept side by
        // side.
        prefs = getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
        pitchText = findViewById(R.id.txtPitch);
        backLayout = findViewById(R.id.relBack);
        pitchList = findViewById(R.id.listViewPitch);
        saveButton=findViewById(R.id.relSaveSePitch);
        pitchText.setText(String.valueOf(prefs.getString("pitchName", getResources().getString(R.string.normal))));

        backLayout.setOnClickListener(new PitchSettingsClick(this));
        saveButton.setOnClickListener(new PitchSelectToast(this));

        // Entries run from lowest to highest pitch, so each row position maps to a fixed level: 0
        // is very low, 3 is normal and 6 is very high.
        List<String> pitchNameList = new ArrayList<>();

        pitchNameList.add(getResources().getString(R.string.verylow));
        pitchNameList.add(getResources().getString(R.string.lower));
        pitchNameList.add(getResources().getString(R.string.low));
        pitchNameList.add(getResources().getString(R.string.normal));
        pitchNameList.add(getResources().getString(R.string.high));
        pitchNameList.add(getResources().getString(R.string.higher));
        pitchNameList.add(getResources().getString(R.string.veryhigh));

        // Each row inflates custom_languge_list_layout, and the adapter writes that row's string
        // into the tvLanguage text view, keeping the order of pitchNameList.
        pitchList.setAdapter(
                new ArrayAdapter<>(
                        this,
                        R.layout.custom_languge_list_layout,
                        R.id.tvLanguage,
                        pitchNameList
                )
        );

        pitchList.setOnItemClickListener(
                new PitchItemClickListener(this)
        );
    }

}
