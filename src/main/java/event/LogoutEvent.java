package event;

/** Posted when the user logged out. */
public class LogoutEvent {
}
