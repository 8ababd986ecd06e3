/*
 * Requests one page of agent list data by page number and size.
 */
package agent.report;

import core.BasePresenter;

public interface AgentListLoader extends BasePresenter {
    void loadList(int page, int size, boolean swipeRefresh);
}
