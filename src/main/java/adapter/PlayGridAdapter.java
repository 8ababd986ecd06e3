package adapter;

import app.adapter.PlayOptionAdapter;

/**
 * The play groups as cells of a grid (the three-column layout of the lotteries that take it): each
 * cell shows the group's name, the selected cell is marked and a tap reports its position, as in
 * the group strip's PlayOptionAdapter.
 */
public class PlayGridAdapter extends PlayOptionAdapter {
}
