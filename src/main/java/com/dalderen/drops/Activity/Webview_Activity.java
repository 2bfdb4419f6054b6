package com.dalderen.drops.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalderen.drops.R;

public class Webview_Activity extends AppCompatActivity {

    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_);

        // The "Url" extra must be present, because it is dereferenced right away.
        String postUrl = getIntent().getStringExtra("Url");

        if (postUrl.startsWith("http:")) {
            // Only the leading scheme changes; an "http:" inside the query stays as it is.
            postUrl = postUrl.replaceFirst("http:", "https:");
        }

        Log.d("postUrl", "onCreate: " + postUrl);
        webView = findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true);
        // A fully transparent background lets the activity's own background show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.loadUrl(postUrl);  //Load url in web view
        webView.setWebViewClient(new MyWebViewClient());  //open web view in this activity

    }

    //Class used to open web view in this activity only
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this WebView instead of being handed to another app.
            view.loadUrl(url);
            return true;
        }


    }
}
