/*
 * Forwards the confirmation straight to the view, with no server call and no stored state.
 */
package presenter;

import android.content.Context;

/** The first-use guide: confirming it (its last page's button) closes it. */
public class GuidePresenter {

    private final GuideView view;

    public GuidePresenter(Context context, GuideView view) {
        this.view = view;
    }

    public void confirmGuide() {
        view.onGuideConfirmed();
    }
}
