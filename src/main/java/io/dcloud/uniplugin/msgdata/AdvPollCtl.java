/*
 * Plain bean describing one game's ad polling: its id, gameId, gameName, an advCtlId, a country
 * string, and for each of the four ad kinds (movie, screen, plaque, banner) one Integer setting
 * and one height. Getters and setters pass values through unchanged, with no checks or defaults,
 * so every field starts as null.
 */
package io.dcloud.uniplugin.msgdata;

public class AdvPollCtl {
    private Long id;
    private String gameId;
    private String gameName;
    private Long advCtlId;
    private String advCountry;

    /**
     * One Integer per ad kind, following the same movie, screen, plaque and banner split as the
     * poll configs in AdvConfigCtl.
     */
    private Integer advMovie;
    private Integer advScreen;
    private Integer advPlaque;
    private Integer advBanner;

    /**
     * Heights for the same four kinds. Like the settings above, these are boxed Integers, so an
     * unset value is null, and unboxing it into an int throws NullPointerException.
     */
    private Integer movieHeight;
    private Integer screenHeight;
    private Integer plaqueHeight;
    private Integer bannerHeight;

    public Integer getMovieHeight() {
        return movieHeight;
    }

    public void setMovieHeight(Integer movieHeight) {
        this.movieHeight = movieHeight;
    }

    public Integer getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(Integer screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Integer getPlaqueHeight() {
        return plaqueHeight;
    }

    public void setPlaqueHeight(Integer plaqueHeight) {
        this.plaqueHeight = plaqueHeight;
    }

    public Integer getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(Integer bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Long getAdvCtlId() {
        return advCtlId;
    }

    public void setAdvCtlId(Long advCtlId) {
        this.advCtlId = advCtlId;
    }

    public Integer getAdvMovie() {
        return advMovie;
    }

    public void setAdvMovie(Integer advMovie) {
        this.advMovie = advMovie;
    }

    public Integer getAdvScreen() {
        return advScreen;
    }

    public void setAdvScreen(Integer advScreen) {
        this.advScreen = advScreen;
    }

    public Integer getAdvPlaque() {
        return advPlaque;
    }

    public void setAdvPlaque(Integer advPlaque) {
        this.advPlaque = advPlaque;
    }

    public Integer getAdvBanner() {
        return advBanner;
    }

    public void setAdvBanner(Integer advBanner) {
        this.advBanner = advBanner;
    }

    public String getAdvCountry() {
        return advCountry;
    }

    public void setAdvCountry(String advCountry) {
        this.advCountry = advCountry;
    }
}
