/*
 * Wraps a list of GameInfo in a JsonParcelable with its own CREATOR; the list is stored by
 * reference and stays null until set.
 */
package com.alpha.origin.entity.game;

import com.alpha.origin.entity.JsonParcelable;
import java.util.List;

public class GameListResult extends JsonParcelable {
    private List<GameInfo> list;

    public static final Creator<GameListResult> CREATOR = creator(GameListResult.class);

    public List<GameInfo> getList() {
        return list;
    }

    public void setList(List<GameInfo> list) {
        this.list = list;
    }
}
