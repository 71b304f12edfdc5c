// Stand-in for Forge's ClientPlayerNetworkEvent (Forge is not to be had here).
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
