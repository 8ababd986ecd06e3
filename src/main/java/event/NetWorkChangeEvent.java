package event;

/** Posted when the network connection changed. */
public class NetWorkChangeEvent {
}
