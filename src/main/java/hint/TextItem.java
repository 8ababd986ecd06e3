/*
 * Tooltip body text at 15sp, regular weight, from a string resource.
 */
package hint;

/** The hint's text. */
public class TextItem extends TextHint {

    public TextItem(int textRes) {
        super(textRes, 15f, false);
    }
}
