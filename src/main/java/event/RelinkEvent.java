package event;

/** Posted when the connection to the server came back. */
public class RelinkEvent {
}
