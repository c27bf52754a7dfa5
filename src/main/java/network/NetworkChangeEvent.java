package network;

/**
 * EventBus event: the device's network came or went.
 */
public class NetworkChangeEvent {
    public final boolean available;
    public final int networkType;

    public NetworkChangeEvent(boolean available, int networkType) {
        this.available = available;
        this.networkType = networkType;
    }
}
