/*
 * Holds one row of a team report as strings, plus an expand flag and a list of detail items, with
 * plain getters and setters and no logic of its own.
 */
package com.alpha.origin.entity.agent;

import java.util.List;

/** One team row of the next level's report: level, account, win, stakes, prizes, deposits, the level icon, and the detail lines shown while the row is expanded. */
public class AgentTeam {

    /**
     * The level is kept as text, and levelName is a separate field, so the two can differ.
     */
    private String agentLevel;
    private String userCode;
    /**
     * Amounts are strings, so they are shown as given and need parsing for any arithmetic.
     */
    private String win;
    private String bettingSum;
    private String prizeSum;
    private String rechargeTotal;
    private String levelName;
    /**
     * Starts false, so a new row stays collapsed until setExpand(true).
     */
    private boolean expand;
    private List<AgentDetailItem> userTeamListRsps;

    public String getAgentLevel() {
        return agentLevel;
    }

    public void setAgentLevel(String agentLevel) {
        this.agentLevel = agentLevel;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getBettingSum() {
        return bettingSum;
    }

    public void setBettingSum(String bettingSum) {
        this.bettingSum = bettingSum;
    }

    public String getPrizeSum() {
        return prizeSum;
    }

    public void setPrizeSum(String prizeSum) {
        this.prizeSum = prizeSum;
    }

    public String getRechargeTotal() {
        return rechargeTotal;
    }

    public void setRechargeTotal(String rechargeTotal) {
        this.rechargeTotal = rechargeTotal;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Returns the stored list, not a copy; it stays null until setUserTeamListRsps runs, so
     * callers must handle null before iterating.
     */
    public List<AgentDetailItem> getUserTeamListRsps() {
        return userTeamListRsps;
    }

    public void setUserTeamListRsps(List<AgentDetailItem> userTeamListRsps) {
        this.userTeamListRsps = userTeamListRsps;
    }
}
