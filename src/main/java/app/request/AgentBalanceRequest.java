package app.request;

public class AgentBalanceRequest {
}
