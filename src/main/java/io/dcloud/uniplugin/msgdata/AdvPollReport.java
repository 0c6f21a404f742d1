/*
 * Mutable counter record for one ad report, holding advId, appKey, clickNum, country, pollNum and
 * showNum with plain getters and setters. Setters accept any value, including negatives, and
 * toString prints all six fields.
 */
package io.dcloud.uniplugin.msgdata;

public class AdvPollReport {
    private int advId = 0;
    private String appKey = "";
    private int clickNum = 0;
    /**
     * country starts as "-1" and the counters as 0, so a fresh report has no null fields.
     */
    private String country = "-1";
    private int pollNum = 0;
    private int showNum = 0;

    public int getAdvId() {
        return advId;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPollNum() {
        return pollNum;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, in declaration order
        // after the class name.
        return "AdvPollReport{" +
                "advId=" + advId +
                ", appKey='" + appKey + '\'' +
                ", clickNum=" + clickNum +
                ", country='" + country + '\'' +
                ", pollNum=" + pollNum +
                ", showNum=" + showNum +
                '}';
    }
}
