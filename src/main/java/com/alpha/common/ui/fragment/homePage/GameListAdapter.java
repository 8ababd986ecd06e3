package com.alpha.common.ui.fragment.homePage;

import app.adapter.CategoryAdapter;

/**
 * The platform tab row of the home game page, under the name that page uses: the same tabs as the
 * game category screens.
 */
public class GameListAdapter extends CategoryAdapter {
}
