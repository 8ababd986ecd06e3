/*
 * Every lifecycle step has an empty default, so an implementing presenter overrides just the steps
 * it needs. onCreate also receives the saved-state Bundle.
 */
package core;

/**
 * Contract shared by the presenters and views of the screens. A presenter follows its screen's
 * lifecycle from onStart to onDestroy; each step does nothing unless the presenter overrides it.
 */
public interface BasePresenter {

    default void onCreate(android.os.Bundle savedInstanceState) {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
