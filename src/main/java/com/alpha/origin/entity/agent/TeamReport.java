package com.alpha.origin.entity.agent;

/** One line of the team report: a figure's name and its value, from agent/queryTeamReport. */
public class TeamReport extends AgentName {
}
