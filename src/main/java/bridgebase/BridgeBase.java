/*
 * An empty class with only a no-argument constructor; it holds no state.
 */
package bridgebase;

public class BridgeBase {
    public BridgeBase() {
    }
}
