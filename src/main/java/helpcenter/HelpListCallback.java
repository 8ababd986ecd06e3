/*
 * Callback through which loaded help-article pages, with their total, reach the view.
 */
package helpcenter;

import com.alpha.origin.entity.helpCenter.HelpEssay;

import java.util.List;

public interface HelpListCallback {

    void onHelpListLoaded(int total, List<HelpEssay> list, boolean append);
}
