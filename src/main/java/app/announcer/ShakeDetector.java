/*
 * Detects a shake from accelerometer samples. Each sample is marked as shaking when its
 * acceleration magnitude is above 13, then appended to a linked window of samples, and old samples
 * are trimmed from the front. When the window spans at least 0.25 s and enough of its samples are
 * shaking, the window is emptied and onShake fires. Removed nodes go onto the EventPool free list
 * and are reused, so a steady stream of samples allocates no new nodes.
 */
package app.announcer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class ShakeDetector implements SensorEventListener {
    public static final class ShakeEvent {
        public long timestamp;
        public boolean shaking;
        public ShakeEvent next;
    }

    public interface OnShakeListener {
        void onShake();
    }

    public final OnShakeListener callback;
    public Sensor sensor;
    public final ShakeWindow window = new ShakeWindow();

    public final boolean registerSensor(SensorManager sensorManager) {
        // Calling this again registers nothing new. If the device has no accelerometer it returns
        // false, and a later call tries again.
        if (sensor != null) return true;
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensor = defaultSensor;
        if (defaultSensor != null) {
            sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_GAME);
        }
        return sensor != null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = values[0], y = values[1], z = values[2];
        // Squared values are compared to avoid a square root, with 13² = 169. For example, (10, 8,
        // 3) gives 173 and counts as shaking, while gravity alone (about 9.8², or 96) does not.
        boolean isShake = (x * x + y * y + z * z) > (13.0f * 13.0f);

        // Drop samples older than 0.5 s while at least four are kept
        long timestamp = event.timestamp;
        ShakeWindow w = window;
        long windowStart = timestamp - 500_000_000L;
        // Timestamps are in nanoseconds. Trimming stops at the first sample within the last 0.5 s,
        // and it never drops the window below three samples before the new one is added.
        while (w.size >= 4) {
            ShakeEvent head = w.head;
            if (head == null || windowStart - head.timestamp <= 0) break;
            if (head.shaking) w.shakeCount--;
            w.size--;
            w.head = head.next;
            if (w.head == null) w.tail = null;
            EventPool pool = w.pool;
            head.next = pool.freeList;
            pool.freeList = head;
        }
        // Inline node add
        EventPool pool = w.pool;
        ShakeEvent node = pool.freeList;
        if (node == null) {
            node = new ShakeEvent();
        } else {
            pool.freeList = node.next;
        }
        node.timestamp = timestamp;
        node.shaking = isShake;
        node.next = null;
        ShakeEvent tail = w.tail;
        if (tail != null) tail.next = node;
        w.tail = node;
        if (w.head == null) w.head = node;
        w.size++;
        if (isShake) w.shakeCount++;

        // Shake when the samples span at least 0.25 s and three quarters of them are shaking
        boolean shookBuffer = false;
        tail = w.tail;
        ShakeEvent head = w.head;
        if (tail != null && head != null &&
            (tail.timestamp - head.timestamp) >= 250_000_000L) {
            // This is size/2 + size/4 rounded down per term. Size 10 gives 5 + 2 = 7, size 4 gives
            // 3 and size 3 gives 1.
            int threshold = (w.size >> 1) + (w.size >> 2);
            if (w.shakeCount >= threshold) shookBuffer = true;
        }

        if (shookBuffer) {
            // clear inline
            while (w.head != null) {
                ShakeEvent h = w.head;
                w.head = h.next;
                EventPool p = w.pool;
                h.next = p.freeList;
                p.freeList = h;
            }
            w.tail = null;
            w.size = 0;
            w.shakeCount = 0;
            callback.onShake();
        }
    }

    public static final class EventPool {
        public ShakeEvent freeList;
    }

    public static final class ShakeWindow {
        public final EventPool pool = new EventPool();
        public ShakeEvent head, tail;
        /**
         * shakeCount is the number of nodes in the current window whose shaking flag is true.
         */
        public int size, shakeCount;
    }

    public ShakeDetector(OnShakeListener callback) { this.callback = callback; }
}
