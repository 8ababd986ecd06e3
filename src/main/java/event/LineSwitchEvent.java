package event;

/** Posted when the server line was switched. */
public class LineSwitchEvent {
}
