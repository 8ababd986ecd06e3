package event;

/** Posted after a bank card was added. */
public class AddBankEvent {
}
