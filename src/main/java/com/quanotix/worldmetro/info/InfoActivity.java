package com.quanotix.worldmetro.info;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.BaseActivity;

import java.util.Locale;

public class InfoActivity extends BaseActivity {

    public static final String ENG = "en";
    public static final String KOR = "ko";
    public static final String JAP = "ja";
    public static final String CHI = "zh";
    public static final String ESP = "es";
    public static final String FRE = "fr";
    public static final String GER = "de";
    public static final String RUS = "ru";

    // Callback URLs from the HTML page are handled natively
    private static final String URI_SCHEME = "callback";
    private static final String URI_HOST = "mfr.webview";
    private static final String PREFIX_URL = URI_SCHEME + "://" + URI_HOST + "/";

    /**
     * These constants are compared with Uri.getPath(), which includes the leading slash, so each
     * one starts with a slash.
     */
    private static final String PATH_OPEN_BROWSER = "/openinbrowser";
    private static final String PATH_FACEBOOK = "/tryfacebook";
    private static final String PATH_PDF = "/trypdf";
    private static final String PATH_SEND_MAIL = "/sendmailto";
    private static final String PATH_REVIEW = "/reviewapp";
    private static final String PATH_APPLIST = "/applistby";

    // WebView
    private WebView htmlWebView;
    /**
     * htmlName is appended to this asset folder URL, so a Japanese device loads the asset
     * html/company_info_ja.html.
     */
    private static final String FILE_PATH = "file:///android_asset/html/";
    private String htmlName;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.info_title);

        // Only the language code is compared, so regional variants such as ko_KR or ja_JP still
        // match.
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();

        if (lang.equals(KOR)) {
            htmlName = "company_info_ko.html";
        } else if (lang.equals(JAP)) {
            htmlName = "company_info_ja.html";
        } else {
            htmlName = "company_info_en.html";
        }

        htmlWebView = (WebView) findViewById(R.id.htmlWebView);
        htmlWebView.loadUrl(FILE_PATH + htmlName);
        htmlWebView.setWebViewClient(new CallbackWebViewClient());

        // Overview mode, wide viewport and an initial scale of 1 together start the page zoomed
        // out to fit the screen width, and the built-in zoom controls let the user enlarge it.
        htmlWebView.getSettings().setBuiltInZoomControls(true);
        htmlWebView.getSettings().setJavaScriptEnabled(true);
        htmlWebView.getSettings().setLoadWithOverviewMode(true);
        htmlWebView.getSettings().setUseWideViewPort(true);
        htmlWebView.setInitialScale(1);
    }

    private class CallbackWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A prefixed URL whose path matches no branch below is consumed with no action,
            // because the method still returns true.
            if (url.startsWith(PREFIX_URL)) {
                Uri uri = Uri.parse(url);

                String scheme = uri.getScheme();
                String host;
                if (URI_SCHEME.equals(scheme)) {
                    host = uri.getHost();
                    if (URI_HOST.equals(host)) {
                        String path = uri.getPath();
                        if (
                                path.equals(PATH_OPEN_BROWSER) ||
                                path.equals(PATH_FACEBOOK) ||
                                path.equals(PATH_PDF)
                                ) {
                            String query = uri.getQuery();

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
                            startOrToast(view, intent);

                        } else if (path.equals(PATH_SEND_MAIL)) {
                            // A query Q becomes the data mailto:Q, so the page passes the address
                            // and any mailto parameters in the query.
                            String query = uri.getQuery();

                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setType("text/plain");
                            String uriText = "mailto:" + query;
                            intent.setData(Uri.parse(uriText));

                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(InfoActivity.this, "There are no email clients installed.",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } else if (path.equals(PATH_REVIEW)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // getPackageName returns this app's own package, so this opens the
                            // store page of this app.
                            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                            intent.setData(marketUri);
                            startOrToast(view, intent);

                        } else if (path.equals(PATH_APPLIST)) {

                            // Opens the in-app list of store entries; this branch reads no query.
                            Intent intent = new Intent(InfoActivity.this, AppListActivity.class);
                            view.getContext().startActivity(intent);

                        }

                    }
                }
            } else {
                // URLs without the callback prefix, including other asset pages and web links,
                // load inside this WebView rather than being handed to another app.
                view.loadUrl(url);
            }

            // Returning true tells the WebView that the host handled the URL, so it never
            // navigates on its own; the else branch above loads such URLs explicitly.
            return true;
        }

        /**
         * Like the mail link, a link that no app can open shows a toast instead of crashing.
         */
        private void startOrToast(WebView view, Intent intent) {
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(InfoActivity.this, "There is no app to open this link.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
