/*
 * Declares only a CREATOR for this class and no fields of its own.
 */
package com.alpha.origin.entity.game;

import com.alpha.origin.entity.JsonParcelable;

/** One entry of the "max" list a game list page is opened with. */
public class MaxItem extends JsonParcelable {
    public static final Creator<MaxItem> CREATOR = creator(MaxItem.class);
}
