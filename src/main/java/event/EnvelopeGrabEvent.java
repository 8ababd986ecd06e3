/*
 * Mutable pair of strings posted as one event; both start null and are filled through setters,
 * with the amount kept as text rather than a number.
 */
package event;

/** Posted when a red envelope was grabbed, with its id and the amount. */
public class EnvelopeGrabEvent {

    private String envelopeId;

    private String amount;

    public String getEnvelopeId() {
        return envelopeId;
    }

    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
