/*
 * Wraps a private preferences file with string getters and setters. Missing values read as an
 * empty string. Several public names are aliases: getSavedAccount, getUserCode, saveAccount and
 * saveUserCode all use the same account key, so saving a user code replaces the account. The
 * cipher key accessors are package-private, which limits them to this package.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account and password a login screen remembers ("remember me"), kept in their own preferences
 * file in the encrypted form CredentialCipher gives them, with that cipher's key.
 */
public class CredentialStore {

    private static final String FILE_NAME = "credentials";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CIPHER = "cipher_key";

    private final SharedPreferences prefs;

    public CredentialStore(Context context) {
        // Opens the file through whatever context is passed in. All instances share the one file
        // by name.
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getAccount() {
        return prefs.getString(KEY_ACCOUNT, "");
    }

    public void setAccount(String account) {
        // apply writes in memory at once and to disk in the background. A read that follows sees
        // the new value.
        prefs.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * Alias of getAccount.
     */
    public String getSavedAccount() {
        return getAccount();
    }

    public void saveAccount(String account) {
        setAccount(account);
    }

    /**
     * Reads the account key, so it returns whatever was last saved as account or user code.
     */
    public String getUserCode() {
        return getAccount();
    }

    public void saveUserCode(String userCode) {
        setAccount(userCode);
    }

    public String getSavedPassword() {
        return getPassword();
    }

    public void savePassword(String password) {
        setPassword(password);
    }

    String getCipherKey() {
        // Defaults to null rather than empty, so CredentialCipher can tell that no key has been
        // saved.
        return prefs.getString(KEY_CIPHER, null);
    }

    void setCipherKey(String key) {
        prefs.edit().putString(KEY_CIPHER, key).apply();
    }
}
