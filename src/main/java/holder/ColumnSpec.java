/*
 * Thin subclass passing the column count straight to DialogPlus's GridHolder; it adds no
 * behaviour.
 */
package holder;

import com.orhanobut.dialogplus.GridHolder;

/** The content of a bottom dialog as a grid of columnCount columns over the dialog's adapter. */
public class ColumnSpec extends GridHolder {

    public ColumnSpec(int columnCount) {
        super(columnCount);
    }
}
