// Stand-in for AgentWeb 4 (com.just.agentweb, not served): the WebViewClient AgentWeb puts on its
// WebView. It hands the page events the app's client handles (link loading, page start) to it and,
// when the main page fails to load, shows the error layout the app chose in place of the WebView.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {
    private final WebViewClient client;
    private final int errorLayout;

    DefaultWebClient(WebViewClient client, int errorLayout) {
        this.client = client;
        this.errorLayout = errorLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && errorLayout != -1) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.addView(LayoutInflater.from(view.getContext()).inflate(errorLayout, parent, false));
            view.setVisibility(View.GONE);
        }
    }

    /** How links to other apps are opened; only asking is offered. */
    public enum OpenOtherPageWays {
        ASK
    }
}
