package event;

/** Posted after the user chose another currency; the screens reload. */
public class CurrencyChangedEvent {
}
