package com.mm.android.easy4ipbridgemodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A web page inside the app: shows the "url" of its arguments and keeps links in the page.
 */
public class WebPageFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /**
     * Goes back one page; false when the page has no history.
     */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
