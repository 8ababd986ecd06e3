package com.alpha.book.ui.activity;

/**
 * Main screen of the Gold build: the X build's main screen does this job (with isGoldBuild on it
 * shows the bank tab).
 */
public class MainActivityGold extends MainActivityX {
}
