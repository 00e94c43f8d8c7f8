package com.zaldedex.belkastrelka;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the episode whose youtube id comes in the "videoId" extra, in the embed page of that video.
 */
public class YoutubePlayerActivity extends AppCompatActivity {
    private static final String EMBED_URL = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        // The embed page's player runs on JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // A missing "videoId" extra gives null, and string concatenation then appends the four
        // letters "null" as the id.
        webView.loadUrl(EMBED_URL + getIntent().getStringExtra("videoId"));
    }
}
