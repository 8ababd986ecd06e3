package event;

/** Posted after a withdrawal changed the balance. */
public class WithdrawEvent {
}
