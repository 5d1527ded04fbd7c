/*
 * An activity hosting a WebView that loads the page in the "URL" intent extra, under a title bar
 * whose text comes from "WEBTITLE". Links open inside the same view, a progress bar follows
 * loading, and both the back key and the title's left button step back through the view's history
 * before closing. With the "HELP" extra, a right icon opens another instance of this activity on
 * "HELP_URL", titled with "TITLE". On destroy, if the URL contains "cloudPage.html", an
 * ArgumentHolder tagged "cloud_refresh" is posted on the default EventBus before the WebView is
 * torn down.
 */
package com.mm.android.common.customview;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mm.android.common.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.OnTitleLeftClickListener;

import org.greenrobot.eventbus.EventBus;

public class CommonWebViewActivity extends BaseActivity implements OnTitleLeftClickListener{

    private WebView webView;
    private CommonTitle titleBar;
    private ProgressBar progressBar;
    private String url;

    private void initWebView() {
        webView =   (WebView) findViewById(R.id.common_webview);

        // May be null when the extra is absent; onDestroy checks for that before testing the text.
        url = getIntent().getStringExtra("URL");

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This callback uses progressBar, which initViews assigns only after this method returns,
        // so that assignment must stay before any page progress is reported.
        webView.setWebChromeClient(new WebChromeClient() {         //当前链接进度

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any other value, say 40, makes the bar visible if it
                // was not and sets it to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE!=progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The default handling cancels the load when the certificate fails.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // Loading the link here and returning true keeps navigation inside this view,
                // building the history that goBack walks.
                view.loadUrl(uri);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void initViews() {
        initTitleBar();
        initWebView();
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    private void initTitleBar() {
        titleBar = (CommonTitle)findViewById(R.id.common_webview_title);
        titleBar.setTitleText(getIntent().getStringExtra("WEBTITLE"));
        titleBar.setLeftListener(this);
        titleBar.setWebCloseVisibility(true);
        titleBar.setWebCloseListener(this);
        if(getIntent().getBooleanExtra("HELP", false)) {
            titleBar.setRightVisibility(true);
            titleBar.setRightIcon(R.drawable.common_nav_help_n);

            titleBar.setRightListener(new OnTitleLeftClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("WEBTITLE", getIntent().getStringExtra("TITLE"));
                    intent.putExtra("URL", getIntent().getStringExtra("HELP_URL"));
                    intent.setClass(CommonWebViewActivity.this, CommonWebViewActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Serves both the left button and the web-close button, since the activity is registered for
     * both: left steps back while history exists and otherwise finishes, close always finishes,
     * and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left) {
            if(webView.canGoBack()){
                webView.goBack();
                return;
            }
        } else if (id != R.id.title_left_web_close) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_webview);
        super.onCreate(savedInstanceState);

        initViews();

    }
    @Override
    protected void onDestroy() {
        if(url != null){
            if (url.contains("cloudPage.html")){
                // The empty braces make an anonymous subclass of ArgumentHolder; the event goes
                // out before the view is destroyed.
                EventBus.getDefault().post(new ArgumentHolder("cloud_refresh"){});
            }
        }

        // Loading is stopped and the view hidden before destroy, and the WebView is released
        // before super.onDestroy.
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the page has history; only at the first page does it
        // reach the default handling and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

}
