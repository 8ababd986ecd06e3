/*
 * Holds one page of team rows as a total count and a list of AgentTeam entries, both set by the
 * caller with no check that they agree.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

/** One page of the next level's team rows: one AgentTeam per direct subordinate. */
public class TeamSubuserPage {

    private int total;
    private List<AgentTeam> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AgentTeam> getList() {
        return list;
    }

    public void setList(List<AgentTeam> list) {
        this.list = list;
    }
}
