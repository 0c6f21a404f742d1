/*
 * Receives httpMgr request results: parsed JSON, or error code and message.
 */
package io.dcloud.uniplugin.http;

import com.alibaba.fastjson.JSONObject;

public interface MsgListener {
        void onSuccess(JSONObject json);
        void onError(int statusCode,String message);
    }
