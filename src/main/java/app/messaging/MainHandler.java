/*
 * Creates, on construction, a Handler on the main looper whose callback accepts only messages with
 * what 0 and reports every other code as unhandled, so the default dispatch runs for those. The
 * check runs while holding the shared lock object, so it is serialized with any other code that
 * synchronizes on that same monitor.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

public final class MainHandler {
    public static MainHandler instance;

    /**
     * Monitor the handler callback synchronizes on; any code that locks it keeps the callback
     * waiting until it releases.
     */
    public final Object lock = new Object();

    public static final class PendingMessage {
    }

    public MainHandler() {

        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            /**
             * @return false if the message is not handled, true otherwise; a null payload throws
             */
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what != 0) {
                    return false;
                }
                // The cast happens before the lock is taken, so a payload of another type fails
                // with ClassCastException outside the synchronized block.
                PendingMessage pendingMessage = (PendingMessage) message.obj;
                synchronized (MainHandler.this.lock) {
                    if (pendingMessage == null) {
                        Objects.requireNonNull(pendingMessage);
                        throw null;
                    }
                    return true;
                }
            }
        });
    }
}
