package com.alpha.origin.entity.game;

/**
 * One entry of a game list as GameListView.onListLoaded receives it; its readers use no field of
 * it yet.
 */
public class GameItem {
}
