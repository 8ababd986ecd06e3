package bet;

public class BettingInfoPage {
}
