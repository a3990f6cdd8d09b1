/*
 * Plays videos in a WebView by loading generated HTML that embeds the YouTube iframe player.
 * onCreate sets the layout, records display metrics, sets up the WebView with JavaScript, a
 * fullscreen chrome client and a navigation client, and then calls setupPlayer, which calls
 * loadVideo for the first video. When the chrome client reports fullscreen, the listener switches
 * window flags and locks landscape; leaving fullscreen undoes this and locks portrait. Links
 * followed inside the page are rebuilt as embed URLs for the same video.
 */
package com.obveria.app.players;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveria.app.customview.VideoWebView.FullscreenWebChromeClient;
import com.obveria.app.customview.VideoWebView.VideoEnabledWebView;
import com.obveria.app.helpers.AppUtils;
import com.obveria.app.justplay.R;

public class WebViewPlayerActivity extends BasePlayerActivity {

    private VideoEnabledWebView webView;
    /**
     * Filled once in onCreate and read by loadVideo to size the iframe, so it must be set before
     * setupPlayer runs.
     */
    DisplayMetrics metrics;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_web_view_activity);
        context = this;
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        bindViews();
        webView = (VideoEnabledWebView) findViewById(R.id.video_webview);
        // JavaScript lets the iframe API script in the generated page create the player and start
        // it.
        webView.getSettings().setJavaScriptEnabled(true);
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);


        // The chrome client gets both layouts, the loading view and the WebView; the empty
        // onProgressChanged override ignores load progress.
        FullscreenWebChromeClient webChromeClient = new FullscreenWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

        };

        // Switches the window between fullscreen landscape and normal portrait mode
        webChromeClient.fullscreenListener=new FullscreenWebChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                // Entering fullscreen sets the two flags with OR so other window flags stay,
                // forces landscape and dims the system bars on API 14 and up.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }

                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Leaving clears exactly those two flags with AND NOT, goes back to portrait
                    // and makes the system bars fully visible.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }

            }
        };

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new PlayerWebViewClient());
        // Called last, because setupPlayer calls loadVideo, which uses the configured WebView and
        // the metrics.
        setupPlayer();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on so the WebView's page work, such as playback, follows the
        // activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }


    @Override
    public final void loadVideo(String videoId) {
        // Width in dp is rounded up and height is 9/16 of it: for 1080 px at density 3.0, width is
        // 1080/3.0 = 360 and height is 9720/48.0 = 202.5, rounded up to 203.
        int widthDp = (int) Math.ceil(metrics.widthPixels / metrics.density);
        int heightDp = (int) Math.ceil(metrics.widthPixels * 9 / (16 * metrics.density));
        webView.setPadding(0, 0, 0, 0);
        // The id is URL-encoded before it goes into the src attribute; autoplay is asked for in
        // the URL, and the script also calls playVideo once the player is ready.
        String html = "<html>\n" +
                "<body style='margin:0;padding:0;'>\n" +
                "<iframe width=\"" + widthDp + "\" height=\"" + heightDp + "\" id=\"playerId\" src=\"https://www.youtube.com/embed/" + Uri.encode(videoId) + "?modestbranding=1&autohide=1&showinfo=0&autoplay=1&enablejsapi=1\" frameborder=\"0\" allowfullscreen></iframe>\n" +
                "    <script type='text/javascript' src='http://www.youtube.com/iframe_api'></script><script type='text/javascript'>\n" +
                "                var player;\n" +
                "        function onYouTubeIframeAPIReady()\n" +
                "        {\n" +
                "\t\tplayer=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n" +
                "        function onPlayerReady(event){player.playVideo();}\n" +
                "        </script>\n" +
                "</body>\n" +
                "</html>";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Allows playback to start without a tap, which the autoplay in the page relies on.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false); //API 17 JellyBeans
        }
        final String mime = "text/html";
        final String encoding = "utf-8";
        // The embed path serves as both base URL and history URL, so the page loads as if it came
        // from that origin.
        webView.loadDataWithBaseURL("https://www.youtube.com/embed/", html, mime, encoding, "https://www.youtube.com/embed/");
    }

    /**
     * Keeps navigation inside this WebView: a clicked URL is cut down to the id
     * AppUtils.extractYoutubeId finds and reloaded as an autoplaying embed.
     */
    final class PlayerWebViewClient extends WebViewClient {
        // Override page so it's load on my view only
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            String videoId = AppUtils.extractYoutubeId(url);
            url = "https://www.youtube.com/embed/" + videoId + "?autoplay=1";
            view.loadUrl(url);
            // Returning true means the load was handled here, so the WebView does not also open
            // the original URL.
            return true;
        }

        @Override
        public final void onReceivedHttpError(
                WebView view,
                WebResourceRequest request,
                WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only a failed page shows the error page; a failed icon or script leaves the player.
            if (request.isForMainFrame()) view.loadUrl("file:///android_asset/error.html");
        }
    }
}
