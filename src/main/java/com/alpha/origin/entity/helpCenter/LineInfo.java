package com.alpha.origin.entity.helpCenter;

public class LineInfo {
    private String lineName;
    private boolean best;
    private boolean loading;
    private long delayMillis;
    private String lineUrl;

    public String getLineName() {
        return lineName;
    }

    public boolean isBest() {
        return best;
    }

    public boolean isLoading() {
        return loading;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public String getLineUrl() {
        return lineUrl;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setLineUrl(String lineUrl) {
        this.lineUrl = lineUrl;
    }
}
