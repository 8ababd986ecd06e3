/*
 * Callback through which loaded game pages, with their total, reach the view.
 */
package homepage;

import com.alpha.origin.entity.homepage.HomeGame;

import java.util.List;

public interface HomeListCallback {

    void onGamesLoaded(int total, List<HomeGame> list, boolean append);
}
