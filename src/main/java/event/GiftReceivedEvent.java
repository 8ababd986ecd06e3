package event;

/** Posted after the user received a gift. */
public class GiftReceivedEvent {
}
