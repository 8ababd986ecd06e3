/*
 * Mirrors the screen's lifecycle callbacks one for one, so the screen forwards each of its own to
 * the matching method.
 */
package gamerule;

import android.os.Bundle;

/** Follows the rules screen's lifecycle; the rule list is loaded when the screen is created. */
public interface GameRulePresenter {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
