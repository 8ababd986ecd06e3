/*
 * Declares the callbacks a presenter uses to drive the add-user form: filling and moving the
 * rebate picker, showing the chosen level and ratio, setting the range between two AgentInfo
 * bounds, and reporting the added account.
 */
package com.alpha.common.ui.activity.agentCenter.manage;

import com.alpha.origin.entity.agent.AgentInfo;

import java.util.List;

/** The add-user form as its presenter drives it: the rebate choices, the rebate range and the result. */
public interface DiscountPresenter {

    /** Appends the picker's rebate choices, one per step of the seek bar. */
    void addOptions(List<String> options);

    void setAgentPickerIndex(int index);

    /** The account was added. */
    void finishWithResult();

    /** The chosen bonus group and its rebate ratio (0.05 is 5%). */
    void updateProgressText(int progress, double ratio);

    /** The lowest and the agent's own bonus group, and the distance between them. */
    void updateAgentInfo(AgentInfo info, AgentInfo info2, int totalProgress);
}
