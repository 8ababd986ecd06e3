/*
 * Wraps a list of RankItem rows behind a getter. No sorting happens here, and rows keep the order
 * they arrive in.
 */
package com.alpha.origin.entity.homepage;

import com.alpha.origin.entity.chat.RankItem;

import java.util.List;

/** The prize ranking: its rows, highest prize first. */
public class PrizeRanking {
    private List<RankItem> list;

    public List<RankItem> getList() {
        return list;
    }
}
