package app.chess.transfer;

import core.BasePresenter;

/** Loads the credit transfer history page by page. */
public interface CreditRecordPresenter extends BasePresenter {

    /** page counts from 1; isBack asks to append the page to the rows shown. */
    void loadPage(int page, int size, boolean isBack);
}
