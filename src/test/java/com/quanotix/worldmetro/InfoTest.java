/*
 * Drives the info screen's WebView under Robolectric. It checks which bundled HTML page loads for
 * the default locale. It then simulates taps by calling the page's WebViewClient directly, and
 * reads the intent, toast or new load that follows. links() pulls each asset page's href values in
 * order, so every language version can be tapped by position.
 */
package com.quanotix.worldmetro;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanotix.worldmetro.info.AppListActivity;
import com.quanotix.worldmetro.info.InfoActivity;
import com.quanotix.worldmetro.views.ContinentActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private static InfoActivity info() {
        // Opened through the action_info menu entry, so each call builds a fresh screen that reads
        // the current default locale.
        return App.open(R.id.action_info, InfoActivity.class);
    }

    private static WebView web(InfoActivity info) {
        return (WebView) info.findViewById(R.id.htmlWebView);
    }

    /**
     * Taps a link of the page: the page's client decides where it goes.
     */
    private static void tap(InfoActivity info, String url) {
        // Calling shouldOverrideUrlLoading by hand acts as a tap: the WebView itself never
        // navigates, so any load seen afterwards is one the client chose to make.
        WebViewClient client = shadowOf(web(info)).getWebViewClient();
        client.shouldOverrideUrlLoading(web(info), url);
    }

    private static List<String> links(String page) throws IOException {
        String html = IOUtils.toString(App.context().getAssets().open("html/" + page), StandardCharsets.UTF_8);
        List<String> links = new ArrayList<>();
        // Only double-quoted href values match, in document order. The tests index this list by
        // position, so reordering a page's links changes which intent each index expects.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (href.find()) {
            links.add(href.group(1));
        }
        return links;
    }

    @Test
    public void pageFollowsTheLanguage() {
        // French has no page of its own, so it is expected to fall back to the English file.
        String[][] pages = {{"ko", "company_info_ko.html"}, {"ja", "company_info_ja.html"}, {"fr", "company_info_en.html"}};
        for (String[] page : pages) {
            // Set before info() because the page is chosen as the screen is created; a screen
            // built earlier would keep the old page.
            Locale.setDefault(new Locale(page[0]));
            assertEquals("file:///android_asset/html/" + page[1], shadowOf(web(info())).getLastLoadedUrl());
        }
    }

    @Test
    public void eachLinkOfThePageStartsItsIntent() throws IOException {
        InfoActivity info = info();
        assertEquals("file:///android_asset/html/company_info_en.html", shadowOf(web(info)).getLastLoadedUrl());
        String[] expected = {
                Intent.ACTION_VIEW + " http://www.example.com",
                Intent.ACTION_VIEW + " http://www.example.com/facebook",
                Intent.ACTION_VIEW + " http://www.example.com/guide.pdf",
                Intent.ACTION_SENDTO + " mailto:info@example.com",
                Intent.ACTION_VIEW + " market://details?id=com.quanotix.worldmetro",
        };
        for (String page : new String[]{"company_info_en.html", "company_info_ko.html", "company_info_ja.html"}) {
            List<String> links = links(page);
            // Six links per page: the five checked against expected, then a sixth that opens the
            // app list.
            assertEquals(6, links.size());
            for (int i = 0; i < expected.length; i++) {
                tap(info, links.get(i));
                // getNextStartedActivity takes the oldest intent off Robolectric's queue, so each
                // tap must start exactly one activity or later comparisons read the wrong one.
                Intent intent = shadowOf(info).getNextStartedActivity();
                assertEquals(expected[i], intent.getAction() + " " + intent.getData());
            }
            tap(info, links.get(5));
            // The sixth link of every language version must lead to AppListActivity.
            App.next(info, AppListActivity.class);
        }
    }

    @Test
    public void anUnknownCallbackDoesNothingAndAnotherUrlLoadsInThePage() {
        InfoActivity info = info();
        // A callback whose action the client does not know must neither start anything nor leave
        // the page.
        tap(info, "callback://mfr.webview/unknown?http://www.example.com");
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("file:///android_asset/html/company_info_en.html", shadowOf(web(info)).getLastLoadedUrl());

        tap(info, "http://www.example.com/news.html");
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("http://www.example.com/news.html", shadowOf(web(info)).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAppForTheLinkTheToastSaysSo() {
        InfoActivity info = info();
        // With checking on, Robolectric makes startActivity throw when no activity resolves the
        // intent, which is what drives the app to its toast.
        shadowOf(App.context()).checkActivities(true);
        tap(info, "callback://mfr.webview/sendmailto?info@example.com");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        for (String link : new String[]{"trypdf?http://www.example.com/guide.pdf", "reviewapp"}) {
            // Cleared on each pass so the toast read below is the one this tap raised.
            ShadowToast.reset();
            tap(info, "callback://mfr.webview/" + link);
            assertEquals("There is no app to open this link.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void appListTapOpensThatAppsMarketPage() {
        InfoActivity info = info();
        tap(info, "callback://mfr.webview/applistby");
        AppListActivity apps = App.next(info, AppListActivity.class);
        assertEquals("Media Boom", App.title(apps));

        ListView list = (ListView) apps.findViewById(R.id.appListView);
        // Fifteen rows; row 3 is used for the title, the icon and the tap alike.
        assertEquals(15, list.getCount());
        assertEquals("Metro Asia", App.row(list.getAdapter(), 3, R.id.appListTitle));
        ImageView icon = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.appListIcon);
        assertEquals(R.mipmap.icon_metro_asia, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // performItemClick goes through the list's item listener with position 3, which must map
        // to that app's market id.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
        assertEquals("market://details?id=com.quanotix.worldmetro_asia", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void exchangeOpensTheConverterInABrowser() {
        ContinentActivity continents = App.start();
        // The exchange action sits on the continent screen, not on the info screen.
        continents.findViewById(R.id.action_exchange).performClick();
        Intent intent = shadowOf(continents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://ko.exchange-rates.org/converter", intent.getDataString());
    }
}
