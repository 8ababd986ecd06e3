/*
 * The contract between a register screen and its presenter: config loading, SMS codes,
 * registration and teardown.
 */
package presenter;

import app.request.RegisterRequest;

/** What a register screen asks of its presenter; the screens call the same steps by several names. */
public interface RegisterPresenter {

    /** Loads the register form's config; the screens call it by several names, it loads once. */
    void loadInitialData();

    /**
     * Same load as loadInitialData.
     */
    void loadUserConfig();

    /**
     * The one that does the work; the other load methods lead here.
     */
    void loadConfig();

    void loadAreaInfo();

    void attachView();

    /** Sends an SMS code to the phone; token is the captcha's, empty when none ran. */
    void sendSmsCode(String phone, String areaCode, String token);

    /**
     * Same as sendSmsCode, under the other name.
     */
    void requestSmsCode(String phone, String areaCode, String token);

    void register(String ydToken, RegisterRequest request);

    void onDestroy();
}
