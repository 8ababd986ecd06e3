/*
 * Every method forwards one call to app.adapter.MenuAdapter under another name and keeps no state,
 * so all behaviour, including how null and empty data are handled, is the parent's.
 */
package adapter;

import java.util.Collection;
import java.util.List;

import com.alpha.origin.entity.personal.PersonalMenuItem;

import listener.ItemClickListener;

/**
 * The personal centre's menu grid (app.adapter.MenuAdapter) under the names the personal centre
 * pages call: the bonus group shown on menu id 5 is that adapter's share subtitle (name as filter
 * text, rebate as percent).
 */
public class MenuAdapter extends app.adapter.MenuAdapter {

    public void setOnItemClickListener(ItemClickListener listener) {
        setClickListener(listener);
    }

    public void setItems(Collection<? extends PersonalMenuItem> items) {
        setData(items);
    }

    public List<PersonalMenuItem> getData() {
        return getItems();
    }

    /**
     * Empties the menu by passing null to the parent's setData rather than an empty list.
     */
    public void clear() {
        setData(null);
    }

    public void setBonusGroupVisible(boolean visible) {
        setShareEnabled(visible);
    }

    public void setRebateValue(float rebate) {
        setPercent(rebate);
    }

    public void setBonusGroupName(String name) {
        setFilterText(name);
    }
}
