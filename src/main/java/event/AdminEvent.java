package event;

/** Posted when the user became an administrator of the chat room. */
public class AdminEvent {
}
