/*
 * A BottomDialog subtype with its own factory. The private constructor means panels are made only
 * through newPanel, whose builder's create returns a SlidingPanel.
 */
package popup;

import android.content.Context;

/**
 * A panel that slides down from under the header, with its own header layout and a fixed content
 * height; built like a BottomDialog.
 */
public class SlidingPanel extends BottomDialog {

    private SlidingPanel() {
    }

    public static Builder<SlidingPanel> newPanel(Context context) {
        return new Builder<>(context, new SlidingPanel());
    }
}
