/*
 * An empty class that has a no-argument constructor and no fields.
 */
package bridgecore;

public class BridgeCore {
    public BridgeCore() {
    }
}
