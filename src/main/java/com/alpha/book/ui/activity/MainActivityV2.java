package com.alpha.book.ui.activity;

/** Default main screen when no build setting matches: the X build's main screen does this job. */
public class MainActivityV2 extends MainActivityX {
}
