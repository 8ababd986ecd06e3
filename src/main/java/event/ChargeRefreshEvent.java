package event;

/** Posted when the recharge channels were reloaded. */
public class ChargeRefreshEvent {
}
