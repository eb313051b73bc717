/*
 * Deprecated subclass of BridgeCore that declares no members of its own.
 */
package app.legacy;

import bridgecore.BridgeCore;

@Deprecated
public final class LegacyBridgeTwo extends BridgeCore {

}
