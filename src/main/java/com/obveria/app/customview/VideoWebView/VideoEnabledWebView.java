package com.obveria.app.customview.VideoWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that plays the videos; FullscreenWebChromeClient moves its fullscreen video out of it.
 */
public class VideoEnabledWebView extends WebView {
    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
