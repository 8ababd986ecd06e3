package com.alpha.common.ui.activity.agentCenter.agentReportDF;

import com.alpha.common.ui.activity.agentCenter.report.AgentReportActivity;

/** The team report as the hub's DAFA menu opens it: the same screen as AgentReportActivity. */
public class AgentReportActivityDF extends AgentReportActivity {
}
