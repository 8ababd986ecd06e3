package com.alpha.book.ui.activity;

/** Main screen of the VGolden and "other" builds: the X build's main screen does this job. */
public class MainActivityVGolden extends MainActivityX {
}
