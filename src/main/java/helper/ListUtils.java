/*
 * Wraps each text in a trend cell whose two colour values are 0, keeping the list's order; a null
 * list gives a new empty list.
 */
package helper;

import com.alpha.origin.entity.trend.TrendItem;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public final class ListUtils {

    private ListUtils() {
    }

    /** The texts as trend cells with no colours of their own; empty for null. */
    public static ArrayList<TrendItem> toArrayList(List<String> texts) {
        ArrayList<TrendItem> items = new ArrayList<>();
        if (texts != null) {
            for (String text : texts) {
                items.add(new TrendItem(text, 0, 0));
            }
        }
        return items;
    }
}
