/*
 * Full-screen web page for an ad's click-through URL, opened with navigation and closed with its
 * back button or the back key, either of which reports OnWebClose to the listener. The config and
 * listener travel through static fields, not the Intent. navigation must therefore set them before
 * the activity starts, and each call replaces what an earlier one stored.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import io.dcloud.uniplugin.SHSplashListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;

import uni.dcloud.io.uniplugin_component.R;

public class WebViewActivity extends Activity {
    public static AdvConfig mConfig;
    public static SHSplashListener mListener;

    /**
     * config must be non-null, since onCreate reads its advUrl with no check; request code 1000 is
     * what the caller's onActivityResult sees.
     */
    public static void navigation(Activity activity, AdvConfig config, SHSplashListener listener) {
        mConfig = config;
        mListener = listener;

        Intent intent = new Intent(activity, WebViewActivity.class);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before the close is reported.
        super.onBackPressed();
        if (mListener != null) {
            mListener.OnWebClose(mConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView wv = findViewById(R.id.wv_webview);

        Button btn = findViewById(R.id.backPage);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing, here or with the back key, reports OnWebClose with the same config that
                // opened the page.
                finish();

                if (mListener != null) {
                    mListener.OnWebClose(mConfig);
                }

            }
        });

        wv.loadUrl(mConfig.getAdvUrl());
        wv.setWebViewClient(new WebViewClient() {
                                // Every link is loaded inside this WebView instead of being handed
                                // to another app; returning true tells the WebView the URL was
                                // handled.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }

                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                               SslError error) {
                                    // 证书错误时取消加载
                                    if (handler != null) {
                                        handler.cancel();
                                    }
                                }
                            }

        );
    }
}
