/*
 * Runs as a foreground service that speaks an SMS announcement with the device text-to-speech
 * engine and then stops. onCreate posts the notification, reads the lead-in and follow-up phrases,
 * creates the engine, and registers a settings observer and a shake listener. When the engine
 * reports success, onInit sets the language from preferences and calls announceSms. announceSms
 * reads the static callerName and smsMessage fields, so they must hold the sender and text by the
 * time initialization finishes. The service stops when an utterance ends or fails, the language is
 * unusable, a shake arrives with the shake setting on, or a start intent carries "Orio" set to
 * true. onDestroy releases the engine, sensor listener and observer.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.announcer.AppSettings;
import app.announcer.ShakeDetector;
import app.announcer.VolumeObserver;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;
import com.zenmetec.callernamespeaker.callername.announcer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SMSBackGroundService extends Service implements android.speech.tts.TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, ShakeDetector.OnShakeListener {
    /**
     * Self reference assigned at the start of onCreate; onUtteranceCompleted and onDestroy stop
     * and unregister through it, so they rely on onCreate having run.
     */
    public SMSBackGroundService service;
    public TextToSpeech tts;
    public String beforeSmsText;
    public String afterSmsText;
    public SharedPreferences sharedPrefs;
    /**
     * Sent as the string "111" in the speak parameters and compared in onUtteranceCompleted; both
     * sides must use the same value.
     */
    public int utteranceId = 111;
    /**
     * Static, so one value is shared by every instance; "Unknown" in any letter case makes the
     * announcement use the localized unknown-number string instead of the name.
     */
    public static String callerName = "";
    public static String smsMessage = "";
    /**
     * Registered on Settings.System in onCreate; onDestroy unregisters it and sets it to null.
     */
    public VolumeObserver smsObserver;
    /**
     * Holds the detector that calls onShake; onDestroy unregisters it from the SensorManager.
     */
    public ShakeDetector mSensorListener;
    public AppSettings settings;

    /**
     * A shake silences speech only when the shake setting is on. A shut-down engine cannot speak
     * again, so the service then stops.
     */
    @Override
    public void onShake() {
        try {
            // If settings is still null, the NullPointerException is caught below and the shake is
            // ignored.
            if (this.settings.isShakeEnabled()) {
                if (this.tts != null) {
                    this.tts.stop();
                    this.tts.shutdown();
                }
                stopSelf();
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceID) {
        // Utterance ids arrive as strings, so the int field is turned into "111" before the
        // comparison.
        if (utteranceID.equals(this.utteranceId + "")) {
            this.service.stopSelf();
        }
        Log.d("SMSBackGroundService", "onUtteranceCompleted: ");
        service.stopSelf();
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                // onDone and onError stop the service. Start is ignored.
                this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    public void onStart(String s) {

                    }

                    @Override
                    public void onError(String s) {
                        stopSelf();
                    }

                    @Override
                    public void onDone(String s) {
                        try {
                            stopSelf();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The language code comes from preference "key1", with "eng" as the default, and
                // becomes a language-only Locale.
                Locale speechLang = new Locale(sharedPrefs.getString("key1", "eng"));
                // Any result other than LANG_AVAILABLE, including a country-level match, opens the
                // system's voice-data install screen for that code.
                if (this.tts.isLanguageAvailable(speechLang) != TextToSpeech.LANG_AVAILABLE) {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ArrayList<String> list = new ArrayList();
                    list.add(sharedPrefs.getString("key1", "eng"));
                    installIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR, list);
                    // Opening the install screen does not wait for the user, so setLanguage below
                    // still decides whether anything is spoken now.
                    startActivity(installIntent);
                }
                int result;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = this.tts.setLanguage(speechLang);
                } else {
                    result = this.tts.setLanguage(speechLang);
                }
                // With missing or unsupported data nothing is spoken, so the service stops.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.i("Language: ", "Language is not Available");
                    stopSelf();
                    return;
                } else
                    announceSms();
                return;

            } else if (status == TextToSpeech.ERROR) {
                Log.i("Not Initialize: ", "Text-To-Speech engine");
                stopSelf();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("SMSBackGroundService", "onCreate: ");
        this.service = this;
        // From API 26, a service started with startForegroundService must call startForeground
        // soon. The channel id is the package name and the notification uses id 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("SMSBackGroundService", "getOreoNotification: ");
            int NOTIFICATION_ID = 4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    final Intent notificationIntent = new Intent(this, MainActivity.class);
                    Context mContext = getApplicationContext();
                    String NOTIFICATION_CHANNEL_ID = mContext.getPackageName();
                    // IMPORTANCE_DEFAULT lets the notification make sound but not pop up; creating
                    // a channel that already exists does not add a second channel.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setLightColor(Color.BLUE);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        notificationChannel.setAllowBubbles(true);
                    }
                    NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    String title = getResources().getString(R.string.app_name);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                    stackBuilder.addNextIntent(notificationIntent);
                    // Tapping the notification opens the main screen.
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(resultPendingIntent);
                    builder.setContentTitle(title);
                    builder.setContentText("Sms service running...");
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    builder.setCategory("event");
                    // If any earlier step throws, the catch only logs it and startForeground is
                    // not reached.
                    startForeground(NOTIFICATION_ID, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // settings and sharedPrefs are set before the TextToSpeech constructor, because onInit
        // reads sharedPrefs and announceSms reads settings.
        settings = new AppSettings(this);
        sharedPrefs = getSharedPreferences("PixoCallerName", Context.MODE_PRIVATE);
        tts = new TextToSpeech(this, this);
        // The default phrases combine into "You have a message from <name> and the message is
        // <text>".
        beforeSmsText = settings.prefs.getString("before_sms_key", "You have a message from");
        afterSmsText = settings.prefs.getString("after_sms_key", "and the message is");
        // The return values are discarded, so these calls have no effect on the SMS phrases.
        settings.getBeforeCallMessage();
        settings.getAfterCallMessage();
        if (smsObserver == null) {
            smsObserver = new VolumeObserver(this, new Handler());
        }
        // With notifyForDescendants set to true, the observer receives changes to any system
        // setting under that URI.
        service.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, smsObserver);
        //On shake disable
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The service passes itself as the listener, so a detected shake calls onShake above.
        mSensorListener = new SmsShakeDetector(this);
        mSensorListener.registerSensor(mSensorManager);
    }

    /**
     * Builds the sentence and queues it with QUEUE_FLUSH under utterance id "111". Hyphens in the
     * name become spaces, so "Home-Office" is spoken as "Home Office". Speech rate and pitch are
     * read from preferences before each speak call, with 1.0 (normal) as the default for both.
     */
    public void announceSms() {
        // Whether to read the message body defaults to off when the preference is unset.
        boolean readContent = settings.prefs.getBoolean("sw_sms_content", false);
        try {
            HashMap<String, String> params = new HashMap<>();
            // This id makes the engine report completion and errors for the utterance, which lets
            // the listeners stop the service.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId+"");
            // The sender-only announcement requires both the SMS setting and a non-null
            // callerName.
            if (settings.isSmsEnabled()) {
                if (callerName != null) {
                    Log.d("SMSBackGroundService", "isItTrue"+callerName);
                    if (callerName.equalsIgnoreCase("Unknown")) {
                        String sayUnknown = getResources().getString(R.string.unknownNumber);
                        tts.setSpeechRate(this.sharedPrefs.getFloat("rate", 1.0f));
                        tts.setPitch(this.sharedPrefs.getFloat("pitch", 1.0f));
                        // Both branches queue the same way with the same params.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tts.speak(beforeSmsText + " " + sayUnknown.replace("-", " "), TextToSpeech.QUEUE_FLUSH, params);

                        } else {
                            tts.speak(beforeSmsText + " " + sayUnknown.replace("-", " "), TextToSpeech.QUEUE_FLUSH, params);
                        }
                    } else {
                        tts.setSpeechRate(this.sharedPrefs.getFloat("rate", 1.0f));
                        tts.setPitch(this.sharedPrefs.getFloat("pitch", 1.0f));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            tts.speak(beforeSmsText + " " + callerName.replace("-", " "), TextToSpeech.QUEUE_FLUSH, params);

                        } else {
                            tts.speak(beforeSmsText + " " + callerName.replace("-", " "), TextToSpeech.QUEUE_FLUSH, params);
                        }

                    }
                }
            }
            //Speak Sms content
            if (readContent) {
                // A null callerName throws here; the catch at the end logs it and the body is not
                // spoken.
                if (callerName.equalsIgnoreCase("Unknown")) {
                    String sayUnknown = getResources().getString(R.string.unknownNumber);
                    tts.setSpeechRate(this.sharedPrefs.getFloat("rate", 1.0f));
                    tts.setPitch(this.sharedPrefs.getFloat("pitch", 1.0f));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(beforeSmsText + " " + sayUnknown.replace("-", " ") + " " + afterSmsText + " " + smsMessage, TextToSpeech.QUEUE_FLUSH, params);

                    } else {
                        tts.speak(beforeSmsText + " " + sayUnknown.replace("-", " ") + " " + afterSmsText + " " + smsMessage, TextToSpeech.QUEUE_FLUSH, params);
                    }
                } else {
                    tts.setSpeechRate(this.sharedPrefs.getFloat("rate", 1.0f));
                    tts.setPitch(this.sharedPrefs.getFloat("pitch", 1.0f));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(beforeSmsText + " " + callerName.replace("-", " ") + " " + afterSmsText + " " + smsMessage, TextToSpeech.QUEUE_FLUSH, params);

                    } else {
                        tts.speak(beforeSmsText + " " + callerName.replace("-", " ") + " " + afterSmsText + " " + smsMessage, TextToSpeech.QUEUE_FLUSH, params);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * An intent with extras and "Orio" set to true is treated as a stop request. An intent with no
     * extras is only logged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("SMSBackGroundService", "onStartCommand: ");
        try {
            if (intent != null && intent.getExtras() != null) {
                boolean stopRequested = intent.getBooleanExtra("Orio", false);
                Log.d("SMSBackGroundService", "onStartCommand: " + stopRequested);
                if (stopRequested) {
                    stopSelf();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * The TTS engine and the shake listener are released before the observer. The observer is
     * nulled after unregistering, so a repeat call skips it.
     */
    @Override
    public void onDestroy() {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mSensorListener);
        try {
            if (smsObserver != null) {
                this.service.getContentResolver().unregisterContentObserver(smsObserver);
                smsObserver = null;
            }
        } catch (IllegalStateException e) {
            Log.d("lolo", "onDestroy: ");
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
