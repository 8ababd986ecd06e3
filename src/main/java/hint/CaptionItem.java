/*
 * Tooltip heading text at 17sp, bold, from a string resource.
 */
package hint;

/** The hint's heading, in bold. */
public class CaptionItem extends TextHint {

    public CaptionItem(int textRes) {
        super(textRes, 17f, true);
    }
}
