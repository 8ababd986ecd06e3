/*
 * Requires one teardown method, called as its screen is destroyed.
 */
package core;

/** Contract of a screen-side data source that is torn down with its screen. */
public interface BaseView {

    void onDestroy();
}
