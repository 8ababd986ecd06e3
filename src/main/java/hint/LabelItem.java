/*
 * Tooltip label text at 14sp, regular weight, from a string resource.
 */
package hint;

/** A short hint label. */
public class LabelItem extends TextHint {

    public LabelItem(int textRes) {
        super(textRes, 14f, false);
    }
}
