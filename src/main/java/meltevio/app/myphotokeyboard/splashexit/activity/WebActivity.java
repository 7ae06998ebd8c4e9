/*
 * Opens a full-screen WebView on the privacy policy address held in Utils; setting a WebViewClient
 * keeps pages the link leads to inside this view instead of handing them to a browser.
 */
package meltevio.app.myphotokeyboard.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import meltevio.app.myphotokeyboard.splashexit.global.Utils;

/**
 * Shows the privacy policy link the splash answer gave.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(Utils.privacyPolicy);
    }
}
