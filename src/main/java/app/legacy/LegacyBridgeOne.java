/*
 * Deprecated subclass of BridgeBase with only an empty constructor.
 */
package app.legacy;

import bridgebase.BridgeBase;

@Deprecated
public final class LegacyBridgeOne extends BridgeBase {
    public LegacyBridgeOne() {
    }
}
