package event;

/** Posted when the chat connection succeeded. */
public class RongConnSuccessEvent {
}
