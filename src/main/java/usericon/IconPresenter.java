/*
 * Extends BasePresenter with two calls. saveIcon takes the url of the avatar the user chose.
 */
package usericon;

import core.BasePresenter;

/** Loads the avatars to pick from and saves the chosen one. */
public interface IconPresenter extends BasePresenter {

    void loadData();

    void saveIcon(String url);
}
