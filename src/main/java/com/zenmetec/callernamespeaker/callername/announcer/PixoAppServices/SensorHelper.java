/*
 * Shake detector bound to a listener; CallBackGroundService passes itself to get shake callbacks.
 */
package com.zenmetec.callernamespeaker.callername.announcer.PixoAppServices;

import app.announcer.ShakeDetector;

public final class SensorHelper extends ShakeDetector {
    public SensorHelper(ShakeDetector.OnShakeListener listener) {
        super(listener);
    }
}
