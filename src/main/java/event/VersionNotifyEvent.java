package event;

/** Posted when a new app version is available. */
public class VersionNotifyEvent {
}
