/*
 * A WebView screen: setupViews reads the url and title extras and fills the header, then
 * initialized configures the WebView and loads that url, so it relies on setupViews having run
 * first. The back button steps through the page history before closing the screen.
 */
package com.qualeria.culturalXuHui.customView.webView;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.andexert.library.RippleView;
import com.qualeria.culturalXuHui.R;
import com.qualeria.culturalXuHui.base.BaseMvpActivity;

/**
 * Shows the "url" extra in a WebView under the "title" extra, with NativeJavascriptInterface
 * added to the page as window.android.
 */
public class NativeWebViewActivity extends BaseMvpActivity {
    public String url;
    /**
     * Public so tests can read the loaded page from it.
     */
    public WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_webview;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        webview = findViewById(R.id.webview);
        url = getIntent().getStringExtra("url");
        titleTv.setText(getIntent().getStringExtra("title"));
        // the page asks for the share button through setAppShareButtonStatus
        commitRv.setVisibility(View.GONE);
    }

    @Override
    protected void initialized() {
        webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to a browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.addJavascriptInterface(new NativeJavascriptInterface(this, webview), "android");
        webview.loadUrl(url);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // E.g. after following two links, two taps go back to the first page and a third
                // finishes.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
    }
}
