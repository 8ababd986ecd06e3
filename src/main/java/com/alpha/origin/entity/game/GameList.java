/*
 * Wraps a list of PlatformInfo in a JsonParcelable with its own CREATOR; the setter stores the
 * list by reference, and it stays null until set.
 */
package com.alpha.origin.entity.game;

import com.alpha.origin.entity.JsonParcelable;
import com.alpha.origin.entity.chess.PlatformInfo;
import java.util.List;

public class GameList extends JsonParcelable {
    private List<PlatformInfo> list;

    public static final Creator<GameList> CREATOR = creator(GameList.class);

    public List<PlatformInfo> getList() {
        return list;
    }

    public void setList(List<PlatformInfo> list) {
        this.list = list;
    }
}
