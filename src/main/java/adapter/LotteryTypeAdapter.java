package adapter;

/** The type tabs of the home page's lottery hall: the same tabs as ExpandableTypeAdapter. */
public class LotteryTypeAdapter extends ExpandableTypeAdapter {
}
