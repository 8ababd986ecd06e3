package com.alpha.origin.entity.personal;

public class LutfcWebInfo {
    private String codeQuantityStatus;
    private int startTime;
    private int endTime;

    public String getCodeQuantityStatus() {
        return codeQuantityStatus;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setCodeQuantityStatus(String codeQuantityStatus) {
        this.codeQuantityStatus = codeQuantityStatus;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
