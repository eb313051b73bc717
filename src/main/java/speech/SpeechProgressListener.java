/*
 * Chains repeated announcements for CallBackGroundService, reading its counter, limit, delay,
 * handler and runnable each time an utterance finishes.
 */
package speech;

import android.speech.tts.UtteranceProgressListener;

import com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices.CallBackGroundService;

/**
 * Applies the call service's repeat and delay settings: after each announcement the next one is
 * posted delayMillis seconds later until repeatTime announcements were spoken, then the service
 * stops.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final CallBackGroundService owner;

    public SpeechProgressListener(CallBackGroundService owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        // speakCount was raised before each announcement, so it is one past the number spoken.
        if (owner.speakCount <= owner.repeatTime) {
            // The delay is in seconds. With repeatTime 3 and delayMillis 2, onDone after the first
            // announcement sees speakCount 2 and reposts in 2000 ms; after the third announcement
            // it sees 4 and stops.
            owner.handler.postDelayed(owner.speakRunnable, owner.delayMillis * 1000L);
        } else {
            owner.stopSelf();
        }
    }

    @Override
    public void onError(String utteranceId) {
    }
}
