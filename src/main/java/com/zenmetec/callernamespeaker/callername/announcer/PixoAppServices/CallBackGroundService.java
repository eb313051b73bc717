/*
 * Announces an incoming caller by text-to-speech, as a foreground service on Android O and later.
 * onCreate posts the service notification, starts the speech engine, loads settings and registers
 * a shake sensor. When the engine is ready, onInit sets the language and, if call announcing is
 * enabled, runs SpeakRunnable once. SpeakRunnable reads the caller from a static field, lowers the
 * ring volume when configured, and speaks prefix, caller and suffix text. stopSelf is called from
 * onUtteranceCompleted, from onShake when shake is enabled, and from onStartCommand for the "Orio"
 * extra. onDestroy releases the engine and sensor, then restores the ring volume after three
 * seconds.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import androidx.core.app.NotificationCompat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;
import com.zenmetec.callernamespeaker.callername.announcer.PixoModel.PixoAppsBroadCasting.CallReceiver;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import ads.AdConsentHelper;
import app.announcer.AppSettings;
import app.announcer.ShakeDetector;
import speech.SpeechProgressListener;

public class CallBackGroundService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, ShakeDetector.OnShakeListener {
    /**
     * Created in onCreate and stopped and shut down in onDestroy; SpeakRunnable speaks through it
     * only after onInit reports success.
     */
    public TextToSpeech tts;
    public SharedPreferences prefs;
    /**
     * Refreshed from the "sound_off" preference on every SpeakRunnable run; onDestroy restores the
     * ring volume only when this and lowerVolume are both true.
     */
    public boolean soundOff;
    public AppSettings settings;
    public CallBackGroundService self;
    /**
     * In the shown code it is only used to remove pending speakRunnable callbacks in onDestroy.
     */
    public Handler handler;
    public SpeakRunnable speakRunnable;
    /**
     * Loaded from AppSettings in onCreate, together with delayMillis.
     */
    public int repeatTime;
    public int delayMillis;
    /**
     * Set to true in onCreate; lowerMediaVolume sets the ring stream to 1 while this is true, and
     * to savedVolume otherwise.
     */
    public boolean ready;
    public String prefixText;
    public String suffixText;
    /**
     * Ring volume captured by the first lowerMediaVolume call and written back by
     * restoreMediaVolume.
     */
    public int savedVolume;
    public boolean volumeSaved;
    /**
     * Starts at 1 and is incremented on each SpeakRunnable run, so it is 2 after the first
     * announcement.
     */
    public int speakCount = 1;
    /**
     * From the "cb_lower" setting, which defaults to true; it gates both lowering and restoring
     * the volume.
     */
    public boolean lowerVolume;
    public SensorHelper sensorHelper;

    /**
     * Services started with startForegroundService on O and later must call startForeground soon
     * after starting, so the channel and notification are built first. Any failure there is only
     * logged, and the service goes on without the foreground notification.
     */
    @Override
    public void onCreate() {
        self = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent notificationIntent = new Intent(this, MainActivity.class);
                // The channel id is the package name. The builder below must use the same id so
                // the notification lands in this channel.
                String NOTIFICATION_CHANNEL_ID = this.getApplicationContext().getPackageName();
                String channelName = this.getResources().getString(R.string.app_name);
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    chan.setAllowBubbles(true);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                String name = getResources().getString(R.string.app_name);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                stackBuilder.addNextIntent(notificationIntent);
                // Newer Android versions require PendingIntents to state mutability, so
                // FLAG_IMMUTABLE is added to FLAG_UPDATE_CURRENT.
                PendingIntent notificationPendingIntent = stackBuilder.
                        getPendingIntent
                                (0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(notificationPendingIntent);
                notificationBuilder.setContentTitle(name);
                notificationBuilder.setContentText("Call service is running...");
                notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                notificationBuilder.setCategory(Notification.CATEGORY_EVENT);
                Notification serviceNotification = notificationBuilder.build();
                int NOTIFICATION_ID = 3;
                this.startForeground(NOTIFICATION_ID, serviceNotification);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The engine starts asynchronously and reports to onInit, which uses the prefs, settings
        // and speakRunnable that are assigned below.
        tts = new TextToSpeech(this, this);
        settings = new AppSettings(CallBackGroundService.this);
        lowerVolume = settings.prefs.getBoolean("cb_lower", true);
        handler = new Handler();
        speakRunnable = new SpeakRunnable(this);
        ready = true;
        // The call screening service writes "sound_off" into this same "PixoCallerName" file
        // before starting this service.
        prefs = this.getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
        delayMillis = settings.getDelayMillis();
        repeatTime = settings.getRepeatTime();
        prefixText = settings.getBeforeCallMessage();
        suffixText = settings.getAfterCallMessage();

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // This service is passed as the OnShakeListener, so a detected shake reaches onShake.
        sensorHelper = new SensorHelper(CallBackGroundService.this);
        sensorHelper.registerSensor(sensorManager);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stops speech, drops any queued speakRunnable, and unregisters the shake listener before the
     * service object is released.
     */
    @Override
    public void onDestroy() {
        Log.d("lolo", "onDestroyCall: ");
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        handler.removeCallbacks(speakRunnable);
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorHelper);

        // Restore the ring volume a little after the service goes away.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    if (lowerVolume && soundOff) {
                        restoreMediaVolume();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();

        super.onDestroy();
    }

    /**
     * The locale comes from the "key1" preference, with "eng" as the default. If the voice is not
     * reported as exactly LANG_AVAILABLE, the engine's install-data activity is opened. The
     * language is still set, and speech starts unless the result is missing data or not supported.
     * Any exception is swallowed, so a failure here leaves the service silent.
     */
    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                Locale locale = new Locale(prefs.getString("key1", "eng"));
                int rc = tts.isLanguageAvailable(locale);
                if (rc != TextToSpeech.LANG_AVAILABLE) {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add(prefs.getString("key1", "eng"));
                    installIntent.putStringArrayListExtra("checkVoiceDataFor", voices);
                    startActivity(installIntent);
                }

                int result = tts.setLanguage(locale);
                if (result != TextToSpeech.LANG_MISSING_DATA
                        && result != TextToSpeech.LANG_NOT_SUPPORTED) {

                    boolean isCall = settings.isCallEnabled();
                    Log.d("CallBackGroundService", "onInit: isCall= " + isCall);
                    if (isCall) {
                        speakRunnable.run();
                    }

                }
            } else if (status == TextToSpeech.ERROR) {
                Log.e("Engine", "Unable to initialize Text-To-Speech engine");
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Looks the number up through ContactsContract.PhoneLookup and returns DISPLAY_NAME from the
     * first matching row. It returns "unknown" when there is no match, when the query fails, or
     * when reading the row throws. For example, a number with no saved contact gives "unknown".
     */
    @SuppressLint("Range")
    public static String getContactName(final String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String contactName = "unknown";
        Cursor cursor = null;
        if (uri != null) {
            try {
                cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Throwable e) {
            cursor.close();
            contactName = "unknown";
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactName;
    }


    /**
     * Ends the service when the utterance finishes, which also triggers the ring-volume restore in
     * onDestroy.
     */
    @Override
    public void onUtteranceCompleted(String uttId) {
        stopSelf();
    }

    /**
     * An intent whose "Orio" extra is true stops the service; other intents change nothing.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            boolean isCall = intent.getBooleanExtra("Orio", false);
            if (isCall) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }


    /**
     * Saves the ring volume only on the first call. It then sets the ring stream to 1 while ready
     * is true; the music volume is only read and printed.
     */
    @TargetApi(23)
    public void lowerMediaVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Saves the ring volume for restoreMediaVolume only when it is first lowered, so a repeat
        // does not save the already-lowered value.
        if (!volumeSaved) {
            savedVolume = am.getStreamVolume(AudioManager.STREAM_RING);
            volumeSaved = true;
        }
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        System.out.println("Music Volume:" + volume);
        am.setStreamVolume(AudioManager.STREAM_RING, ready ? 1 : savedVolume, -100);
    }

    /**
     * Writes savedVolume back to the ring stream without UI flags; any failure is ignored.
     */
    public void restoreMediaVolume() {
        try {

            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_RING, savedVolume, 0);
        } catch (Exception ignored) {
        }
    }


    /**
     * Runs one announcement. It reads lowerVolume, soundOff and speakCount through owner, but uses
     * the outer tts and prefs directly.
     */
    public final class SpeakRunnable implements Runnable {
        final CallBackGroundService owner;

        public SpeakRunnable(CallBackGroundService owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                owner.speakCount = owner.speakCount + 1;

                String speakName;
                // On Q and later the screening service stores the raw incoming number in
                // AdConsentHelper.incomingNumber. Below Q the caller name comes from
                // CallReceiver.lastCallerName.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    speakName = AdConsentHelper.incomingNumber;
                } else {
                    speakName = CallReceiver.lastCallerName;
                }
                Log.d("CallBackGroundService", "speakName: " + speakName);
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceID");

                owner.soundOff = prefs.getBoolean("sound_off", true);
                // A caller of "Unknown", in any letter case, is replaced by the unknownNumber
                // string resource.
                if (speakName.equalsIgnoreCase("Unknown")) {
                    String speakText = getResources().getString(R.string.unknownNumber) + " ";

                    if (owner.lowerVolume) {
                        if (owner.soundOff) {
                            owner.lowerMediaVolume();
                        }
                    } else {
                        Log.d("Volumer", "False");
                    }

                    tts.setSpeechRate(prefs.getFloat("rate", 1f));
                    tts.setPitch(prefs.getFloat("pitch", 1f));
                    Log.d("CallBackGroundService", "speakOutNowIf: " + speakText);
                    // QUEUE_FLUSH drops anything still queued. For example, prefix "Incoming",
                    // text "Ann" and suffix "calling" are spoken as "Incoming Ann calling".
                    tts.speak(prefixText + " " + speakText + " " + suffixText, TextToSpeech.QUEUE_FLUSH, params);
                } else {
                    // On newer Android versions only the number is known, so look up the contact name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The stored value is a number on Q and later, so it is turned into a
                        // contact name here. If no contact matches, the spoken word is "unknown".
                        speakName = getContactName(speakName, CallBackGroundService.this);
                    }
                    if (owner.lowerVolume) {
                        if (owner.soundOff) {
                            owner.lowerMediaVolume();
                        }
                    } else {
                        Log.d("Volumer", "False");
                    }

                    Log.d("CallReceiver", "speakOut: " + speakName);
                    tts.setSpeechRate(prefs.getFloat("rate", 1f));
                    tts.setPitch(prefs.getFloat("pitch", 1f));
                    Log.d("CallBackGroundService", "speakOutNow: " + speakName);
                    tts.speak(prefixText + " " + speakName + " " + suffixText, TextToSpeech.QUEUE_FLUSH, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The progress listener is attached after the speak call on every run, even when an
            // exception was caught above.
            tts.setOnUtteranceProgressListener(new SpeechProgressListener(CallBackGroundService.this));

        }
    }

    /**
     * A shake stops the announcement only when shake-to-stop is enabled in settings.
     */
    @Override
    public void onShake() {
        if (settings.isShakeEnabled()) {
            stopSelf();
        }
    }
}
