package event;

/** Posted when a server line switch needs the main screen to restart. */
public class LineSwitchRestartEvent {
}
