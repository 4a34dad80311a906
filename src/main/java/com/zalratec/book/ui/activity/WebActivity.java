/*
 * Opens a screen that takes a page address and a title through its starting Intent and loads that
 * address into a WebView under the title. startActivity packs both extras, getLayoutId styles the
 * status bar as it picks the layout, initDatas shows the title and configViews loads the page. The
 * back row closes the screen.
 */
package com.zalratec.book.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalratec.book.R;
import com.zalratec.book.base.BaseActivity;
import com.zalratec.book.component.AppComponent;

/**
 * Shows one page (the user agreement or the privacy policy, from the assets) in a WebView under
 * the given title.
 */
public class WebActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.web_view)
    WebView webView;

    /**
     * The extra keys "url" and "title" must match the ones initDatas and configViews read back.
     */
    public static void startActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("url", url)
                .putExtra("title", title));
    }

    @Override
    public int getLayoutId() {
        // Dark status bar icons on the white colour set below, with the layout drawn beneath the
        // status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.adp_white);
        return R.layout.activity_web;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initDatas() {
        tv_title.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void configViews() {
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.ll_back)
    public void onBack(View view) {
        finish();
    }
}
