/*
 * Exercises the announcement settings screen and the language, pitch and rate screens under
 * Robolectric, reading the shared PixoCallerName preferences and the shadow TTS engine. When a
 * screen should read settings, they are written to preferences before the screen is built. Taps go
 * through the list shadows. Started activities and services are consumed one by one, in the order
 * the code started them.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.ChangeSpeechActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.PixoAnnouncementSettingActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.SMSBackGroundService;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/** Announcement settings, speech language, pitch and rate. */
@RunWith(RobolectricTestRunner.class)
public class SpeechScreensTest {
    /**
     * These are the display orders of the pitch and rate lists; a position here is the position
     * tapped.
     */
    private static final String[] PITCHES = {"Very low", "Lower", "Low", "Normal", "High", "Higher", "Very high"};
    private static final String[] RATES = {"Very slow", "Slow", "Normal", "Fast", "Very fast"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the screens write to, read directly to check the saved
     * values.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("PixoCallerName", 0);

    private static List<String> items(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads every item through the adapter, not only the rows currently laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add((String) list.getItemAtPosition(i));
        return names;
    }

    private static void tap(ListView list, int position) {
        // Populating first lays out the rows, so the click has a child view to act on.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls see each start
        // once, in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void testVoiceSpeaksWithSavedSettingsAndRowsOpenScreens() {
        // Saved before the screen is built; the test voice must use these stored values.
        prefs.edit().putString("key1", "fra").putFloat("pitch", 2.0f).putFloat("rate", 1.5f).commit();
        ActivityController<PixoAnnouncementSettingActivity> controller =
                Robolectric.buildActivity(PixoAnnouncementSettingActivity.class).setup();
        PixoAnnouncementSettingActivity activity = controller.get();
        // The init callback is invoked by hand to mark the engine ready.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        activity.findViewById(R.id.relTestVoice).performClick();
        ShadowTextToSpeech tts = shadowOf(activity.tts);
        assertEquals(new Locale("fra"), tts.getCurrentLanguage());
        // TextToSpeech keeps pitch and rate in its private mParams bundle as hundredths, so 2.0
        // reads back as 200 and 1.5 as 150.
        Bundle engineParams = ReflectionHelpers.getField(activity.tts, "mParams");
        assertEquals(200, engineParams.getInt("pitch"));
        assertEquals(150, engineParams.getInt("rate"));
        assertEquals("This is the speaking example", tts.getLastSpokenText());
        assertEquals("Testing is successfull!", ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.relSpeechLang, R.id.relSpeechPitch, R.id.relSpeechRate};
        Class<?>[] targets = {PixoSpeechLanguage.class, PixoSpeechPitchActivity.class, PixoSpeechRateActivity.class};
        // Each row starts its own screen; the loop checks them in the row order above.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(targets[i].getName(), started(activity));
        }
        activity.findViewById(R.id.relBack).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the screen shuts the engine down.
        assertTrue(tts.isShutdown());
    }

    @Test
    public void languageListFromEngineAndTapSavesSpeaksAndStopsServices() {
        // The JVM's Locale (unlike Android's ICU) names "fra" and "deu" by their codes, so French
        // and German cannot match here; Arabic and Korean ("ara", "kor") can.
        for (Locale locale : new Locale[]{Locale.ENGLISH, new Locale("ar"), Locale.KOREAN}) {
            ShadowTextToSpeech.addLanguageAvailability(locale);
        }
        PixoSpeechLanguage activity = Robolectric.buildActivity(PixoSpeechLanguage.class).setup().get();
        // Before anything is saved or the engine is ready, the header reads English.
        assertEquals("English", text(activity, R.id.txtLanguage));
        // The language list is read after the engine reports ready, and it comes from the
        // languages added above.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        List<String> names = items(activity.languageList);
        // Compared as sets, since the list order is not asserted.
        assertEquals(new TreeSet<>(Arrays.asList("English", "Arabic", "Korean")), new TreeSet<>(names));

        tap(activity.languageList, names.indexOf("Arabic"));
        // A tap stores the three-letter code, its upper-case form and the display name. It also
        // updates the header, switches the engine and speaks a confirmation.
        assertEquals("ara", prefs.getString("key1", null));
        assertEquals("ARA", prefs.getString("key2", null));
        assertEquals("Arabic", prefs.getString("lang", null));
        assertEquals("Arabic", text(activity, R.id.txtLanguage));
        assertEquals(new Locale("ara"), shadowOf(activity.textToSpeech).getCurrentLanguage());
        // The spoken confirmation uses the display name.
        assertEquals("You have selected Arabic", shadowOf(activity.textToSpeech).getLastSpokenText());
        // Then both background services are started with Orio set, SMS first and call second.
        for (Class<?> service : new Class<?>[]{SMSBackGroundService.class, CallBackGroundService.class}) {
            Intent stop = shadowOf(app).getNextStartedService();
            assertEquals(service.getName(), stop.getComponent().getClassName());
            assertTrue(stop.getBooleanExtra("Orio", false));
        }

        tap(activity.languageList, names.indexOf("Korean"));
        assertEquals("Korean", prefs.getString("lang", null));
        // A fresh screen shows the last saved language, Korean, read back from preferences.
        ActivityController<PixoSpeechLanguage> reopened = Robolectric.buildActivity(PixoSpeechLanguage.class).setup();
        assertEquals("Korean", text(reopened.get(), R.id.txtLanguage));
        // Leaving the screen releases its engine.
        assertTrue(shadowOf(reopened.destroy().get().textToSpeech).isShutdown());
    }

    @Test
    public void pitchScreenSavesTappedPitch() {
        PixoSpeechPitchActivity activity = Robolectric.buildActivity(PixoSpeechPitchActivity.class).setup().get();
        // The list shows exactly these seven names, in this order.
        assertEquals(Arrays.asList(PITCHES), items(activity.pitchList));
        // Position 6, Very high, stores pitch 4.0.
        tap(activity.pitchList, 6);
        assertEquals(4.0f, prefs.getFloat("pitch", 0), 0);
        assertEquals("Very high", prefs.getString("pitchName", null));
        assertEquals("Very high", text(activity, R.id.txtPitch));

        // The save row's toast confirms the choice; the pitch was already stored when the row was
        // tapped.
        activity.findViewById(R.id.relSaveSePitch).performClick();
        assertEquals("You've been successfully selected", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.relBack).performClick();
        // Back opens the announcement settings screen.
        assertEquals(PixoAnnouncementSettingActivity.class.getName(), started(activity));
    }

    @Test
    public void rateScreenSavesTappedRate() {
        PixoSpeechRateActivity activity = Robolectric.buildActivity(PixoSpeechRateActivity.class).setup().get();
        assertEquals(Arrays.asList(RATES), items(activity.rateList));
        // Position 3, Fast, stores rate 1.5.
        tap(activity.rateList, 3);
        assertEquals(1.5f, prefs.getFloat("rate", 0), 0);
        assertEquals("Fast", prefs.getString("rateName", null));
        assertEquals("Fast", text(activity, R.id.txtRate));
    }

    @Test
    public void everyListPositionMapsToItsValueAndUnsavedHeadersShowNormal() {
        PixoSpeechPitchActivity pitch = Robolectric.buildActivity(PixoSpeechPitchActivity.class).setup().get();
        PixoSpeechRateActivity rate = Robolectric.buildActivity(PixoSpeechRateActivity.class).setup().get();
        // With nothing saved, both headers read Normal.
        assertEquals("Normal", text(pitch, R.id.txtPitch));
        assertEquals("Normal", text(rate, R.id.txtRate));

        for (int i = 0; i < PITCHES.length; i++) {
            tap(pitch.pitchList, i);
            String tapped = (String) pitch.pitchList.getItemAtPosition(i);
            // Pitch is the position minus 2: Very low stores -2.0, Normal stores 1.0 and Very high
            // stores 4.0.
            assertEquals(tapped, i - 2.0f, prefs.getFloat("pitch", 99), 0);
            assertEquals(tapped, prefs.getString("pitchName", null));
            assertEquals(tapped, text(pitch, R.id.txtPitch));
        }
        // Rates by position, so Very slow stores 0.5 and Very fast stores 2.0.
        float[] rates = {0.5f, 0.75f, 1.0f, 1.5f, 2.0f};
        for (int i = 0; i < RATES.length; i++) {
            // Taps continue on the same screen, so each row must overwrite the previous value.
            tap(rate.rateList, i);
            String tapped = (String) rate.rateList.getItemAtPosition(i);
            assertEquals(tapped, rates[i], prefs.getFloat("rate", 99), 0);
            assertEquals(tapped, prefs.getString("rateName", null));
            assertEquals(tapped, text(rate, R.id.txtRate));
        }
    }
}
