package event;

/** Posted when a gift arrived for the user. */
public class GiftNotifyEvent {
}
