package adapter;

/** The lottery grid of a hall page: the same grid as LotteryAdapter. */
public class BettingAdapter extends LotteryAdapter {
}
