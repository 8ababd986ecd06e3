/*
 * Subclass of AppConfig that adds two string preferences, so callers reach both AppConfig's
 * inherited members and these two through one class name.
 */
package prefs;

import app.config.StringPreference;
import core.AppConfig;

/**
 * The app's settings under the name the agent hub reads them by: the same stored values as
 * AppConfig, with the account's name and platform under upper-case names on AppConfig's keys.
 */
public class AppPrefs extends AppConfig {

    public static final StringPreference USER_NAME = new StringPreference("user_code");
    public static final StringPreference PLATFORM = new StringPreference("platform");
}
