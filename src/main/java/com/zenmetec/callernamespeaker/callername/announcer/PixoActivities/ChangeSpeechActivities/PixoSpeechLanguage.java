/*
 * Lets the user choose the speech language for announcements. onCreate loads the "PixoCallerName"
 * preferences, shows the saved language name and creates a TextToSpeech engine with this activity
 * as its init listener. When the engine calls onInit, the device's locales are filtered into a
 * list of display languages that the engine reports as usable and that match one of a fixed set of
 * language codes. Tapping an entry starts or stops the call and SMS background services, saves the
 * matching code and name, and speaks a confirmation in that language. The engine is shut down in
 * onDestroy.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.SMSBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import base.BaseActivity;

import app.listeners.LanguageSelectToast;
import app.listeners.LanguageSettingsClick;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the engine's OnInitListener: the list view gets its adapter and click handler only
 * inside onInit, so it stays empty until the engine finishes starting.
 */
public class PixoSpeechLanguage extends BaseActivity implements TextToSpeech.OnInitListener{

    public RelativeLayout backLayout , languagesLayout;
    public ListView languageList;
    public TextView selectedLanguageText;
    public TextToSpeech textToSpeech;
    /**
     * Shared by onCreate and the click handler: "lang" supplies the label text, selection writes
     * "key1", "key2" and "lang", and "rate" is read for the speaking speed.
     */
    public SharedPreferences prefs;
    /**
     * Reassigned with a fresh editor in each selection branch before its writes are applied.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixo_speech_language);
        prefs = getSharedPreferences("PixoCallerName", MODE_PRIVATE);
        // Passing this as the listener makes the engine call onInit once it has started, which is
        // where the list is built.
        textToSpeech = new TextToSpeech(this, this);
        backLayout = findViewById(R.id.relBack);
        languageList = findViewById(R.id.listViewLanguages);
        selectedLanguageText = findViewById(R.id.txtLanguage);
        languagesLayout = findViewById(R.id.relLanguages);
        // Falls back to "English" when no language has been saved yet.
        selectedLanguageText.setText(String.valueOf(prefs.getString("lang", "English")));
        backLayout.setOnClickListener(new LanguageSettingsClick(this));
        languagesLayout.setOnClickListener(new LanguageSelectToast(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the engine's connection; without this the engine stays bound after the screen
        // is gone.
        textToSpeech.shutdown();
    }

    @Override
    public final void onInit(int status) {
        // lastLanguage holds only the previous locale's display language. Repeats are skipped only
        // when adjacent, so a language seen earlier can be added again.
        String lastLanguage = "";
        // Each locale is checked against the engine one by one, so the loop runs once per locale
        // the runtime knows.
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> languagesList = new ArrayList<String>();
        // A locale is listed only when its display language contains the display name of one of
        // these codes, both rendered in the device's default locale.
        String[] languagesCodes = new String[]{
                "afr", "ara", "bel", "ben", "bul", "zho", "hrv", "nld", "eng", "fil", "fra", "kat",
                "deu", "ell", "heb", "hin", "ita", "gle", "jpn", "kor", "lit", "mkd", "msa", "mya",
                "nep", "nob", "fas", "pol", "por", "rus", "spa", "sin", "slk", "slv", "swa", "tha",
                "tur", "urd", "vie"};
        for(Locale locale: locales){
            // An exception for one locale is swallowed, and the loop moves on to the next locale.
            try {
                // Only LANG_AVAILABLE and LANG_MISSING_DATA are accepted; LANG_COUNTRY_AVAILABLE,
                // LANG_COUNTRY_VAR_AVAILABLE and LANG_NOT_SUPPORTED fall through both branches, so
                // locales that report them add nothing.
                int result = textToSpeech.isLanguageAvailable(locale);
                if(result == TextToSpeech.LANG_AVAILABLE){
                    // The check uses containment, not equality: a name is skipped when the
                    // previous name contains it as a substring.
                    if(!lastLanguage.contains(locale.getDisplayLanguage())){
                        lastLanguage = locale.getDisplayLanguage();
                        // The name is added once for each code whose display name it contains, so
                        // a name containing two code names would appear twice.
                        for(int i=0; i<languagesCodes.length; i++){
                            String languageName = new Locale(languagesCodes[i]).getDisplayLanguage();
                            if(lastLanguage.contains(languageName)){
                                languagesList.add(locale.getDisplayLanguage());
                            }
                        }
                    }
                } else if(result == TextToSpeech.LANG_MISSING_DATA){
                    // Same filter as the branch above, applied to languages the engine knows but
                    // whose voice data it reports as missing.
                    if(!lastLanguage.contains(locale.getDisplayLanguage())){
                        lastLanguage = locale.getDisplayLanguage();
                        for(int i=0; i<languagesCodes.length; i++){
                            String languageName = new Locale(languagesCodes[i]).getDisplayLanguage();
                            if(lastLanguage.contains(languageName)){
                                languagesList.add(locale.getDisplayLanguage());
                            }
                        }
                    }
                }
                // The adapter and click listener are rebuilt on every pass over the same growing
                // list, so after the last locale the view shows the complete list.
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_languge_list_layout, R.id.tvLanguage, languagesList);
                languageList.setAdapter(adapter);
                languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The item is the display-language string added above, so the branches
                        // below test it against the same display names.
                        String value = (String) languageList.getItemAtPosition(position);
                        selectedLanguageText.setText(value);
                        try {
                            // From Android O onward, both services are started with an "Orio"
                            // extra of true; below O they are stopped instead. Any exception is
                            // only printed, and the language is still saved.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                startService(new Intent(PixoSpeechLanguage.this, SMSBackGroundService.class).putExtra("Orio", true));
                                startService(new Intent(PixoSpeechLanguage.this, CallBackGroundService.class).putExtra("Orio", true));
                            } else {
                                stopService(new Intent(PixoSpeechLanguage.this, SMSBackGroundService.class));
                                stopService(new Intent(PixoSpeechLanguage.this, CallBackGroundService.class));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        // Every language has its own if, not an else-if. A value that matches none
                        // of these names only changes the label. A value that contains two names
                        // runs both branches, and the last branch's preferences remain.
                        if(value.contains(new Locale("nld").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "nld");
                            prefsEditor.putString("key2", "NED");
                            prefsEditor.putString("lang", "Dutch");
                            prefsEditor.apply();
                            // apply() updates the in-memory preferences at once, so this read
                            // returns the code just stored and the "nld" default is not reached. A
                            // "rate" of 1 is normal speed.
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            // QUEUE_FLUSH drops any speech still queued, so quick repeated taps
                            // announce only the latest choice.
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        // Same steps as the Dutch branch; only the stored code, the "key2" value
                        // and the saved name differ, and the same holds for each branch below.
                        if(value.contains(new Locale("ara").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "ara");
                            prefsEditor.putString("key2", "ARA");
                            prefsEditor.putString("lang", "Arabic");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("bul").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "bul");
                            prefsEditor.putString("key2", "BUL");
                            prefsEditor.putString("lang", "Bulgarian");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("deu").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "deu");
                            prefsEditor.putString("key2", "DEU");
                            prefsEditor.putString("lang", "German");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("spa").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "spa");
                            prefsEditor.putString("key2", "ESP");
                            prefsEditor.putString("lang", "Spanish");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("fra").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "fra");
                            prefsEditor.putString("key2", "FRA");
                            prefsEditor.putString("lang", "French");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("hin").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "hin");
                            prefsEditor.putString("key2", "HIN");
                            prefsEditor.putString("lang", "Hindi");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("rus").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "rus");
                            prefsEditor.putString("key2", "PYC");
                            prefsEditor.putString("lang", "Russian");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("eng").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "eng");
                            prefsEditor.putString("key2", "ENG");
                            prefsEditor.putString("lang", "English");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("zho").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "zho");
                            prefsEditor.putString("key2", "CHI");
                            prefsEditor.putString("lang", "Chinese");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("ita").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "ita");
                            prefsEditor.putString("key2", "ITA");
                            prefsEditor.putString("lang", "Italian");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(value.contains(new Locale("kor").getDisplayLanguage())){
                            prefsEditor = prefs.edit();
                            prefsEditor.putString("key1", "kor");
                            prefsEditor.putString("key2", "KOR");
                            prefsEditor.putString("lang", "Korean");
                            prefsEditor.apply();
                            textToSpeech.setLanguage(new Locale(prefs.getString("key1", "nld")));
                            textToSpeech.setSpeechRate(prefs.getFloat("rate", 1));
                            textToSpeech.speak("You have selected " + value, TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });
            } catch(Exception e){ }


        }
    }
}
