/*
 * Callbacks reporting that initialization succeeded, or failed with an error code.
 */
package io.dcloud.uniplugin;

public interface SHEventListener {
    /**
     * 初始化成功
     */
    void onInit();

    /**
     * 初始化失败
     */
    void onInitFail(int errorCode);

}
