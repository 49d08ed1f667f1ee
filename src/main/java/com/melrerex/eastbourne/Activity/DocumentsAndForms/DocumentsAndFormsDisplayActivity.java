/*
 * Shows one document in a WebView, with the toolbar titled from the name extra. Image types, or no
 * type at all, load the URL directly, and any other type loads the Google Docs viewer with the URL
 * as its url parameter. loadWebOK is set once a page becomes visible, and onPageFinished uses it
 * to either reveal the WebView or show a failure message.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.R;

public class DocumentsAndFormsDisplayActivity extends BaseToolbarActivity {
    public static final String ATTACHMENT_NAME_KEY = "DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY";
    public static final String ATTACHMENT_TYPE_KEY = "DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY";
    public static final String ATTACHMENT_URL_KEY = "DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY";
    /**
     * Set only by onPageCommitVisible and never reset, so once any page has been committed, later
     * finishes count as successes.
     */
    private boolean loadWebOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_documents_and_forms_display);

        setupTitle();

        WebView wvDisplay = findViewById(R.id.webView);
        wvDisplay.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra(ATTACHMENT_URL_KEY);
        // A null type counts as a picture, so an intent without a type loads the URL directly.
        if (isPictureType(getIntent().getStringExtra(ATTACHMENT_TYPE_KEY))) {
            wvDisplay.loadUrl(url);

        } else {
            // The URL is encoded as the viewer's url parameter, so a query string of its own stays
            // part of it.
            wvDisplay.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(url));
            Log.e("check_url_webview", "https://docs.google.com/viewer?url=" + Uri.encode(url));
        }
        // Both paths hide the loading views through this client once the page has finished.
        wvDisplay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                findViewById(R.id.ProgressbarLoading).setVisibility(View.GONE);
                // If no page became visible before the load finished, the failure text is shown in
                // red and the WebView is not made visible.
                if (!loadWebOK) {
                    ((TextView)findViewById(R.id.TxtLoading)).setText("Loading file is failed. \nPlease! reopen this file.");
                    ((TextView)findViewById(R.id.TxtLoading)).setTextColor(getResources().getColor(R.color.hRed));
                } else {
                    findViewById(R.id.TxtLoading).setVisibility(View.GONE);
                    findViewById(R.id.webView).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Called when the new page's content is about to be drawn, which is what marks the
                // load as successful.
                loadWebOK = true;
            }
        });
    }

    public void setupTitle() {
        updateToolbarTitle(getIntent().getStringExtra(ATTACHMENT_NAME_KEY));
    }

    /**
     * The result is true for null or for any type containing png, jpg or jpeg, so "image/png"
     * returns true while "application/pdf" and "web" return false.
     */
    public boolean isPictureType(String type) {
        if (type == null) {
            return true;
        } else {
            if (type.equals("image/png")) return true;
            if (type.equals("image/jpg")) return true;
            if (type.equals("image/jpeg")) return true;
            if (type.contains("png")) return true;
            if (type.contains("jpg")) return true;
            if (type.contains("jpeg")) return true;
            return false;
        }
    }


}
