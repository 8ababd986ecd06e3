package event;

/** Posted when the server setting for the share tab changed. */
public class ShareTabChangedEvent {
}
