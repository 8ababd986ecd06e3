/*
 * Aliases the token preference object itself, so reads and writes here and through AppConfig share
 * one stored value.
 */
package core;

import app.config.StringPreference;

/**
 * The signed-in user's login token under the name some screens read it by; the same stored value
 * as {@link AppConfig#LoginState}.
 */
public final class LoginState {

    public static final StringPreference INSTANCE = AppConfig.LoginState;

    private LoginState() {
    }
}
