/*
 * Builds a WebView in code as the whole content view, sets the screen title and loads privacy.html
 * from the app's assets through the asset path in PRIVACY_URL.
 */
package net.cyvanix.otp;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy page that ships in the app's assets.
 */
public class H5Activity extends AppCompatActivity {

    public static final String PRIVACY_URL = "file:///android_asset/privacy.html";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        setTitle("隐私政策");
        webView.loadUrl(PRIVACY_URL);
    }
}
