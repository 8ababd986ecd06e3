/*
 * Holds string checks and preference flags for the PIN rule and the login-password rules. Each
 * flag is read from the default SharedPreferences and is false when its key is absent; callers use
 * the flags to pick a validator. Every validator returns null on a pass, or else the message of
 * the first failed check. The checks run in a fixed order, so a too-short password reports its
 * length before anything else. Several public methods only forward to another under a second name,
 * so each rule lives in one place.
 */
package app.dialog;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The optional password rule of the fund password screens. The rule is on when the build's
 * default preferences say so ("password_rule_enabled"); a PIN that breaks it gets the message to
 * show, a PIN that keeps it gets null.
 */
public final class PasswordRules {

    /**
     * Holds only static methods and is never instantiated.
     */
    private PasswordRules() {
    }

    public static boolean isRuleEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("password_rule_enabled", false);
    }

    public static boolean isEnabled(Context context) {
        return isRuleEnabled(context);
    }

    /** Null when the PIN keeps the rule: not one digit repeated throughout, not one straight run. */
    public static String getRuleMessage(String pin) {
        // A null, empty or one-character PIN has no step to compare and passes, so "7" gives null.
        if (pin == null || pin.length() < 2) {
            return null;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        // Each adjacent pair's character difference must be 0 for same, +1 for up or -1 for down
        // across the whole PIN, and one break clears a flag for good. "1234" has steps 1,1,1 and
        // is a run. "1231" ends with -3, so it gives null.
        for (int i = 1; i < pin.length(); i++) {
            int step = pin.charAt(i) - pin.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        if (same) {
            return "密码不能为相同的数字";
        }
        if (up || down) {
            return "密码不能为连续的数字";
        }
        return null;
    }

    // ---- the login password of the register forms ----
    // The build's default preferences pick the rule: "password_strict_mode" (8 to 16 characters
    // with digits and letters, not holding the account) or "password_simple_mode" (6 or more,
    // not the account itself, not one character repeated); neither leaves the form's own checks.

    public static boolean isStrictMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("password_strict_mode", false);
    }

    public static boolean isSimpleMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("password_simple_mode", false);
    }

    public static int getMinLength(Context context) {
        // Only strict mode raises the minimum to 8; simple, standard or no mode gives 6.
        return isStrictMode(context) ? 8 : 6;
    }

    public static boolean hasDigitAndLetter(String password) {
        // Each class may appear anywhere in the string, but only ASCII letters and digits count,
        // so "ü12345" has no letter.
        return password != null && password.matches(".*[0-9].*") && password.matches(".*[A-Za-z].*");
    }

    /** Null when the password keeps the strict rule, else the message to show. */
    public static String validateStrict(Context context, String userCode, String password) {
        // The length must be between 8 and 16 inclusive, so a 17-character password fails here
        // before any other check.
        if (password == null || password.length() < 8 || password.length() > 16) {
            return "密码长度需为8-16位";
        }
        if (!hasDigitAndLetter(password)) {
            return "密码必须包含数字和字母";
        }
        // A null or empty account skips this check. The containment is case-sensitive, so account
        // "Tom" lets "tom123ab" pass.
        if (userCode != null && !userCode.isEmpty() && password.contains(userCode)) {
            return "密码不能包含账号";
        }
        return null;
    }

    /** Null when the password keeps the simple rule, else the message to show. */
    public static String validateSimple(String userCode, String password) {
        if (password == null || password.length() < 6) {
            return "密码长度不能少于6位";
        }
        // equals against a null account is false, so the check is skipped.
        if (password.equals(userCode)) {
            return "密码不能与账号相同";
        }
        // The whole string must be one character followed by copies of itself: "aaaaaa" fails and
        // "aaaaab" passes.
        if (password.matches("(.)\\1*")) {
            return "密码不能为相同的字符";
        }
        return null;
    }

    /** The Gold register form's names for the strict rule, checked where isEnabled says so. */
    public static String validate(Context context, String userCode, String password) {
        return validateStrict(context, userCode, password);
    }

    public static boolean containsLetterAndDigit(String password) {
        return hasDigitAndLetter(password);
    }

    // ---- the add-user form's names: the same rules, and a standard mode between the two ----

    public static boolean isStandardMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("password_standard_mode", false);
    }

    public static String checkStrict(Context context, String userCode, String password) {
        return validateStrict(context, userCode, password);
    }

    /** Null when the password keeps the standard rule (6 to 16 characters with digits and letters, not the account), else the message. */
    public static String checkStandard(String userCode, String password) {
        // Differs from the strict rule by a minimum of 6 and by testing equality rather than
        // containment, so "tom1234" passes for the account "tom".
        if (password == null || password.length() < 6 || password.length() > 16) {
            return "密码长度需为6-16位";
        }
        if (!hasDigitAndLetter(password)) {
            return "密码必须包含数字和字母";
        }
        if (password.equals(userCode)) {
            return "密码不能与账号相同";
        }
        return null;
    }

    public static String checkSimple(String userCode, String password) {
        return validateSimple(userCode, password);
    }
}
