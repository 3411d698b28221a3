/*
 * Loads the privacy-policy page from a URL supplied by ApiRequests into a WebView. When the host
 * asks for it, agree and disagree buttons appear once the page finishes loading. The host is
 * captured in onAttach, its flag is copied in onCreate, and the page reloads on every onResume; a
 * load error hides the buttons and shows a no-internet tip. Button presses go to the
 * ActionListener, and both buttons stay disabled until one of them first gains focus.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.callback.ActionListener;
import app.db.migration.ApiRequests;
import app.ui.fragment.BaseLazyFragment;

import com.client.satvision.tv.R;

/**
 * @Description : 隐私政策
 */
public class PrivacyPolicyFragment extends BaseLazyFragment {

    @BindView(R.id.privacy_webview)
    public WebView privacyWebview;
    @BindView(R.id.btn_disagree)
    public Button btnDisagree;
    @BindView(R.id.btn_agree)
    public Button btnAgree;
    @BindView(R.id.no_internet_tips)
    public TextView noInternetTips;
    @BindView(R.id.privacy_progressbar)
    public ProgressBar privacyProgressbar;
    public Unbinder unbinder;

    /**
     * Set both by the host through setAgreeListener and in onAttach, and cleared in onDetach,
     * which is why the click handler checks for null.
     */
    public ActionListener agreeListener;
    public PrivacyPolicyActivity host;

    public String url;
    public boolean showAgree;//是否显示底部同意和不同意布局

    /**
     * The empty argument bundle is replaced when PrivacyPolicyActivity calls setArguments before
     * adding the fragment.
     */
    public static PrivacyPolicyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAgreeListener(ActionListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves host unset, so onCreate skips the copy and showAgree stays false.
        if (context instanceof PrivacyPolicyActivity) {
            this.host = (PrivacyPolicyActivity) context;
            this.agreeListener = (ActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (host != null) {
            this.showAgree = host.showAgreeLayout;
        }
        // Fetched once when the fragment is created; every onResume reloads this same URL.
        url = ApiRequests.instance.getPrivacyPolicyUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed before unbind because unbind sets privacyWebview to null.
        privacyWebview.destroy();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        agreeListener = null;
    }

    /**
     * Settings are reapplied and the page reloaded on every resume, so returning to the screen
     * restarts the load and the progress bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebSettings webSettings = privacyWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets the page load http resources inside an https page.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        privacyWebview.setWebChromeClient(new WebChromeClient());
        privacyWebview.setWebViewClient(webViewClient);
        privacyWebview.loadUrl(url);
    }

    @Override
    public String getLogTag() {
        return PrivacyPolicyFragment.class.getSimpleName();
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            privacyProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            privacyProgressbar.setVisibility(View.GONE);
            // The buttons appear only when onPageFinished fires and the host asked for them; their
            // starting visibility comes from the layout.
            if (showAgree) {
                btnAgree.setVisibility(View.VISIBLE);
                btnDisagree.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            privacyProgressbar.setVisibility(View.GONE);
            btnAgree.setVisibility(View.GONE);
            btnDisagree.setVisibility(View.GONE);
            noInternetTips.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the default WebViewClient handling of the certificate error.
            super.onReceivedSslError(view, handler, error);
        }
    };

    @OnClick({R.id.btn_disagree, R.id.btn_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Disagree maps to onConfirm, which PrivacyPolicyActivity uses to store "enableBugly"
            // as false; agree maps to onDismiss, which stores true.
            case R.id.btn_disagree:
                if (agreeListener != null) {
                    agreeListener.onConfirm();
                }
                break;
            case R.id.btn_agree:
                if (agreeListener != null) {
                    agreeListener.onDismiss();
                }
                break;
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Both buttons start disabled, so neither can be clicked until one of them takes focus.
        // The first focus on either enables both and removes both listeners, so this happens once
        // per first visibility.
        btnAgree.setEnabled(false);
        btnDisagree.setEnabled(false);
        btnAgree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnAgree.setEnabled(true);
                    btnDisagree.setEnabled(true);
                    btnAgree.setOnFocusChangeListener(null);
                    btnDisagree.setOnFocusChangeListener(null);
                }
            }
        });
        btnDisagree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnAgree.setEnabled(true);
                    btnDisagree.setEnabled(true);
                    btnAgree.setOnFocusChangeListener(null);
                    btnDisagree.setOnFocusChangeListener(null);
                }
            }
        });
    }
}
