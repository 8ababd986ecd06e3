package bet;

public class BettingInfo {
}
