/*
 * Presenter contract for loading one page of games with a caller-supplied request.
 */
package homepage;

import app.request.PageRequest;

import core.BasePresenter;

public interface HomePresenter extends BasePresenter {

    void loadGames(int current, int size, boolean append, PageRequest pageRequest);
}
