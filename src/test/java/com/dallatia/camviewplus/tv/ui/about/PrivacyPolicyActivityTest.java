/*
 * Builds PrivacyPolicyActivity with or without the isShowAgreeLayout extra and checks that its
 * fragment's WebView was asked to load the policy address from ApiRequests. Each test then calls
 * the page's WebViewClient by hand to play page start, finish or error. After each call it checks
 * what shows of the progress bar, the agree and disagree buttons and the error tip.
 */
package com.dallatia.camviewplus.tv.ui.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import app.db.migration.ApiRequests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tools.AppRunner;

/**
 * The privacy policy page (A3): the policy address in its WebView, the agree buttons once it has
 * loaded when opened to agree, the error tip when it cannot load. WebView's own loading does not
 * run under Robolectric: the page's WebViewClient is called as WebView calls it.
 */
@RunWith(AppRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Set by open in each test and torn down by close after it.
     */
    private ActivityController<PrivacyPolicyActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * The extra is added only when toAgree is true, so open(false) gives the activity no extra at
     * all, as the About page opens it.
     */
    private PrivacyPolicyFragment open(boolean toAgree) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class);
        if (toAgree) {
            intent.putExtra("isShowAgreeLayout", true); // as the user plan popup's agree opens it
        }
        controller = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup();
        PrivacyPolicyFragment page = controller.get().privacyFragment;
        // Robolectric's WebView shadow records the last loadUrl argument, which must equal the
        // address ApiRequests gives.
        assertEquals(ApiRequests.instance.getPrivacyPolicyUrl(), shadowOf(page.privacyWebview).getLastLoadedUrl());
        return page;
    }

    /**
     * The client the fragment set on its WebView; calling it stands in for WebView's own
     * callbacks.
     */
    private static WebViewClient client(PrivacyPolicyFragment page) {
        return shadowOf(page.privacyWebview).getWebViewClient();
    }

    @Test
    public void openedToAgreeTheButtonsShowOnceThePageHasLoaded() {
        PrivacyPolicyFragment page = open(true);
        String url = ApiRequests.instance.getPrivacyPolicyUrl();
        // Page start shows the progress bar and keeps the buttons hidden until the page has
        // finished.
        client(page).onPageStarted(page.privacyWebview, url, null);
        assertEquals(View.VISIBLE, page.privacyProgressbar.getVisibility());
        assertEquals(View.GONE, page.btnAgree.getVisibility());

        client(page).onPageFinished(page.privacyWebview, url);
        assertEquals(View.GONE, page.privacyProgressbar.getVisibility());
        assertEquals(View.VISIBLE, page.btnAgree.getVisibility());
        assertEquals(View.VISIBLE, page.btnDisagree.getVisibility());
        assertEquals(View.GONE, page.noInternetTips.getVisibility());
    }

    @Test
    public void openedFromAboutThePageHasNoButtons() {
        PrivacyPolicyFragment page = open(false);
        // Even after the page finishes, the buttons stay hidden without the extra.
        client(page).onPageFinished(page.privacyWebview, ApiRequests.instance.getPrivacyPolicyUrl());
        assertEquals(View.GONE, page.btnAgree.getVisibility());
        assertEquals(View.GONE, page.btnDisagree.getVisibility());
    }

    @Test
    public void errorTipShowsWhenThePageCannotLoad() {
        PrivacyPolicyFragment page = open(true);
        String url = ApiRequests.instance.getPrivacyPolicyUrl();
        client(page).onPageStarted(page.privacyWebview, url, null);
        // The four-argument onReceivedError with a host lookup failure: the tip replaces the
        // progress bar, and no buttons appear even though the page was opened to agree.
        client(page).onReceivedError(page.privacyWebview, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, page.noInternetTips.getVisibility());
        assertEquals(View.GONE, page.privacyProgressbar.getVisibility());
        assertEquals(View.GONE, page.btnAgree.getVisibility());
        assertEquals(View.GONE, page.btnDisagree.getVisibility());
    }
}
