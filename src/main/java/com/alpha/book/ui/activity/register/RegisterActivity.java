package com.alpha.book.ui.activity.register;

/**
 * The register screen the app starts when no skin build setting names another
 * (utils.ActivityNavigator): the fullest of the register variants, the white-blue one.
 */
public class RegisterActivity extends RegisterActivityVWhiteBlue {
}
