/*
 * Presenter contract for loading one page of help articles of a given type.
 */
package helpcenter;

import core.BasePresenter;

public interface HelpPresenter extends BasePresenter {

    void loadHelpList(String type, int current, int size, boolean append);
}
