/*
 * Shows a web page in a WebView, headed by the given title, or by the page's own title when none
 * is given. Links that DuibaActivity recognises go to DuibaActivity.fetchCredits instead of
 * loading here. When opened through startForResult with needLogin 1, a WebLoginHandler runs
 * against the view, and a login result that is not OK closes the activity. Back walks the page
 * history first.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.util.WebLoginHandler;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class WebViewActivity extends SwipeActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_NEED_LOGIN = "needLogin";

    WebView webView;
    TextView titleView;
    WebLoginHandler loginHandler;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // the framework throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only a needLogin of 1 starts the login; any other value just loads the page.
     */
    public static void startForResult(Activity activity, String url, String title, int needLogin, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_NEED_LOGIN, needLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Swipe-to-close works only from the left edge, so horizontal swipes elsewhere stay with
        // the page.
        swipeAnyWhere = false;
        titleView = (TextView) findViewById(R.id.tv_title);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DuibaActivity.isDuibaUrl(url)) {
                    DuibaActivity.fetchCredits(WebViewActivity.this, null, url, null);
                    // Returning true stops the WebView from loading the URL itself.
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only when the intent's title is empty by
                // StringUtils.isEmpty.
                if (StringUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

        if (getIntent().getIntExtra(EXTRA_NEED_LOGIN, 0) == 1) {
            loginHandler = new WebLoginHandler(null, getRequestTag(), webView);
            loginHandler.login();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to loginHandler first; only results it claims that are not RESULT_OK close
        // the page.
        if (loginHandler != null && loginHandler.onActivityResult(requestCode, resultCode)) {

            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the base class cancels requests and dismisses the dialog.
        webView.destroy();
        super.onDestroy();
    }
}
