package com.alpha.origin.entity.betting;

import com.alpha.origin.entity.JsonParcelable;
import java.util.List;

public class BetPlay extends JsonParcelable {
    private String playName;
    private List<BetPlay> lotteryPlayList;
    private String lotteryPlayId;

    public static final Creator<BetPlay> CREATOR = creator(BetPlay.class);

    public String getPlayName() {
        return playName;
    }

    public List<BetPlay> getLotteryPlayList() {
        return lotteryPlayList;
    }

    public String getLotteryPlayId() {
        return lotteryPlayId;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setLotteryPlayList(List<BetPlay> lotteryPlayList) {
        this.lotteryPlayList = lotteryPlayList;
    }

    public void setLotteryPlayId(String lotteryPlayId) {
        this.lotteryPlayId = lotteryPlayId;
    }
}
