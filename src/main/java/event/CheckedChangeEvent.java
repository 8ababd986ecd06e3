package event;

/** Posted when a switch of the main screen was checked or unchecked. */
public class CheckedChangeEvent {
}
