/*
 * Data holder for one ad as parsed from the server's JSON by fastjson through its setters, with
 * toString for logs.
 */
package io.dcloud.uniplugin.msgdata;

/**
 * One ad: its id, the page it opens, its image or video, its ADS_* type, its show type (1 video,
 * otherwise image) and its countdown in seconds.
 */
public class AdvConfig {
    /**
     * The same id keys the per-ad weights and appears as advId in the server's reports.
     */
    private int id;
    private String advUrl;
    private String advMaterial;
    private int adsTypeEnum;
    private int showType;
    /**
     * Boxed, so an ad whose JSON has no countdown keeps null here; callers such as getAdvTime() +
     * 1 unbox it and need it set.
     */
    private Integer advTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getAdvMaterial() {
        return advMaterial;
    }

    public void setAdvMaterial(String advMaterial) {
        this.advMaterial = advMaterial;
    }

    public int getAdsTypeEnum() {
        return adsTypeEnum;
    }

    public void setAdsTypeEnum(int adsTypeEnum) {
        this.adsTypeEnum = adsTypeEnum;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public Integer getAdvTime() {
        return advTime;
    }

    public void setAdvTime(Integer advTime) {
        this.advTime = advTime;
    }

    @Override
    public String toString() {
        return "AdvConfig{" +
                "id=" + id +
                ", advUrl='" + advUrl + '\'' +
                ", advMaterial='" + advMaterial + '\'' +
                ", adsTypeEnum=" + adsTypeEnum +
                ", showType=" + showType +
                ", advTime=" + advTime +
                '}';
    }
}
