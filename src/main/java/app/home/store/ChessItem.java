package app.home.store;

/**
 * Element of HomeIndexEntity's platform list: one game platform as kept in the local cache,
 * persisted only inside the text written by ChessLocalEntityListConvert. Nothing reads its fields
 * yet, so it has none of its own.
 */
public class ChessItem {
}
