/*
 * Receives one loaded page: the total count, the items, and the refresh flag.
 */
package agent.report;

import com.alpha.origin.entity.agent.AgentBonus;

import java.util.List;

public interface AgentListCallback {
    void onListLoaded(int total, List<AgentBonus> data, boolean swipeRefresh);
}
