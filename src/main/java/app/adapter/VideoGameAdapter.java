package app.adapter;

/**
 * The games of a video platform, shown two to a row on a white list; rows are the same as GameAdapter's.
 */
public class VideoGameAdapter extends GameAdapter {
}
