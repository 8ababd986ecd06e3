package app.request;

import java.util.List;

public class BettingRequest {
    private double totalMoney;
    private String ryRoomId;
    private String chatRoomId;
    private String lotteryId;
    private String lotteryPlayId;
    private String lotteryNumber;
    private String bettingMoney;
    private String bettingUserId;
    private String bonusGroupId;
    private String odds;
    private String rebate;
    private String bettingNum;
    private List<Object> bettingInfoList;
    private List<Object> bettingRecordList;

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getRyRoomId() {
        return ryRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryPlayId() {
        return lotteryPlayId;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public String getBettingMoney() {
        return bettingMoney;
    }

    public String getBettingUserId() {
        return bettingUserId;
    }

    public String getBonusGroupId() {
        return bonusGroupId;
    }

    public String getOdds() {
        return odds;
    }

    public String getRebate() {
        return rebate;
    }

    public String getBettingNum() {
        return bettingNum;
    }

    public List<Object> getBettingInfoList() {
        return bettingInfoList;
    }

    public List<Object> getBettingRecordList() {
        return bettingRecordList;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setRyRoomId(String ryRoomId) {
        this.ryRoomId = ryRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setLotteryPlayId(String lotteryPlayId) {
        this.lotteryPlayId = lotteryPlayId;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setBettingMoney(String bettingMoney) {
        this.bettingMoney = bettingMoney;
    }

    public void setBettingUserId(String bettingUserId) {
        this.bettingUserId = bettingUserId;
    }

    public void setBonusGroupId(String bonusGroupId) {
        this.bonusGroupId = bonusGroupId;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setBettingNum(String bettingNum) {
        this.bettingNum = bettingNum;
    }

    public void setBettingInfoList(List<Object> bettingInfoList) {
        this.bettingInfoList = bettingInfoList;
    }

    public void setBettingRecordList(List<Object> bettingRecordList) {
        this.bettingRecordList = bettingRecordList;
    }
}
