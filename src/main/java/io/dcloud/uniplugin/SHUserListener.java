/*
 * Callbacks that an app implements to learn of an ad's show, load, load failure, click, close and
 * reward events.
 */
package io.dcloud.uniplugin;

public interface SHUserListener {

    /**
     * 广告显示
     */
    void OnShow();

    /**
     * 广告请求完毕
     */
    void OnLoad();

    /**
     * 广告请求失败
     */
    void OnLoadFailed();

    /**
     * 广告点击
     */
    void OnClick();

    /**
     * 关闭广告
     */
    void OnClose();

    /**
     * 广告奖励
     */
    void OnReward();
}
