package com.pelvolin.loveframes.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolin.loveframes.LittlePrincessHelper;

/** Shows the privacy policy page. */
public class PolicyWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code, without a layout file.
        WebView web = new WebView(this);
        // Links open in this view rather than in a browser.
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        // JavaScript stays off, the WebView default.
        web.loadUrl(LittlePrincessHelper.privacy_policy_url);
    }
}
