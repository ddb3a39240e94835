/*
 * Shows either a web page from the "url" extra or an HTML snippet from the "content" extra in a
 * full-screen WebView with JavaScript turned on. Which extra is present decides both what is
 * loaded and how clicked links are handled: pages follow their own links, while links in a snippet
 * go through handleUrl.
 */
package renlavik.appready.mie.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import renlavik.appready.mie.R;
import renlavik.appready.mie.framework.activity.UAppCompatActivity;

public class WebViewActivity extends UAppCompatActivity {

    WebView webView;

    // Dummy URL to represent the HTML content.
    private static final String badurl = "http://myappname.invalid/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UAppCompatActivity.Founder(this)
                .requestFeatures()
                .noTitlebar()
                .noActionbar()
                .fullscreen()
                .contentView(R.layout.activity_webview)
                .build();
        Bundle bundle = getIntent().getExtras();
        final String content = bundle.getString("content");
        webView = findViewById(R.id.webview_post_detail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url)
            {
                // For a page URL, returning false lets the WebView follow the link itself; for a
                // snippet, every navigation is taken over by handleUrl.
                if (content == null) {
                    return false;
                }else {
                    handleUrl(url);
                    return true;
                }
            }

        });
        if(content == null){

            final String url = bundle.getString("url");
            webView.loadUrl(url);

        }else{

            // The snippet is wrapped in a justified right-to-left div, and each literal
            // backslash-r or backslash-n pair (two characters in the text, not real line breaks)
            // becomes <br />. With badurl as the base, relative links resolve under it.
            webView.loadDataWithBaseURL(badurl,  "<div style=\"text-align:justify; direction: rtl;\">"+content.replace("\\r", "<br />").replace("\\n", "<br />")+"</div>", "text/html", "utf-8", null);

        }

    }
    private void handleUrl(String url){
        if (url.startsWith(badurl)) {
            String targetUrl = url.substring(badurl.length()).replace("%22", "");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                startActivity(intent);
            }catch (ActivityNotFoundException e)
            {
                Log.e("Log",e.getMessage());
            }
        }else{
            webView.loadUrl(url);
        }
    }
}
