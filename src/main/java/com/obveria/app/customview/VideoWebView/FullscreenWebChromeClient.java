/*
 * Moves a page's fullscreen video into videoLayout, hiding nonVideoLayout, and undoes that when
 * the page leaves fullscreen. onShowCustomView keeps the video view in videoView so that
 * onHideCustomView can remove it again. fullscreenListener, when set, hears about each change.
 */
package com.obveria.app.customview.VideoWebView;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows the page's fullscreen video in videoLayout in place of nonVideoLayout.
 */
public class FullscreenWebChromeClient extends WebChromeClient {
    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    public FullscreenListener fullscreenListener;
    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Non-null only between onShowCustomView and onHideCustomView; it is the handle that
     * onHideCustomView removes from videoLayout.
     */
    private View videoView;

    /**
     * webView is the page the video plays in; its video is moved out of it while fullscreen.
     */
    public FullscreenWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        // The video fills videoLayout, which covers the same area as the hidden nonVideoLayout.
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) fullscreenListener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide with no earlier show finds videoView null and returns, leaving the layouts and
        // the listener untouched.
        if (videoView == null) return;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        videoView = null;
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null) fullscreenListener.onFullscreenChanged(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }
}
