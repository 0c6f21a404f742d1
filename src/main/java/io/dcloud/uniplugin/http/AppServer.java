/*
 * Lazily creates one shared HttpProxyCacheServer with limits on cache size and file count, and
 * returns it through getProxy.
 */
package io.dcloud.uniplugin.http;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class AppServer extends Application {
    private HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        AppServer app = (AppServer) context.getApplicationContext();
        // Built on the first call only; the application context must be this class or the cast
        // throws.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(80 * 1024 * 1024)       // 80 MB for cache
                .maxCacheFilesCount(20)
                .build();
    }

}
