/*
 * Thin subclass of DialogPlus's ViewHolder that hands the given content view to it and adds no
 * behaviour.
 */
package holder;

import android.view.View;

import com.orhanobut.dialogplus.ViewHolder;

/** The content of a bottom dialog or sliding panel: one view, or a layout inflated when shown. */
public class DialogLayoutParams extends ViewHolder {

    public DialogLayoutParams(View contentView) {
        super(contentView);
    }
}
