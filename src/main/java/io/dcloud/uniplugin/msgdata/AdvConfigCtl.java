/*
 * Plain bean holding an id, a des text and four poll config strings, one per ad kind named movie,
 * screen, plaque and banner. It does no parsing or checking, so each value is stored and returned
 * as given, and every field starts as null.
 */
package io.dcloud.uniplugin.msgdata;

public class AdvConfigCtl {
    private Long id;
    private String des;

    /**
     * Each config stays an opaque String in this class; nothing here fixes its format.
     */
    private String pollMovieConfig;
    private String pollScreenConfig;
    private String pollPlaqueConfig;
    private String pollBannerConfig;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPollMovieConfig() {
        return pollMovieConfig;
    }

    public void setPollMovieConfig(String pollMovieConfig) {
        this.pollMovieConfig = pollMovieConfig;
    }

    public String getPollScreenConfig() {
        return pollScreenConfig;
    }

    public void setPollScreenConfig(String pollScreenConfig) {
        this.pollScreenConfig = pollScreenConfig;
    }

    public String getPollPlaqueConfig() {
        return pollPlaqueConfig;
    }

    public void setPollPlaqueConfig(String pollPlaqueConfig) {
        this.pollPlaqueConfig = pollPlaqueConfig;
    }

    public String getPollBannerConfig() {
        return pollBannerConfig;
    }

    public void setPollBannerConfig(String pollBannerConfig) {
        this.pollBannerConfig = pollBannerConfig;
    }
}
