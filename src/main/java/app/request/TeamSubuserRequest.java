package app.request;

public class TeamSubuserRequest {
}
