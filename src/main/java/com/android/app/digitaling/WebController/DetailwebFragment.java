/*
 * Shows the URL passed as the WEB_URL extra on the host activity's intent in a WebView with a
 * progress bar. Network images stay blocked until a page finishes loading. Every link navigation
 * inside the page is swallowed, so the view stays on the given page.
 */
package com.android.app.digitaling.WebController;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.app.digitaling.R;

public class DetailwebFragment extends Fragment{
    /**
     * Key for the URL extra; JobwebFragment puts report links under it.
     */
    public static final String WEB_URL = "com.example.appdev.digitaling.WebController.WEB_URL";

    protected View baseV;
    protected WebView myWebView;
    protected ProgressBar proBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        baseV = inflater.inflate(R.layout.fragment_detailweb, container, false);
        myWebView = (WebView) baseV.findViewById(R.id.mywebView);
        proBar = (ProgressBar) baseV.findViewById(R.id.progressbar);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(true);

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Same progress handling as BasewebFragment: hidden at 100, shown and updated for
                // any lower value.
                if (newProgress == 100) {
                    proBar.setVisibility(View.GONE);
                } else {
                    if (proBar.getVisibility() == View.GONE)
                        proBar.setVisibility(View.VISIBLE);
                    proBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        Intent intent = getActivity().getIntent();
        String url = intent.getStringExtra(WEB_URL);
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new WebViewClient() {
            // Unblocks network images once a page finishes; the setting is never turned back on
            // after that.
            public void onPageFinished(WebView view, String url) {
                myWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });

        return baseV;
    }
}
