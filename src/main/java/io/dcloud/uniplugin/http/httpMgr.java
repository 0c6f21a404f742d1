/*
 * Singleton HTTP client for the ad server. Ajax posts a JSON body to baseUrl plus an endpoint name
 * with OkHttp, and routes the reply to MsgListener success or error by its status field.
 * applyAdsInfo fetches the ad configuration and stores it as AdsData, which the report methods
 * later read. msgClick, msgShow and msgLoad each send a one-count AdvPollReport for an ad id.
 * Replies arrive on an OkHttp background thread, so listener calls and the mAdsData write happen
 * off the caller's thread.
 */
package io.dcloud.uniplugin.http;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHEventListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.msgdata.AdvConfigCtl;
import io.dcloud.uniplugin.msgdata.AdvPollCtl;
import io.dcloud.uniplugin.msgdata.AdvPollReport;
import io.dcloud.uniplugin.utils.JSONUtil;
import io.dcloud.uniplugin.utils.util;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class httpMgr {
    private static final httpMgr ourInstance = new httpMgr();
     public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String baseUrl = "http://192.168.3.19:8091/";
    private String testUrl = "http://192.168.2.19:8091/";//测试环境
    private String releaseUrl = "http://203.0.113.10:8291/";//正式服务器
    public String mAppkey="";

    private AdsData mAdsData = null;

    public static httpMgr getInstance(){return ourInstance;}
    public AdsData getData(){return mAdsData;}
    private httpMgr(){
        // Picks the test or production server from util.isTestModel before the system property can
        // override either.
        if (util.isTestModel())
            baseUrl = testUrl;
        else
            baseUrl = releaseUrl;
        baseUrl = System.getProperty("uniplugin.server", baseUrl);// the setting uniplugin.server points at another server
    }


        private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Asynchronous: returns at once, and the callback runs later on an OkHttp worker thread.
     */
    private void Ajax(String url, JSONObject JsonParam,final MsgListener callback){//参数是json
            RequestBody body=RequestBody.create(JSON, JsonParam.toString());
            Request request=new Request.Builder()
            .url(baseUrl+url)
            .post(body)
            .build();
            Call call=okHttpClient.newCall(request);
            call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdsMgr.getInstance().debug("Ajax => onFailure"+e.getMessage());
                // Code 0 marks a transport failure such as no connection or a timeout.
                callback.onError(0,e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res=response.body().string();
                JSONObject res_json=JSONUtil.getJsonObject(res);
                if(res_json!=null){
                        String status=res_json.getString("status");
                        // Only the status string 100000 counts as success; any other status is
                        // parsed as an integer and sent as both code and message, so status 200100
                        // becomes onError(200100, "200100").
                        if(status.equals("100000")){
                        callback.onSuccess(res_json);
                        }else{//失败
                            AdsMgr.getInstance().debug("Ajax => onResponse: " + status +" Data:" + res_json.toString());
                            callback.onError(Integer.parseInt(status),status);
                        }
                }else{//应答JSON有问题
                    AdsMgr.getInstance().debug("Ajax => onResponse Error: " + res);
                    // Code -1 means the body could not be parsed as a JSON object.
                    callback.onError(-1,"body == null");
                }
            }
            });
    }


    /**
     * The listener may be null. On success it gets onInit after the data is stored and AdsMgr is
     * notified; on failure it gets onInitFail with the Ajax error code.
     */
    public void applyAdsInfo(String appKey, String code,SHEventListener listener) {//这里是接入回调成功否
        JSONObject json=new JSONObject();
        json.put("code",code);
        json.put("appKey",appKey);
        getInstance().Ajax("getAdvNoValid", json, new MsgListener() {
                @Override
                public void onSuccess(JSONObject result) {
                    // A new AdsData replaces the old one only on success, so a failed request
                    // leaves the previous data in place.
                    mAdsData = new AdsData();
                    String sConfig = result.getString("config");
                    String scMessage = result.getString("message");
                    mAdsData.advConfigCtl =  JSONUtil.json2Bean(sConfig, AdvConfigCtl.class);
                    mAdsData.message = JSONUtil.json2Bean(scMessage, AdvPollCtl.class);
                    Map<String,Object> map = JSONUtil.json2Map( result.getString("data"));
                    // Each key of data is parsed as an integer and mapped to its JSON array of
                    // AdvConfig; a non-numeric key throws NumberFormatException.
                    for(String key : map.keySet()){
                        List<AdvConfig> aconfig = JSONObject.parseArray(String.valueOf(map.get(key)), AdvConfig.class);
                        mAdsData.mapAds.put(Integer.parseInt(key),aconfig);
                    }
                    mAdsData.InitData();

                    AdsMgr.getInstance().onMsgAds();
                    if(listener!=null)
                        listener.onInit();
                }
                @Override
                public void onError(int code,String err){
                    if(listener!=null)
                        listener.onInitFail(code);
                }
        });
    }



    /**
     * Relies on mAdsData from a successful applyAdsInfo, since the country comes from its message
     * bean; report results are ignored.
     */
    private void applyReportAds(AdvPollReport report){
          if(report == null) {
              AdsMgr.getInstance().debug("applyReportAds => report == null");
              return;
          }
          report.setAppKey(mAppkey);
          report.setCountry(mAdsData.message.getAdvCountry());
        // 构建请求连接
        JSONObject serverJson = new JSONObject();
        // The bean is serialized and parsed back so it nests as a JSON object under advPollReport
        // rather than as a string.
        serverJson.put("advPollReport",
                JSONUtil.getJsonObject(JSONUtil.bean2Json(report)));
        getInstance().Ajax("advPollReportNoValid", serverJson, new MsgListener() {
            @Override
            public void onSuccess(JSONObject result) { }
            @Override
            public void onError(int code, String message) { }
        });
    }

    /**
     * Each of these three senders reports one event for adsId: a click here, and a show or a poll
     * load below.
     */
    public void msgClick(int adsId) {
        AdvPollReport report = new AdvPollReport();
        report.setClickNum(1);
        report.setAdvId(adsId);
        applyReportAds(report);
    }

    public void msgShow(int adsId) {
        AdvPollReport report = new AdvPollReport();
        report.setShowNum(1);
        report.setAdvId(adsId);
        applyReportAds(report);
    }

    public void msgLoad(int adsId){
        AdvPollReport report = new AdvPollReport();
        report.setPollNum(1);
        report.setAdvId(adsId);
        applyReportAds(report);
    }

}
