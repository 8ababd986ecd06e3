/*
 * One callback: the presenter hands over the loaded rule items, never null, once per successful
 * load.
 */
package gamerule;

import com.alpha.origin.entity.homepage.GameRuleItem;

import java.util.List;

/** The game rules screen: one tab of HTML rules per lottery type. */
public interface GameRuleView {
    void showRules(List<GameRuleItem> items);
}
