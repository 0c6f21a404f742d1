/*
 * Reads the start of ad videos on background threads through HttpUrlSource. startCache queues one
 * task per URL on an eight-thread pool and tracks it in a map keyed by URL, while stopCache and
 * stopAll flag tasks to stop and drop them. Each task reads until it reaches its byte limit, the
 * end of the stream or a stop, then removes its own entry. Map access is synchronized on the
 * singleton because pool threads also change the map.
 */
package io.dcloud.uniplugin.http;

import com.danikula.videocache.HttpUrlSource;
import com.danikula.videocache.ProxyCacheException;

import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.imageview.SHSplashAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPreLoader {

    private VideoPreLoader(){
        preCacheExecutor = Executors.newFixedThreadPool(8);
        mCacheCallableMap = new HashMap<>();
    }

    public static VideoPreLoader getInstance(){
        return InstanceHolder.mInstance;
    }

    private ExecutorService preCacheExecutor;
    private Map<String, PreCacheCallable> mCacheCallableMap;

    /**
     * Returns false without queuing when the URL is already tracked; true means a new task was
     * submitted.
     */
    public synchronized boolean startCache(String decodedUrl, int cacheSize, SHSplashAd obj){
        // 如果已有相同url进行预加载缓存，稍不进行处理
        if(mCacheCallableMap.containsKey(decodedUrl)) return false;

        PreCacheCallable callable = new PreCacheCallable(decodedUrl, cacheSize,obj);
        mCacheCallableMap.put(decodedUrl, callable);
        preCacheExecutor.submit(callable);

        return true;
    }

    public synchronized void stopCache(String decodeUrl){
        PreCacheCallable callable = mCacheCallableMap.get(decodeUrl);
        if(callable != null){
            // Only sets the task's flag; the task notices it before opening or after its next
            // buffer read, not in the middle of a read.
            callable.stop();
            mCacheCallableMap.remove(decodeUrl);
        }
    }

    public synchronized void stopAll(){
        for(PreCacheCallable c : mCacheCallableMap.values()){
            c.stop();
        }
        mCacheCallableMap.clear();
    }

    /**
     * Called from worker threads when a task ends, and holds the same instance lock as startCache.
     */
    private synchronized boolean removePreCacheCallable(String url){
        PreCacheCallable callable = mCacheCallableMap.get(url);
        if(callable != null){
            mCacheCallableMap.remove(url);
            return true;
        }else{
            return false;
        }
    }


    class PreCacheCallable implements Callable<Boolean>{

        String mUrl;        // 需要预先加载的解码url
        int mCacheSize;     // 需要缓存多大的尺寸
        HttpUrlSource mSource;
        boolean mStopped = false;

        SHSplashAd mSplashAdObj=null;
        private final Object mStopLock = new Object();
        public PreCacheCallable(String url, int cacheSize,SHSplashAd obj){
            // A cacheSize of zero or less leaves the limit at Integer.MAX_VALUE, so the task reads
            // the whole stream.
            this.mCacheSize = Integer.MAX_VALUE;
            this.mUrl = url;
            this.mSplashAdObj = obj;
            if(cacheSize > 0) this.mCacheSize = cacheSize;
        }
        @Override
        public Boolean call() throws Exception {
            return connectToProxyServer(mUrl);
        }

        public void stop(){
            synchronized (mStopLock) {
                mStopped = true;
            }
        }

        public void onLoadFailed(){
            mSplashAdObj.onLoadVideoFailed();
        }

        private boolean isStopped(){
            return mStopped;
        }
        private boolean connectToProxyServer(String url) {
            synchronized (mStopLock){
                if(isStopped()) return false;
            }

            // 和代理服务器建立连接
            mSource = new HttpUrlSource(url);
            try {
                // 使用ProxyCache,通过本地服务端口从网络下载缓存到本地
                mSource.open(0);
                byte buf[] = new byte[20 * 1024];
                int read = 0;
                int cachedSize=0;
                // Example: with a 100 KB limit and full 20 KB reads, cachedSize reaches 102400 on
                // the fifth read and the task returns true.
                while((read = mSource.read(buf)) != -1){
                    synchronized (mStopLock){
                        // 每次缓存检查是否停止请求缓存
                        if(isStopped()) return true;
                    }
                    cachedSize += read;
                    if(cachedSize >= mCacheSize) return true;
                }
            } catch (ProxyCacheException e) {
                // A failed open or read tells the splash ad its video could not load, then closes
                // the source and frees the URL for a later attempt.
                onLoadFailed();
                AdsMgr.getInstance().debug(e.getMessage());
                e.printStackTrace();
                try {
                    mSource.close();
                    removePreCacheCallable(url);
                    return false;
                }catch (ProxyCacheException err){
                    err.printStackTrace();
                    return false;
                }
            } finally {
                // Runs on every exit from the try, including early returns in the loop, so the
                // entry is removed once reading ends.
                try {
                    mSource.close();
                    removePreCacheCallable(url);
                } catch (ProxyCacheException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization makes that thread-safe.
     */
    static class InstanceHolder{
        private static VideoPreLoader mInstance = new VideoPreLoader();
    }
}
