package com.alpha.book.ui.activity.login;

/**
 * The login screen the app starts when no skin build setting names another
 * (utils.ActivityNavigator): the fullest of the login variants, the white-blue one.
 */
public class LoginActivity extends LoginActivityVWhiteBlue {
}
