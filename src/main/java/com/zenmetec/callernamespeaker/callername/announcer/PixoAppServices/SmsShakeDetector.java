/*
 * Shake detector for the SMS service that passes a listener unchanged to ShakeDetector.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import app.announcer.ShakeDetector;

public final class SmsShakeDetector extends ShakeDetector {

    public SmsShakeDetector(OnShakeListener listener) {
        super(listener);
    }
}
