/*
 * Implemented by the guide; GuidePresenter.confirmGuide calls it.
 */
package presenter;

/** The first-use guide. */
public interface GuideView {

    void onGuideConfirmed();
}
