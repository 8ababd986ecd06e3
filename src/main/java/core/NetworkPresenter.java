/*
 * Overrides buildUrl to go through buildApiUrl; both end in the same slash-and-space trimming.
 */
package core;

import android.content.Context;

/**
 * Presenter base under the name the gift screens' presenters use: a BasePresenter2 whose base
 * path helper is called buildUrl.
 */
public class NetworkPresenter extends BasePresenter2 {

    protected String buildUrl(Context context, String api) {
        return buildApiUrl(context, api);
    }
}
