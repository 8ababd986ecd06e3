/*
 * Two entry points take the same nine strings in different orders. launchGame only reorders them
 * and delegates, so the title always comes from launch's sixth parameter.
 */
package app.captcha;

import android.app.Activity;
import android.content.Intent;

import com.alpha.common.ui.activity.CommonWebViewActivity;

/**
 * Opens a launched game in the web view screen. Callers pass the terminal first, then the game's
 * address (or its HTML), then five details of which the fifth is the name shown as the title.
 */
public class GameLauncher {

    private GameLauncher() {
    }

    public static void launch(Activity activity, String terminal, String url, String detail1, String detail2,
                              String name, String detail4, String detail5, String detail6) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        // The web view screen is given the address under "url" and the title under "title".
        intent.putExtra("url", url);
        intent.putExtra("title", name);
        activity.startActivity(intent);
    }

    /**
     * The home game grid's order: the game's name comes right after its address, then its type,
     * the platform code, the return address, the plug-in script and the game id.
     */
    public static void launchGame(Activity activity, String terminal, String url, String name, String type,
                                  String platformCode, String returnUrl, String pluginJs, String gameId) {
        // For example, launchGame(a, t, u, "Dice", type, ...) passes "Dice" into launch's name
        // slot, so the page is titled Dice.
        launch(activity, terminal, url, type, platformCode, name, returnUrl, pluginJs, gameId);
    }
}
