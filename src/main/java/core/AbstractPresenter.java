/*
 * Joins the lifecycle contract to the presenter base. Its buildUrl goes through buildApiUrl, which
 * trims surrounding spaces and slashes.
 */
package core;

import android.content.Context;

/** A presenter that follows its screen's lifecycle (see {@link BasePresenter2}). */
public abstract class AbstractPresenter extends BasePresenter2 implements BasePresenter {

    /** The base path segment for an api setting; see {@link BasePresenter2#buildApiUrl}. */
    protected String buildUrl(Context context, String api) {
        return buildApiUrl(context, api);
    }
}
